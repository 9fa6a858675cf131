/*
 * Shows the battery's charging state and details, driven by two LiveData streams from
 * BatteryViewModel. The fields percent and charging tie the two observers together. The charge
 * observer sets charging and rewrites the percent text from the stored percent. The battery
 * observer stores a new percent and then refreshes the health, charge count, voltage, temperature
 * and current fields. Which stream fires first is not fixed, so each observer builds its text from
 * whatever the other one last stored.
 */
package com.dorsafen.battery

import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.gm.powersave.photosensitive.R
import com.battery.state.model.BatteryInfo
import com.battery.state.model.BatteryInfo2
import com.app.module.feedback.BatteryViewModel
import com.dorsafen.app.ui.base.BaseActivity

import core.ads.common.tools.loadAd
import core.utils.common.tools.StatusBarUtil
import core.utils.common.tools.TableRegistry
import viewkit.common.tools.setBackgroundRes

class ChargeStatusActivity: BaseActivity() {

    /**
     * Starts at -1, so the first battery update with any non-negative percent passes the change
     * check. The charge observer prints this value as it is.
     */
    private var percent = -1
    /**
     * Only the charge observer writes this. The battery observer reads it to pick the charging or
     * discharging prefix.
     */
    private var charging = false
    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtil.applyTopPadding(this, findViewById<ConstraintLayout>(R.id.rl_top))
        StatusBarUtil.setLightStatusBar(this,false)
        // The ViewModel is scoped to this activity, so both observers share one instance. Passing
        // this as the lifecycle owner ties delivery to the activity's lifecycle.
        var mViewModel=ViewModelProviders.of(this).get(BatteryViewModel::class.java)
        mViewModel.getChargeState().observe(this, object : Observer<BatteryInfo>{
            override fun onChanged(charge: BatteryInfo) {
                // The text uses the last percent stored by the battery observer, which rebuilds it
                // when the percent changes.
                charging=charge.isConnected()
                if(charging){
                    findViewById<TextView>(R.id.tv_percent).setText("正在充电："+percent+"%")
                    findViewById<TextView>(R.id.tv_charging_way).setText("充电中")
                }else{
                    findViewById<TextView>(R.id.tv_percent).setText("正在放电："+percent+"%")
                    findViewById<TextView>(R.id.tv_charging_way).setText("放电中")
                }
            }
        })

        // Every field in this block refreshes only when the percent changes. A health, voltage,
        // temperature or current change that comes with the same percent leaves the screen as it
        // was.
        mViewModel.getBatteryState().observe(this, object : Observer<BatteryInfo2> {
            override fun onChanged(t: BatteryInfo2) {
                if(percent!=t.getPercent()) {
                    percent = t.getPercent()
                    findViewById<TextView>(R.id.tv_percent).setText((if (charging) "正在充电：" else "正在放电：") + percent + "%")
                    // 判断电池健康情况：BATTERY_HEALTH_GOOD 显示优秀，BATTERY_HEALTH_COLD 显示良好，其余显示较差
                    if (t.getBatteryHealth() == BatteryManager.BATTERY_HEALTH_GOOD) {
                        findViewById<TextView>(R.id.tv_health).setText("优秀")
                        findViewById<TextView>(R.id.tv_healthy_state).setText("优秀")
                        findViewById<ConstraintLayout>(R.id.ll_health).setBackgroundRes(R.mipmap.bg_health_good)
                    } else if (t.getBatteryHealth() == BatteryManager.BATTERY_HEALTH_COLD) {
                        findViewById<TextView>(R.id.tv_health).setText("良好")
                        findViewById<TextView>(R.id.tv_healthy_state).setText("良好")
                        findViewById<ConstraintLayout>(R.id.ll_health).setBackgroundRes(R.mipmap.bg_health_good)
                    } else {
                        findViewById<TextView>(R.id.tv_health).setText("较差")
                        findViewById<TextView>(R.id.tv_healthy_state).setText("较差")
                        findViewById<ConstraintLayout>(R.id.ll_health).setBackgroundRes(R.mipmap.bg_health_poor)
                    }
                    // Shows the value stored under "open_power_charging_count" followed by 次.
                    findViewById<TextView>(R.id.tv_charging_count).setText(
                        "${TableRegistry.get("open_power_charging_count")}次"
                    )
                    findViewById<TextView>(R.id.tv_voltage).setText(t.getBatteryVoltage())
                    findViewById<TextView>(R.id.tv_temp).setText(t.getBatteryTem().toString() + "°C")
                    val manager = getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
                    if (Build.VERSION.SDK_INT >= 21) {
                        // 获取本次充电电流，不仅仅充电的时候才有电流，未充电时也有电流，耗电的电流
                        val value: Long = manager!!.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
                        // CURRENT_NOW is in microamperes. Long division by 1000 truncates toward
                        // zero and abs drops the sign, so -1250000 shows as 1250mA and -999 shows
                        // as 0mA.
                        findViewById<TextView>(R.id.tv_electricity).setText(Math.abs(value / 1000).toString() + "mA")
                    }
                }
            }
        })
        loadAd(findViewById<FrameLayout>(R.id.fl_a_conta))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    override fun getLayoutId(): Int= R.layout.activity_charge_status

    override fun onInitViews() {
    }
}
