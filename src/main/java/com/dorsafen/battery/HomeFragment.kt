/*
 * Drives the battery home screen from BatteryViewModel's two LiveData streams. batteryInfo
 * supplies the charging state and batteryInfo2 the percentage and temperature. The shared
 * connected and percent fields let either stream trigger updateChargeTime, which renders an
 * estimated charge or run time. setupViews wires the navigation clicks, each gated by
 * checkVersion, and sets the first-run flag that onResume consumes to show the feedback dialog.
 */
package com.dorsafen.battery

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.module.feedback.BatteryViewModel
import com.device.power.bean.BatteryInfo2
import com.dorsafen.battery.app.base.BaseFragment
import com.gm.powersave.photosensitive.R
import com.norvoro.fhdjje.vbchjd.mine.MineActivity
import com.textstyle.span.util.TextStyler
import common.battery.core.ext.BatteryTemperatureEnableImpl
import common.dialog.core.ext.checkVersion
import common.dialog.core.ext.showCommitFaqDialog
import common.util.core.ext.ClickUtils
import common.util.core.ext.StatusBarUtils
import common.util.core.ext.read
import common.util.core.ext.save
import common.web.core.ext.WebPageLauncher
import kotlinx.android.synthetic.main.fragment_first_new.*
import org.jetbrains.anko.support.v4.startActivity
import kotlin.math.abs

class HomeFragment : BaseFragment() {

    /**
     * -1 means no battery reading has arrived yet; updateChargeTime returns early until
     * batteryInfo2 sets a real value.
     */
    private var percent = -1
    /**
     * Last charging state seen on batteryInfo, kept so the batteryInfo2 observer can refresh the
     * estimate without waiting for a new charging event.
     */
    private var connected = false
    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    override fun setupViews() {

        StatusBarUtils.setTopPadding(requireContext(), rl_home_top)

        "isFirst1".save(true)

        initViewModel()

        // Each click handler runs its navigation only inside the checkVersion callback, so the
        // action depends on that check calling back.
        ClickUtils.onClick(iv_setting, object : ClickUtils.OnViewClickListener {
            override fun onViewClick() {
                requireActivity().checkVersion {
                    startActivity(Intent(requireActivity(), MineActivity::class.java))
                }
            }
        })
        ClickUtils.onClick(iv_home_hdjc, object : ClickUtils.OnViewClickListener {
            override fun onViewClick() {
                requireActivity().checkVersion {
                    startActivity(Intent(requireActivity(), WriteSettingsActivity::class.java))
                }
            }
        })
        ClickUtils.onClick(iv_home_dcyj, object : ClickUtils.OnViewClickListener {
            override fun onViewClick() {
                requireActivity().checkVersion {
                    startActivity<BatteryCheckActivity>()
                }
            }
        })
        ClickUtils.onClick(iv_home_sjxx, object : ClickUtils.OnViewClickListener {
            override fun onViewClick() {
                requireActivity().checkVersion {
                    startActivity<BatteryStatusActivity>()
                }
            }
        })
        // Underlines the record-lookup text so it reads as a link to the web page opened below.
        tv_home_bah.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        ClickUtils.onClick(tv_home_bah, object : ClickUtils.OnViewClickListener {
            override fun onViewClick() {
                requireActivity().checkVersion {
                    WebPageLauncher.openWebPage(requireActivity(),"https://beian.miit.gov.cn/#/Integrated/recordQuery","ICP/IP地址/域名信息备案管理系统")

                }
            }
        })


    }

    private fun initViewModel() {

        // Scoped to this fragment, so both observers share one BatteryViewModel instance.
        val viewModel = ViewModelProviders.of(this).get(BatteryViewModel::class.java)
        viewModel.batteryInfo.observe(this, Observer {
            if(connected != it.isConnected){
                connected=it.isConnected
            }

            // Called on every batteryInfo event, even when connected did not change, so the
            // estimate text is rewritten each time.
            updateChargeTime( it.isConnected )
        })
        viewModel.batteryInfo2.observe(this, Observer {
            // Repeated equal percentages are ignored, so the image, text and estimate update only
            // when the level changes; a value outside 0 to 100 matches no branch and leaves the
            // image as it was.
            if(percent != it.percent){
                percent=it.percent
                when (percent) {
                    0 ->{
                        iv_bg_electricity.setImageResource(R.mipmap.electricity_0)

                    }
                    in 1..25 ->{
                        iv_bg_electricity.setImageResource(R.mipmap.electricity_1_25)

                    }
                    in 26..50 ->{
                        iv_bg_electricity.setImageResource(R.mipmap.electricity_26_50)

                    }
                    in 51..75 ->{
                        iv_bg_electricity.setImageResource(R.mipmap.electricity_51_75)

                    }
                    in 76..99 ->{
                        iv_bg_electricity.setImageResource(R.mipmap.electricity_76_99)

                    }
                    100 ->{
                        iv_bg_electricity.setImageResource(R.mipmap.electricity_100)
                    }
                }
                handleBatteryInfo(it)
                // Uses the connected value cached from batteryInfo, which stays false until that
                // stream has delivered.
                updateChargeTime(connected)
            }

        })


    }



    @SuppressLint("SetTextI18n")
    fun handleBatteryInfo(batteryInfo: BatteryInfo2) {

        // The temperature is forwarded only when the string is non-empty; the percentage text
        // below is set either way.
        if (!batteryInfo.batteryTem.isNullOrEmpty()){
            BatteryTemperatureEnableImpl.getInstance().updatePercentAndTemperature(batteryInfo.batteryTem!!.toDouble())
        }
        tv_electricity_top.text = batteryInfo.percent.toString()
    }



    @SuppressLint("SetTextI18n")
    fun updateChargeTime(isCharging: Boolean) {
        // The batteryInfo observer can fire before batteryInfo2 has delivered a percentage;
        // batteryInfo2 then calls this again.
        if(percent==-1){
            return
        }

        // Below Lollipop tv_time is never written, so it keeps whatever text the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The estimate assumes ten minutes per percent still to charge, or per percent left.
            if(isCharging){
                // At 100 percent both branches show the same full-charge text instead of a zero
                // estimate.
                if(percent==100){
                    tv_time.text = "已充满"
                }else{
                    // Example: at 40 percent and charging, 60 remaining percent times 10 is 600
                    // minutes, divided by 60 gives 10.0 hours.
                    TextStyler.on(tv_time)
                        .appendText("预计充电" + formatHours(((100 - percent) * 10).toFloat()/60))
                        .setTextColor(Color.parseColor("#ffffff"))
                        .apply()
                }
            }else{
                if(percent==100){
                    tv_time.text = "已充满"
                }else{
                    // Example: at 40 percent on battery, 400 minutes divided by 60 gives about
                    // 6.67 hours, which formatHours shows as 6 hours 40 minutes.
                    TextStyler.on(tv_time)
                        .appendText("预计可用" + formatHours((percent * 10).toFloat()/60))
                        .setTextColor(Color.parseColor("#ffffff"))
                        .apply()

                }
            }
        }
    }

    /**
     * Splits fractional hours into whole hours and minutes; the minutes come from the fractional
     * part times 60, truncated, and abs keeps both parts non-negative.
     */
    fun formatHours(diff: Float):String{
        var sb = StringBuilder()
        sb.append(abs(diff.toInt()).toString())
        sb.append("小时")
        sb.append(abs(((diff - diff.toInt()) * 60).toInt()).toString())
        sb.append("分")
        return  sb.toString()
    }



    override fun getLayoutId(): Int {
        return R.layout.fragment_first_new
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // The dialog is attached to fl_a_container, and the flag is cleared before it is shown so
        // a later resume does not show it again.
        if("isFirst1".read()){
            "isFirst1".save(false)

            requireActivity().showCommitFaqDialog(fl_a_container)
        }

    }
}
