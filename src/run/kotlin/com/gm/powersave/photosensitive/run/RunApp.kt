/*
 * Drives the app once as a standalone program. main runs the AppSession test through JUnitCore, so
 * RobolectricTestRunner supplies the Android runtime. The session starts the stub server, builds
 * the splash, prints its dialog text and view tree, and confirms the dialog. It then advances the
 * clock, builds whichever activity the splash started, sends it a battery reading and prints that
 * screen's tree. The process exits with 0 only when the session passed.
 */
package com.gm.powersave.photosensitive.run

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gm.powersave.photosensitive.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import server.StubServer
import java.time.Duration
import kotlin.system.exitProcess

/**
 * Runs the app as a program under Robolectric, with the stub server: the launcher's splash,
 * its agreement dialog agreed, then the home screen it opens. mvn -q test-compile exec:exec@run-app
 */
object RunApp {
    @JvmStatic
    fun main(args: Array<String>) {
        // Running through JUnitCore rather than calling AppSession directly is what lets the
        // @RunWith runner set up the Robolectric environment.
        val result = JUnitCore().run(AppSession::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        // exitProcess is needed because a nonzero status is how a failed session reaches the
        // caller.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
class AppSession {
    @Test
    fun run() {
        // The server starts before any screen is built, so requests made during setup find it
        // running.
        StubServer.start()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // This is the dialog the splash showed while setup ran.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        println("== SplashActivity, dialog: " + shadowOf(dialog).message)
        dump(splash.window.decorView, 1)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // idle runs the tasks already posted by the click. idleFor then moves the clock 3 s ahead,
        // so work the splash posted with up to that much delay also runs.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // nextStartedActivity removes the intent it returns from the recorded starts. It is read
        // once and kept in next.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        println("== " + next.component!!.className + " tag=" + next.getStringExtra("tag"))
        // The activity is built from the intent itself, so its extras such as "tag" reach it just
        // as a real start would deliver them.
        val home: Activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        // The reading is 85 on a scale of 100 on AC power. It is broadcast after setup so any
        // receiver the home screen registered gets it.
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 85).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
        )
        // Delivery of the broadcast runs on the main looper, so the looper is idled before the
        // tree is printed.
        shadowOf(Looper.getMainLooper()).idle()
        dump(home.window.decorView, 1)
    }

    /**
     * Prints each visible view as one line: two spaces per level, class name, then the id name and
     * the text when present.
     */
    private fun dump(v: View, depth: Int) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.visibility != View.VISIBLE) return
        // Looking up the resource name can throw for ids that have no resource entry, so
        // runCatching turns that case into no id.
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        // Empty text is left out rather than printed as "".
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        // Children print one level deeper. A child at depth 2 gets four spaces of indent.
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
