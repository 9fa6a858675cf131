/*
 * Assorted helpers for status-bar padding, closing an activity on a broadcast, clearing a stored
 * account key, click forwarding, and reading and comparing app versions. attachOnClosePage ties
 * its receiver to the activity's lifecycle. VersionRepository needs App.CONTEXT to be set first.
 */
package common.util.core.kit

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.application.core.app.App
import core.common.shared.tools.TableRegistry
import toolkit.util.core.common.StatusBarUtils

typealias ChannelRegistry = common.util.base.tools.ChannelUtil
typealias ToastCenter = toolkit.util.core.common.ToastUtils

object AdoCompatHelper {
    fun applyTopPadding(activity: Activity, view: View?) = StatusBarUtils.setStatusBarPadding(activity, view)

    /** With [close], [activity] finishes on the "clearactivity_action" broadcast until it is destroyed. */
    fun attachOnClosePage(activity: ComponentActivity, close: Boolean) {
        // When close is false, nothing is registered and no lifecycle observer is added.
        if (!close) return
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = activity.finish()
        }
        activity.registerReceiver(receiver, IntentFilter("clearactivity_action"))
        // Pairs the registration with the activity's destroy, so the receiver doesn't outlive the
        // activity.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) activity.unregisterReceiver(receiver)
        })
    }
}

/** The account info the account SDK last gave (see SplashActivityZs.getAccountInfro). */
object AtoStore {
    fun latestStore() = this

    fun clearLatestInfo() = TableRegistry.put("callshow_appkey", null)
}

object ClickHelper {
    interface OnEventClickListener {
        fun onEventClick()
    }

    fun setOnEventClickListener(view: View, listener: OnEventClickListener) =
        view.setOnClickListener { listener.onEventClick() }
}

object VersionRepository {
    /** The installed versionName. */
    fun check(): String {
        val context = App.CONTEXT!!
        // versionName can be null in the package info; it becomes an empty string.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}

object VersionMonitor {
    /** Compares dotted versions part by part as numbers, so 1.0.10 is newer than 1.0.9. */
    fun isNewerVersion(installed: String, remote: String): Boolean {
        // Parts that aren't numbers count as 0, so "1.2.beta" reads as [1, 2, 0].
        val old = installed.split(".").map { it.toIntOrNull() ?: 0 }
        val new = remote.split(".").map { it.toIntOrNull() ?: 0 }
        // Missing parts count as 0, so "1.0" and "1.0.0" are equal. For 1.0.9 against 1.0.10,
        // parts 0 and 1 differ by 0, and part 2 gives 10 - 9 = 1, so the remote is newer.
        for (i in 0 until maxOf(old.size, new.size)) {
            val diff = new.getOrElse(i) { 0 } - old.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        // Equal versions are not newer.
        return false
    }
}
