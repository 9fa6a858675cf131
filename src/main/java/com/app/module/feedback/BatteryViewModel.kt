/*
 * Listens for the battery broadcast for as long as the view model lives, and turns each broadcast
 * into two LiveData values: a reading (percent, health, voltage, temperature) and whether a
 * charger is plugged. The receiver is registered in init and unregistered in onCleared. Callers
 * observe through the read-only getters.
 */
package com.app.module.feedback

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.battery.state.model.BatteryInfo
import com.battery.state.model.BatteryInfo2

/** Battery state from the ACTION_BATTERY_CHANGED broadcast: charge state and the reading. */
class BatteryViewModel(application: Application) : AndroidViewModel(application) {
    val batteryInfo = MutableLiveData<BatteryInfo>()
    val batteryInfo2 = MutableLiveData<BatteryInfo2>()

    fun getChargeState(): LiveData<BatteryInfo> = batteryInfo

    fun getBatteryState(): LiveData<BatteryInfo2> = batteryInfo2

    private val receiver = object : BroadcastReceiver() {
        // Percent is level * 100 / scale in integer maths, so it is truncated: level 37 of scale
        // 50 gives 74, and level 1 of scale 3 gives 33. Missing extras fall back to level 0, scale
        // 100, unknown health, and zero voltage and temperature.
        override fun onReceive(context: Context, intent: Intent) {
            // The reading goes first, so charge-state observers see its percent.
            batteryInfo2.value = BatteryInfo2(
                intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100),
                intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN),
                intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0),
                intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
            )
            // Any nonzero plug type counts as connected; a missing extra reads 0, which means not
            // connected.
            batteryInfo.value = BatteryInfo(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0)
        }
    }

    init {
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once.
        // onReceive runs on the main thread, which setting value requires.
        application.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    override fun onCleared() {
        // Without this, the Application would keep the receiver, and through it this view model,
        // after the view model is cleared.
        getApplication<Application>().unregisterReceiver(receiver)
    }
}
