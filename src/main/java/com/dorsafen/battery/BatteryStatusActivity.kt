/*
 * Shows the device's battery status by observing two LiveData streams from BatteryViewModel. The
 * batteryInfo stream sets the charging flag and the charge or discharge text. The batteryInfo2
 * stream sets the percent, health icon and label, charge count, voltage, temperature and current.
 * The two observers share isCharging and batteryLevel, so each one's percent line reflects the
 * other's latest value.
 */
package com.dorsafen.battery

import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.module.feedback.BatteryViewModel
import com.gm.powersave.photosensitive.R
import com.dorsafen.battery.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_battery_status.*
import toolkit.helper.core.common.CommonUtils
import toolkit.util.core.common.StatusBarUtils
import toolkit.util.core.common.TableRegistry
import kotlin.math.abs

class BatteryStatusActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_battery_status
    }

    override fun initData() {

    }

    private var isCharging = false
    /**
     * Starts at -1 so that the first batteryInfo2 value with a real percent passes the change
     * check; until then, the batteryInfo observer prints this -1.
     */
    private var batteryLevel = -1
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarPadding(this, rl_top)
        StatusBarUtils.setLightStatusBar(this,false)
        val viewModel = ViewModelProviders.of(this).get(BatteryViewModel::class.java)
        viewModel.batteryInfo.observe(this, Observer { info ->
            // 更新UI显示电池信息
            isCharging = info.isConnected
            if (isCharging){
                // This uses the last stored level; the batteryInfo2 observer below shows a new one.
                tv_percent.text = "正在充电：${batteryLevel}%"
                tv_charging_way.text = "充电中"
            }else{
                tv_percent.text = "正在放电：${batteryLevel}%"
                tv_charging_way.text = "放电中"
            }
        })
        // Everything in this block runs only when the percent changes, so health, voltage,
        // temperature and current are not refreshed while the percent stays the same.
        viewModel.batteryInfo2.observe(this, Observer { info ->
            // 更新UI显示电池信息
            if (batteryLevel!=info.percent){
                batteryLevel = info.percent
                // Uses isCharging from the batteryInfo observer, so the prefix matches the most
                // recent connection state even though that state arrives on a different stream.
                tv_percent.text = "${if (isCharging) "正在充电" else "正在放电"}：${batteryLevel}%"
                // Any health code other than GOOD or COLD falls into the last branch.
                if (info.batteryHealth==BatteryManager.BATTERY_HEALTH_GOOD){
                    iv_status.setBackgroundResource(R.mipmap.ic_status_good)
                    tv_healthy_state.text = "优秀"
                }else if (info.batteryHealth==BatteryManager.BATTERY_HEALTH_COLD){
                    iv_status.setBackgroundResource(R.mipmap.ic_status_fine)
                    tv_healthy_state.text = "良好"
                }else{
                    iv_status.setBackgroundResource(R.mipmap.ic_status_poor)
                    tv_healthy_state.text = "较差"
                }
                // The count is read from TableRegistry under this key at each percent change; this
                // class never writes it.
                tv_charging_count.text = "${TableRegistry.items("open_power_charging_count")}次"
                tv_voltage.text = info.batteryVoltage
                tv_temp.text = "${info.batteryTem}°C"
                // 获取电池信息
                val batteryManager = getSystemService(BATTERY_SERVICE) as BatteryManager?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 获取当前电流
                    var currentNow = batteryManager!!.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
                    // CURRENT_NOW is in microamperes. For example, -1,250,000 / 1000 = -1250, and
                    // abs gives 1250mA. Integer division drops any remainder. Below Lollipop this
                    // text is not set here.
                    tv_electricity.text = "${abs(currentNow/1000)}mA"
                }
            }
        })
        CommonUtils.showAd(this,fl_a_conta)
        iv_back.setOnClickListener { finish() }
    }
}
