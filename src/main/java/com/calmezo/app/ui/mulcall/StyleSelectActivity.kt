/*
 * Builds one row per call style, numbered 1 to 4. Tapping a row ends the screen with that style as
 * the result.
 */
package com.calmezo.app.ui.mulcall

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.gm.powersave.photosensitive.R
import com.mainframe.module.main.base.BaseActivity

/** Picks one of the four call styles; the "style" extra is marked, a pick returns 103 with "selectStyle". */
class StyleSelectActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_style_select

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "来电样式"
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        val list = findViewById<LinearLayout>(R.id.ll_styles)
        for (style in 1..4) {
            // The item_time layout's root must be a TextView for this cast to hold.
            val row = layoutInflater.inflate(R.layout.item_time, list, false) as TextView
            row.text = "来电样式$style"
            // Without a style extra, the default 1 marks the first row; a value outside 1..4 marks
            // no row.
            row.isSelected = style == intent.getIntExtra("style", 1)
            row.setOnClickListener {
                setResult(103, Intent().putExtra("selectStyle", style))
                finish()
            }
            list.addView(row)
        }
    }
}
