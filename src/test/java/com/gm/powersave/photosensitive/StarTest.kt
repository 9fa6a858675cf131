/*
 * Checks the star sign picker and the fortune screen under Robolectric. The picker shows twelve
 * signs, marks the one stored under star_position and stores a tap, and the fortune fragment shows
 * the stored sign and its fortune from the stub server.
 */
package com.gm.powersave.photosensitive

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.belbera.app.ui.star.FortuneBaseActivity
import com.belbera.app.ui.star.StarSelectActivity
import core.common.shared.tools.TableRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.StubServer

class StarTest : AppTest() {
    @Test
    fun pickerMarksTheStoredSignAndStoresATap() {
        // Stored positions are 1-based and rows are 0-based: 3 marks row 2 (双子座), and tapping row
        // 4 stores 5.
        TableRegistry.put("star_position", 3)
        val picker = Robolectric.buildActivity(StarSelectActivity::class.java).setup().get()
        idle()
        val grid = picker.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(12, grid.adapter!!.itemCount)
        // Twelve signs in three columns give four rows.
        assertEquals(3, (grid.layoutManager as androidx.recyclerview.widget.GridLayoutManager).spanCount)
        val row = { i: Int -> row(grid, i) }
        assertEquals("双子座", row(2).findViewById<TextView>(R.id.tvName)!!.text)
        assertEquals((0 until 12).map { it == 2 }, (0 until 12).map { row(it).findViewById<View>(R.id.ivCheck)!!.visibility == View.VISIBLE })
        assertTrue(TableRegistry.getBoolean("isFirst") && TableRegistry.getBoolean("isFirst2"))
        row(4).performClick()
        assertEquals(5, TableRegistry.getInt("star_position"))
        assertTrue(picker.isFinishing)
    }

    private fun fortune(): FragmentActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A bare FragmentActivity hosts FortuneBaseActivity as a fragment, and commitNow makes its
        // views exist on return.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, FortuneBaseActivity()).commitNow()
        return host
    }

    @Test
    fun fortuneOfTheStoredSignThenOfThePickedOne() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        TableRegistry.put("star_position", 2)
        val host = fortune()
        assertTrue(waitFor { host.text(R.id.tv_fortune).isNotEmpty() })
        assertEquals("金牛座", host.text(R.id.tv_star_name))
        assertEquals("财运平稳，宜稳扎稳打。", host.text(R.id.tv_fortune))
        host.tap(R.id.tv_pick)
        val pick = shadowOf(host).nextStartedActivityForResult
        assertEquals(StarSelectActivity::class.java.name, pick.intent.component!!.className)
        // The picker is never run: the test stores the fifth sign itself, then delivers RESULT_OK
        // so the screen reloads.
        TableRegistry.put("star_position", 5)
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, null)
        assertTrue(waitFor { host.text(R.id.tv_star_name) == "狮子座" })
    }

    @Test
    fun aRefusedReplyLeavesTheScreenAsItWas() {
        val key = StubServer.data["appkey"]
        // StubServer.data is shared across tests. A wrong appkey makes the fortune endpoint reply
        // with only an error msg, and finally puts the key back.
        StubServer.data.addProperty("appkey", "another")
        try {
            val host = fortune()
            // The reply comes on another thread, so real time passes before idle runs the main
            // looper.
            Thread.sleep(500)
            idle()
            assertEquals("", host.text(R.id.tv_fortune))
        } finally {
            StubServer.data.add("appkey", key)
        }
    }
}
