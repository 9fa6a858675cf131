/*
 * Exercises MultiCallSettingsFragment inside a bare FragmentActivity. The test registers itself on
 * the default EventBus and records every CallState posted. It covers entering name and number
 * through edit dialogs, picking a time slot, toggling shock and pressing call, and the fragment's
 * answer to cancel requests while attached and after removal. It also covers the reset of a call
 * left running and the style choice returned from StyleSelectActivity.
 */
package com.gm.powersave.photosensitive

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.callkit.app.data.call.CallInfoUtil
import com.callkit.app.data.call.CallState
import com.calmezo.app.ui.mulcall.MultiCallSettingsFragment
import com.calmezo.app.ui.mulcall.StyleSelectActivity
import core.common.shared.tools.TableRegistry
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class CallTest : AppTest() {
    /**
     * Events are appended in posting order, so index 0 is the first state posted after
     * registration.
     */
    private val events = ArrayList<CallState>()

    /**
     * EventBus calls this for each CallState posted while the test is registered.
     */
    @Subscribe
    fun on(state: CallState) {
        events += state
    }

    /**
     * JUnit makes a new instance per test, so each test registers and later unregisters its own
     * instance.
     */
    @Before
    fun listen() = EventBus.getDefault().register(this)

    /**
     * A fresh fragment and activity controller come with each new test instance.
     */
    private val fragment = MultiCallSettingsFragment()
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java)

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
        // Unregistering stops events reaching a finished test. Destroying the controller tears the
        // host down.
        controller.destroy()
    }

    private fun host(): FragmentActivity {
        val host = controller.setup().get()
        // commitNow attaches the fragment and creates its view right away, so callers can find its
        // views on return.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return host
    }

    /**
     * The row tap opens an edit dialog. The text goes into its android.R.id.edit field, and the
     * positive button confirms it.
     */
    private fun Activity.enter(id: Int, text: String) {
        tap(id)
        dialog().findViewById<EditText>(android.R.id.edit)!!.setText(text)
        press()
    }

    @Test
    fun callButtonPostsIdleThenStartWithTheSettings() {
        val host = host()
        host.enter(R.id.rl_select_people, "张三")
        host.enter(R.id.rl_select_number, "13912345678")
        // The entered name is shown back on its row.
        assertEquals("张三", host.text(R.id.rl_select_people))
        val grid = host.findViewById<RecyclerView>(R.id.rcv_time_item)!!
        val item = { i: Int -> row(grid, i) as TextView }
        // There are five slots from 5 to 40 seconds, and the first is selected by default.
        assertEquals(listOf("5秒", "10秒", "20秒", "30秒", "40秒"), (0 until 5).map { item(it).text.toString() })
        assertEquals(listOf(true, false, false, false, false), (0 until 5).map { item(it).isSelected })
        // Picking the third slot moves the selection there. It later shows up as a call_time of
        // 20.
        item(2).performClick()
        idle()
        assertEquals(listOf(false, false, true, false, false), (0 until 5).map { item(it).isSelected })
        host.tap(R.id.cb_shock)
        host.tap(R.id.tv_ml_click)
        // Pressing call posts Idle first and then Start.
        assertEquals(CallState.Idle, events[0])
        val start = events[1] as CallState.Start
        // After the cb_shock tap, the Start carries ring true and shock false. Style is 1 because
        // no style was picked.
        assertEquals(listOf("张三", "13912345678", true, false, 1), listOf(start.name, start.number, start.ring, start.shock, start.style))
        assertEquals(20, TableRegistry.getInt("call_time"))
        // The call button also stores 20 as call_time and 9999 as call_code.
        assertEquals(9999, TableRegistry.getInt("call_code"))
    }

    @Test
    fun cancelRequestIsAnsweredWhileTheViewExists() {
        host()
        // While the fragment's view exists, a CancelRequest is answered by posting Cancelled.
        EventBus.getDefault().post(CallState.CancelRequest)
        idle()
        assertTrue(CallState.Cancelled in events)
        // After removal, the list is cleared so that only the second request's answer could count.
        fragment.parentFragmentManager.beginTransaction().remove(fragment).commitNow()
        events.clear()
        EventBus.getDefault().post(CallState.CancelRequest)
        idle()
        assertFalse(CallState.Cancelled in events)
    }

    @Test
    fun aCallLeftRunningIsReset() {
        // These set up the state of a call left running: running, Active(7) and 30 s.
        CallInfoUtil.setRunning(true)
        CallInfoUtil.setState(CallState.Active(7))
        CallInfoUtil.setCallTime(30)
        // Hosting the fragment alone must reset that state to Idle, not running, and a call_time
        // of 0.
        host()
        assertEquals(CallState.Idle, CallInfoUtil.getState())
        assertFalse(CallInfoUtil.isRunning())
        assertEquals(0, TableRegistry.getInt("call_time"))
    }

    @Test
    fun stylePickerReturnsTheChosenStyle() {
        val host = host()
        host.tap(R.id.rl_select_style)
        // The picker is started for a result, and the current style, 1, is in its "style" extra.
        val open = shadowOf(host).nextStartedActivityForResult
        assertEquals(1, open.intent.getIntExtra("style", 0))
        // The picker is built from that same intent so it starts on the current style.
        val picker = Robolectric.buildActivity(StyleSelectActivity::class.java, open.intent).setup().get()
        val rows = picker.findViewById<LinearLayout>(R.id.ll_styles)
        assertEquals(listOf("来电样式1", "来电样式2", "来电样式3", "来电样式4"), (0 until 4).map { (rows.getChildAt(it) as TextView).text.toString() })
        // With style 1 the first row is selected, so style n is row n - 1.
        assertTrue(rows.getChildAt(0).isSelected)
        // Clicking row 2 returns result code 103. Fed back to the host, it shows "来电样式3".
        rows.getChildAt(2).performClick()
        assertEquals(103, shadowOf(picker).resultCode)
        // The picker's result is handed to the host by hand, with the original request intent.
        shadowOf(host).receiveResult(open.intent, 103, shadowOf(picker).resultIntent)
        assertEquals("来电样式3", host.text(R.id.tv_style))
    }
}
