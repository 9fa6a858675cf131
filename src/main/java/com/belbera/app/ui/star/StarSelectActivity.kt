/*
 * Shows the star items from AnimationFactory.defaultAnimation in a three-column grid. Tapping an
 * item saves its 1-based position under star_position in TableRegistry, refreshes the adapter and
 * closes the screen. StarAdapter reads the same key and subtracts one to mark the chosen item, so
 * both places must use the same offset.
 */
package com.belbera.app.ui.star

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gm.powersave.photosensitive.R
import com.belbera.app.ui.base.BaseActivity

import core.common.shared.tools.TableRegistry
import core.common.shared.tools.ImmersiveBar
import core.model.shared.tools.star.AnimationFactory

class StarSelectActivity : BaseActivity() {
    /**
     * Assigned in initView before the grid exists, so item clicks and notifyAndFinish always find
     * it set.
     */
    private lateinit var adapter: StarAdapter

    override fun getLayoutId() = R.layout.activity_star_select

    override fun initData() = Unit

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are set to true every time this screen builds its view.
        TableRegistry.put("isFirst", true)
        TableRegistry.put("isFirst2", true)

        ImmersiveBar.applyPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        ImmersiveBar.setStatusBarLight(this, true)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        adapter = StarAdapter().apply {
            setOnItemClickListener { _, _, position ->
                // 保存选中位置（从1开始）
                TableRegistry.put("star_position", position + 1)
                notifyAndFinish()
            }
        }

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(this@StarSelectActivity, 3)
            adapter = this@StarSelectActivity.adapter
            // The list is loaded after the adapter is attached, so the grid fills straight away.
            this@StarSelectActivity.adapter.setList(AnimationFactory.defaultAnimation())
        }
    }

    private fun notifyAndFinish() {
        // The refresh redraws the check marks from the newly saved position just before the screen
        // closes.
        adapter.notifyDataSetChanged()
        finish()
    }
}
