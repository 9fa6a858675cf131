/*
 * Tests MineActivity and the pages it leads to. These cover the version label, the agreement
 * toggle the splash reads, and update checks against the stub server's version config. They also
 * cover version comparison, rows that open web pages, about and feedback, and the unregister and
 * revoke flows that log out and close after 3 s.
 */
package com.gm.powersave.photosensitive

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.gm.powersave.photosensitive.ui.splash.SplashActivity
import com.norvoro.fhdjje.vbchjd.mine.AboutActivity
import com.norvoro.fhdjje.vbchjd.mine.FeedbackActivity
import com.norvoro.fhdjje.vbchjd.mine.MineActivity
import common.dialog.core.kit.CancelDialog
import common.dialog.core.kit.DeleteAccountDialog
import common.dialog.core.kit.UpdateDialog
import common.state.data.local.prefs.AgreementState
import common.util.core.kit.VersionMonitor
import common.web.core.kit.WebActivity
import core.common.shared.tools.TableRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.StubServer

class MineTest : AppTest() {
    private fun mine() = Robolectric.buildActivity(MineActivity::class.java).setup().get()

    /**
     * Swaps the server's version config for one with the given versionId and status, and taps the
     * update row. It waits up to 5 s for an UpdateDialog or any toast, then reports whether the
     * latest dialog is an UpdateDialog. The finally block restores the saved config even if a step
     * throws.
     */
    private fun checkUpdate(versionId: String, status: Int = 1, leave: Boolean = false): Boolean {
        val configs = StubServer.data["configs"].asJsonObject
        val saved = configs["version_message_info"]
        configs.add("version_message_info", com.google.gson.JsonObject().apply {
            addProperty("status", status)
            addProperty("configValue", """{"versionId":"$versionId","versionBody":"b","downloadUrl":"http://127.0.0.1/d","mustUpdate":false}""")
        })
        // Both are reset so that a dialog or toast left from an earlier call can't satisfy this
        // call's wait.
        ShadowAlertDialog.reset()
        ShadowToast.reset()
        try {
            val controller = Robolectric.buildActivity(MineActivity::class.java).setup()
            controller.get().tap(R.id.rl_update1)
            // With leave set, the screen is destroyed before the reply arrives. Neither a dialog
            // nor a toast should follow.
            if (leave) controller.pause().stop().destroy()
            // The reply comes back on another thread, so this polls instead of idling once.
            waitFor { ShadowAlertDialog.getLatestAlertDialog() is UpdateDialog || ShadowToast.getTextOfLatestToast() != null }
            return ShadowAlertDialog.getLatestAlertDialog() is UpdateDialog
        } finally {
            configs.add("version_message_info", saved)
        }
    }

    @Test
    fun showsVersionAndTheAgreementCheckIsTheSplashFlag() {
        // With the agreement flag on, iv_check starts selected. Tapping it clears the flag, and a
        // new splash then shows its agreement dialog again.
        AgreementState.setAgreed(true)
        val mine = mine()
        assertEquals("V 1.0.9", mine.text(R.id.tv_version))
        assertTrue(mine.findViewById<android.view.View>(R.id.iv_check)!!.isSelected)
        mine.tap(R.id.iv_check)
        assertFalse(AgreementState.isAgreed())
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(dialog().isShowing)
    }

    @Test
    fun updateCheckOpensTheDialogOnlyForANewerVersion() {
        // Against the app's 1.0.9, 1.0.10 is newer and opens the dialog. An equal version gives
        // the "already latest" toast instead.
        assertTrue(checkUpdate("1.0.10"))
        assertFalse(checkUpdate("1.0.9"))
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
        // Status 0 suppresses even the higher 2.0.0.
        assertFalse(checkUpdate("2.0.0", status = 0))
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
        assertFalse(checkUpdate("1.0.10", leave = true))
        // After the screen is destroyed, no toast was shown, and the null relies on checkUpdate's
        // reset.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun versionsCompareAsNumbersPartByPart() {
        // Parts compare as numbers, so 10 beats 9 even though "10" sorts before "9" as text. A
        // longer version with the same prefix counts as newer, and an equal one does not.
        assertTrue(VersionMonitor.isNewerVersion("1.0.9", "1.0.10"))
        assertTrue(VersionMonitor.isNewerVersion("1.0", "1.0.1"))
        assertFalse(VersionMonitor.isNewerVersion("1.2.0", "1.1.9"))
        assertFalse(VersionMonitor.isNewerVersion("1.0.9", "1.0.9"))
    }

    @Test
    fun rowsOpenTheirPages() {
        val mine = mine()
        for ((row, key, title) in listOf(
            Triple(R.id.rl_invite1, "user_agreement", "用户协议"), Triple(R.id.rl_ys, "privacy_agreement", "隐私政策"),
            Triple(R.id.rl_sdk, "sdk_list_agreement", "第三方SDK列表"), Triple(R.id.rl_detailed, "detailed_list_agreement", "收集个人信息明示清单")
        )) {
            // Each row opens WebActivity by its key. The URL stored here must come back as the
            // "url" extra, together with the row's title.
            TableRegistry.put(key, "http://127.0.0.1/$key")
            // The clock moves 600 ms ahead before each tap, so the taps are spaced apart in looper
            // time.
            idle(600)
            mine.tap(row)
            val page = started()!!
            assertEquals("http://127.0.0.1/$key", page.getStringExtra("url"))
            assertEquals(title, page.getStringExtra("title"))
        }
        idle(600)
        mine.tap(R.id.rl_gywm)
        assertEquals(AboutActivity::class.java.name, started()!!.component!!.className)
        idle(600)
        mine.tap(R.id.rl_yjfk)
        assertEquals(FeedbackActivity::class.java.name, started()!!.component!!.className)
    }

    /**
     * Checks the toast, then after 3000 ms checks that token and phone are cleared to "". The
     * login, session and agreement flags must all be false, and the screen must be finishing.
     */
    private fun assertLoggedOutAndExitedAfter3s(mine: Activity, toast: String) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        idle(3000)
        assertEquals("", TableRegistry.get("login_token"))
        assertEquals("", TableRegistry.get("login_phone"))
        assertFalse(TableRegistry.getBoolean("is_login") || TableRegistry.getBoolean("session_active") || AgreementState.isAgreed())
        assertTrue(mine.isFinishing)
    }

    @Test
    fun unregisterAsksTwiceThenLogsOut() {
        TableRegistry.put("login_token", "t")
        AgreementState.setAgreed(true)
        val mine = mine()
        mine.tap(R.id.rl_account_unregist)
        // Unregister asks twice. The second CancelDialog is a new instance, and only confirming
        // both logs out.
        val first = dialog()
        assertTrue(first is CancelDialog)
        press()
        assertTrue(dialog() is CancelDialog && dialog() !== first)
        press()
        assertLoggedOutAndExitedAfter3s(mine, "已注销，3s后将自动退出应用")
    }

    @Test
    fun revokeLogsOutAndClosesOnBroadcast() {
        val closed = mine()
        // The "clearactivity_action" broadcast alone must finish an open MineActivity.
        app.sendBroadcast(Intent("clearactivity_action"))
        idle()
        assertTrue(closed.isFinishing)
        AgreementState.setAgreed(true)
        val mine = mine()
        mine.tap(R.id.rl_delete_user)
        assertTrue(dialog() is DeleteAccountDialog)
        press()
        assertLoggedOutAndExitedAfter3s(mine, "已撤销协议，3s后将自动退出应用")
    }

    @Test
    fun feedbackIsSentAndTheReplyShown() {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // An empty submit must leave the reply blank. The sleep gives any request time to return
        // before the idle.
        feedback.tap(R.id.tv_submit)
        Thread.sleep(300)
        idle()
        assertEquals("", feedback.text(R.id.tv_reply))
        feedback.findViewById<EditText>(R.id.et_content)!!.setText("希望增加夜间模式")
        feedback.tap(R.id.tv_submit)
        // A real submit is sent to the server. The reply text appears once it returns, and the
        // server records the content.
        assertTrue(waitFor { feedback.text(R.id.tv_reply).isNotEmpty() })
        assertEquals("感谢您的反馈，我们会尽快处理", feedback.text(R.id.tv_reply))
        assertTrue("希望增加夜间模式" in StubServer.feedback)
    }

    @Test
    fun aboutAndWebPages() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("V 1.0.9", about.text(R.id.tv_version))
        TableRegistry.put("privacy_agreement", "http://127.0.0.1/p")
        // open looks up the URL under the key, and started() hands the resulting intent to a new
        // WebActivity.
        WebActivity.open(about, "privacy_agreement", "隐私政策")
        val web = Robolectric.buildActivity(WebActivity::class.java, started()).setup().get()
        assertEquals("隐私政策", web.text(R.id.tv_title))
        // lastLoadedUrl confirms that the URL extra reached loadUrl.
        assertEquals("http://127.0.0.1/p", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // Back finishes the web page.
        web.tap(R.id.iv_back)
        assertTrue(web.isFinishing)
    }
}
