/*
 * Base class for the Robolectric tests. Before each test it starts the stub server. Its helpers
 * drive the main looper, poll for results that arrive from other threads, read the latest started
 * intent and dialog, tap views, lay out RecyclerView items, set the CHANNEL metadata and broadcast
 * battery readings. The helpers that click or broadcast idle the looper afterwards, so a caller
 * can assert on the screen right away.
 */
package com.gm.powersave.photosensitive

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.application.core.app.App
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import server.StubServer
import java.time.Duration

/** Every test runs the app under Robolectric with the stub server up. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * The cast fails if the test application is not App.
     */
    val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startServer() = StubServer.start()

    /** Runs what is due on the main thread, then what falls due within [ms]. */
    fun idle(ms: Long = 0) {
        // This runs only tasks that are due now. It does not move the clock.
        shadowOf(Looper.getMainLooper()).idle()
        // With ms = 600, the looper clock advances 600 ms and runs every task that falls due in
        // that span.
        if (ms > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** Idles until [done] holds or 5 s pass: server replies come back on other threads. */
    fun waitFor(done: () -> Boolean): Boolean {
        // The limit is wall-clock time, not looper time, because the replies come from real
        // background threads.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            // Each pass runs what the reply thread posted to the main looper, then sleeps 10 ms to
            // let that thread progress.
            idle()
            Thread.sleep(10)
        }
        // done() is checked once more so the caller gets the final state. The result is false only
        // when 5 s passed without it holding.
        return done()
    }

    /**
     * This returns null when nothing was started. Each call consumes the intent it returns, so a
     * later call won't see it again.
     */
    fun started(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * This is the most recent dialog in the test, whichever screen showed it.
     */
    fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    fun press(which: Int = AlertDialog.BUTTON_POSITIVE) {
        // getButton finds the button only once the dialog has been shown.
        dialog().getButton(which).performClick()
        idle()
    }

    /**
     * The !! makes a missing id fail the test here, rather than as a null later.
     */
    fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * The tap is followed by an idle, so work the click posted has already run when this returns.
     */
    fun Activity.tap(id: Int) {
        findViewById<View>(id)!!.performClick()
        idle()
    }

    /** Lays [grid] out and gives the view of item [i]. */
    fun row(grid: RecyclerView, i: Int): View {
        // Exact specs of 1080 by 4000 px force the RecyclerView to bind and place its children,
        // which the tests need before they can find item views.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 4000)
        // The position must be laid out, or findViewHolderForAdapterPosition gives null and the !!
        // fails.
        return grid.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * This writes CHANNEL into the package's stored metaData so code that reads the app's
     * meta-data sees the new channel.
     */
    fun setChannel(channel: String) =
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData.putString("CHANNEL", channel)

    /**
     * The scale is fixed at 100, so level is a percent. Voltage 4123 (mV) and temperature 315
     * (tenths of a degree) are what BatteryTest expects to see as "4.123V" and "31.5°C".
     */
    fun battery(level: Int, plugged: Int, health: Int = BatteryManager.BATTERY_HEALTH_GOOD) {
        app.sendBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
        )
        // The idle lets the broadcast reach receivers before the caller checks the screen.
        idle()
    }
}
