/*
 * Sets up a screen with a back button, an ad container and a detect control, and records two flags
 * in TableRegistry. It stores true under "isFirst1" on setup and true under "isFirst" on every
 * pause. When DetectManager reports confirmation, the code waits for runAfterAd's callback, then
 * opens ChargeStatusActivity and closes this screen.
 */
package com.dorsafen.battery

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.gm.powersave.photosensitive.R
import com.dorsafen.app.ui.base.BaseActivity

import core.ads.common.tools.loadAd
import core.ads.common.tools.runAfterAd
import core.utils.common.tools.DetectManager
import core.utils.common.tools.StatusBarUtil
import core.utils.common.tools.TableRegistry

class BatteryCheckActivity: BaseActivity() {
    override fun onPause() {
        super.onPause()
        // This runs on every pause, including the pause that comes when the activity finishes
        // after moving on to the charge screen.
        TableRegistry.put("isFirst",true)
    }
    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtil.applyTopPadding(this, findViewById<ConstraintLayout>(R.id.rl_top))
        StatusBarUtil.setLightStatusBar(this,false)
        TableRegistry.put("isFirst1",true)
        loadAd(findViewById<FrameLayout>(R.id.fl_a_conta))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               finish()
            }

        })
        // The next screen starts only inside runAfterAd's callback. Finishing here removes this
        // activity from the back stack, so pressing back on the charge screen does not come back
        // to it.
        DetectManager.setDetectListener(findViewById<TextView>(R.id.tv_jiance),object : DetectManager.ConfirmListener{
            override fun onConfirm() {
                this@BatteryCheckActivity.runAfterAd {
                    startActivity(Intent(this@BatteryCheckActivity, ChargeStatusActivity::class.java))
                    finish()
                }
            }
        })
    }

    override fun getLayoutId(): Int= R.layout.activity_battery_check

    override fun onInitViews() {
    }
}
