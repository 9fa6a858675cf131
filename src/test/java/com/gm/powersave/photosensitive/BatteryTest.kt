/*
 * Checks the battery screens against readings sent through AppTest.battery. It covers the home
 * screen's percent, time estimate, image band and navigation, and the check screen's hand-off to
 * charge status. It also covers the charge-status and details readouts and health images, and the
 * write-settings permission flow. Several tests recreate an activity without a new broadcast and
 * expect the same text, showing that the last reading carries over. Navigation is checked by
 * tapping and reading the consumed start intent.
 */
package com.gm.powersave.photosensitive

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.os.BatteryManager
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorsafen.battery.BatteryCheckActivity
import com.dorsafen.battery.BatteryStatusActivity
import com.dorsafen.battery.ChargeStatusActivity
import com.dorsafen.battery.WriteSettingsActivity
import com.mainframe.module.main.MainActivity
import com.norvoro.fhdjje.vbchjd.mine.MineActivity
import common.web.core.kit.WebActivity
import core.common.shared.tools.TableRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class BatteryTest : AppTest() {
    /**
     * AC power is the plugged value. Passing 0 instead means on battery.
     */
    private val ac = BatteryManager.BATTERY_PLUGGED_AC

    /**
     * For an ImageView with a drawable, this reads the drawable's resource id, and otherwise the
     * background's. One helper therefore serves both image views and backgrounds.
     */
    private fun View.resId() = shadowOf(if (this is ImageView && drawable != null) drawable else background).createdFromResId

    /**
     * setup runs the full create-start-resume sequence, so the screen is live when returned.
     */
    private inline fun <reified T : Activity> open() = Robolectric.buildActivity(T::class.java).setup().get()

    @Test
    fun homeShowsChargeEstimateAndOpensEachScreen() {
        // The controller is kept so that the test can recreate the same activity later.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        var home = controller.get()
        // At 85% on AC, the home screen shows the charging estimate of 2 h 30 min and the image
        // for the 76–99 band.
        battery(85, ac)
        assertEquals("85", home.text(R.id.tv_electricity_top))
        assertEquals("预计充电2小时30分", home.text(R.id.tv_time))
        assertEquals(R.mipmap.electricity_76_99, home.findViewById<View>(R.id.iv_bg_electricity)!!.resId())
        // With plugged = 0, the text switches to the remaining-use estimate of 14 h 10 min.
        battery(85, 0)
        assertEquals("预计可用14小时10分", home.text(R.id.tv_time))
        // No reading is sent after the recreate, so the matching text comes from the reading taken
        // before it.
        home = controller.recreate().get()
        assertEquals("预计可用14小时10分", home.text(R.id.tv_time))
        // 100% on AC counts as full ("已充满") and uses its own image, not the 76–99 band.
        battery(100, ac)
        assertEquals("已充满", home.text(R.id.tv_time))
        assertEquals(R.mipmap.electricity_100, home.findViewById<View>(R.id.iv_bg_electricity)!!.resId())
        // Each entry pairs a home view with the activity it must start. started() consumes the
        // intent, so each pass sees only its own tap.
        for ((id, screen) in listOf(
            R.id.iv_setting to MineActivity::class, R.id.iv_home_hdjc to WriteSettingsActivity::class,
            R.id.iv_home_dcyj to BatteryCheckActivity::class, R.id.iv_home_sjxx to BatteryStatusActivity::class,
            R.id.tv_home_bah to WebActivity::class
        )) {
            home.tap(id)
            assertEquals(screen.java.name, started()!!.component!!.className)
        }
    }

    @Test
    fun homeImageFollowsThePercentBand() {
        val home = open<MainActivity>()
        // The cases are band edges. 0 has its own image, 1 and 25 share the 1–25 image, 26 opens
        // 26–50, 51 falls in 51–75, and 99 is the top of 76–99.
        for ((level, image) in listOf(0 to R.mipmap.electricity_0, 1 to R.mipmap.electricity_1_25, 25 to R.mipmap.electricity_1_25, 26 to R.mipmap.electricity_26_50, 51 to R.mipmap.electricity_51_75, 99 to R.mipmap.electricity_76_99)) {
            battery(level, 0)
            assertEquals(image, home.findViewById<View>(R.id.iv_bg_electricity)!!.resId())
        }
    }

    @Test
    fun checkOpensChargeStatusAndFinishes() {
        val check = open<BatteryCheckActivity>()
        // One tap both starts ChargeStatusActivity and finishes the check screen.
        check.tap(R.id.tv_jiance)
        assertEquals(ChargeStatusActivity::class.java.name, started()!!.component!!.className)
        assertTrue(check.isFinishing)
        // A second instance is only paused, and "isFirst" must still be stored as true afterwards.
        Robolectric.buildActivity(BatteryCheckActivity::class.java).setup().pause()
        assertTrue(TableRegistry.getBoolean("isFirst"))
    }

    @Test
    fun chargeStatusShowsTheReading() {
        // CURRENT_NOW is in microamps. -450500 must show as "450mA", so the sign is dropped and
        // the 0.5 mA is discarded.
        shadowOf(app.getSystemService(BatteryManager::class.java)).setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -450500)
        // A count stored beforehand shows as "7次", so the screen reads it from TableRegistry.
        TableRegistry.put("open_power_charging_count", 7)
        val controller = Robolectric.buildActivity(ChargeStatusActivity::class.java).setup()
        val status = controller.get()
        // USB is expected to count as charging just as AC does.
        battery(60, BatteryManager.BATTERY_PLUGGED_USB)
        assertEquals("正在充电：60%", status.text(R.id.tv_percent))
        assertEquals("充电中", status.text(R.id.tv_charging_way))
        // Good health fills both health views with "优秀" and uses the good background.
        assertEquals("优秀", status.text(R.id.tv_health))
        assertEquals("优秀", status.text(R.id.tv_healthy_state))
        assertEquals(R.mipmap.bg_health_good, status.findViewById<View>(R.id.ll_health)!!.resId())
        assertEquals("7次", status.text(R.id.tv_charging_count))
        // Both values come from AppTest.battery: 4123 / 1000 gives "4.123V", and 315 / 10 gives
        // "31.5°C".
        assertEquals("4.123V", status.text(R.id.tv_voltage))
        assertEquals("31.5°C", status.text(R.id.tv_temp))
        assertEquals("450mA", status.text(R.id.tv_electricity))
        // Unplugging flips the label to discharging, and overheat health gives "较差" and the poor
        // background.
        battery(59, 0, BatteryManager.BATTERY_HEALTH_OVERHEAT)
        assertEquals("正在放电：59%", status.text(R.id.tv_percent))
        assertEquals("较差", status.text(R.id.tv_health))
        assertEquals(R.mipmap.bg_health_poor, status.findViewById<View>(R.id.ll_health)!!.resId())
        // The recreated screen shows the last reading without a new broadcast.
        assertEquals("正在放电：59%", controller.recreate().get().text(R.id.tv_percent))
    }

    @Test
    fun batteryDetailsShowTheHealthImage() {
        val controller = Robolectric.buildActivity(BatteryStatusActivity::class.java).setup()
        val details = controller.get()
        battery(60, ac)
        assertEquals("正在充电：60%", details.text(R.id.tv_percent))
        assertEquals("4.123V", details.text(R.id.tv_voltage))
        // Health codes are Android's: 2 is good, 7 is cold and 3 is overheat, which map to the
        // good, fine and poor images. Each level 50 + health differs, and the last is 53.
        for ((health, image) in listOf(2 to R.mipmap.ic_status_good, 7 to R.mipmap.ic_status_fine, 3 to R.mipmap.ic_status_poor)) {
            battery(50 + health, ac, health)
            assertEquals(image, details.findViewById<View>(R.id.iv_status)!!.resId())
        }
        // The text reflects the last health sent, overheat.
        assertEquals("较差", details.text(R.id.tv_healthy_state))
        // After recreate, the screen still shows 53%, which is the last level sent.
        assertEquals("正在充电：53%", controller.recreate().get().text(R.id.tv_percent))
    }

    /**
     * Sets the write-settings app op for this app's uid and package to allowed or errored. This
     * decides whether write access counts as granted.
     */
    private fun canWrite(allowed: Boolean) = shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OPSTR_WRITE_SETTINGS, app.applicationInfo.uid, app.packageName,
        if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
    )

    @Test
    fun writeSettingsGoesHomeOnceGranted() {
        // Phone-state permission is granted up front so that only the write-settings permission is
        // in play.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        canWrite(false)
        val screen = open<WriteSettingsActivity>()
        screen.tap(R.id.tv_jiance)
        // The tap shows the permission dialog. Confirming it opens the system page.
        press()
        // The system page is started for a result, so the screen learns of the outcome through
        // onActivityResult.
        val system = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, system.intent.action)
        // Coming back while access is still refused gives the "needs permission" toast and keeps
        // the screen open.
        shadowOf(screen).receiveResult(system.intent, Activity.RESULT_CANCELED, null)
        assertEquals("此功能需要开启权限才可使用", ShadowToast.getTextOfLatestToast())
        canWrite(true)
        // Once access is allowed, the returned result sends the user to MainActivity and finishes
        // this screen.
        shadowOf(screen).receiveResult(system.intent, Activity.RESULT_OK, null)
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun writeSettingsAfterRefusalOnlyToasts() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        canWrite(false)
        // After an earlier refusal, the tap only toasts where to enable the permission. No dialog
        // or settings page is expected.
        TableRegistry.put("isRefuse", true)
        open<WriteSettingsActivity>().tap(R.id.tv_jiance)
        assertEquals("请到设置-应用-权限管理中开启修改系统设置权限", ShadowToast.getTextOfLatestToast())
    }
}
