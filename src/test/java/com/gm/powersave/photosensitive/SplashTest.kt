/*
 * Drives both splash screens under Robolectric against the stub server and the shared
 * TableRegistry store. Agreement pages are fetched and stored, the consent dialog is answered, a
 * login token arrives, and home is started with the "splash" tag. Declining finishes the screen,
 * and in the first splash no home is started. Asynchronous results are awaited with waitFor, and
 * delayed steps are reached by advancing the clock with idle.
 */
package com.gm.powersave.photosensitive

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.view.View
import com.gm.powersave.photosensitive.ui.splash.PhoneStatePermissionDialog
import com.gm.powersave.photosensitive.ui.splash.SplashActivity
import com.gm.powersave.photosensitive.ui.splash.SplashActivityZs
import com.mainframe.module.main.MainActivity
import common.state.data.local.prefs.AgreementState
import core.common.shared.tools.TableRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SplashTest : AppTest() {
    /**
     * Agreement page URLs from the stub server's /protocol/list all share this base on port 18765,
     * and each assertion appends a file name.
     */
    private val pages = "http://127.0.0.1:18765/pages/"

    @Test
    fun firstStartAgreesStoresConsentTokenAndPagesThenOpensHome() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The pages arrive asynchronously, so the test waits for one key to fill before asserting
        // all four.
        assertTrue(waitFor { TableRegistry.get("detailed_list_agreement").isNotEmpty() })
        assertEquals(pages + "privacy.html", TableRegistry.get("privacy_agreement"))
        assertEquals(pages + "user.html", TableRegistry.get("user_agreement"))
        assertEquals(pages + "sdk_list.html", TableRegistry.get("sdk_list_agreement"))
        assertEquals(pages + "detailed_list.html", TableRegistry.get("detailed_list_agreement"))
        // Pressing with no button given counts as agreeing here, as the next assertion shows.
        press()
        assertTrue(AgreementState.isAgreed())
        // The stub server's /token hands out a fresh UUID when the request carries no token it
        // issued.
        assertTrue(waitFor { TableRegistry.get("login_token").isNotEmpty() })
        idle(3000)
        val home = started()!!
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertEquals("splash", home.getStringExtra("tag"))

        // Consent is stored now, so a second splash with the detailed list key blanked must reuse
        // the last dialog rather than show a new one, yet still refetch the pages.
        val shown = dialog()
        TableRegistry.put("detailed_list_agreement", "")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertSame(shown, dialog())
        assertTrue(waitFor { TableRegistry.get("detailed_list_agreement").isNotEmpty() })
    }

    @Test
    fun rejectingFinishesWithoutHome() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        press(AlertDialog.BUTTON_NEGATIVE)
        idle(3000)
        assertTrue(splash.isFinishing)
        assertNull(started())
    }

    @Test
    fun baiduChannelStoresTheFixedPages() {
        // This channel stores fixed https pages instead of the server's; the prefix is checked
        // without waiting, so they must be in place by the end of setup.
        setChannel("baidu_store")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(TableRegistry.get("privacy_agreement").startsWith("https://h5.agreements.example/"))
    }

    @Test
    fun secondSplashAgreesThenOpensHomeAndClosesOtherPages() {
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        assertTrue(waitFor { TableRegistry.get("user_agreement").isNotEmpty() })
        press()
        assertTrue(AgreementState.isAgreed())
        assertTrue(waitFor { TableRegistry.get("login_token").isNotEmpty() })
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.ijkhz_pgnt).visibility)
        idle(2000)
        assertEquals("splash", started()!!.getStringExtra("tag"))
        // The second splash also broadcasts clearactivity_action so that other pages close.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "clearactivity_action" })
    }

    @Test
    fun secondSplashDeclineFinishes() {
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        press(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun lmChannelAsksPhoneStateAtMostEveryTwoDays() {
        setChannel("xiaomilm")
        AgreementState.setAgreed(true)
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        idle(500)
        assertTrue(dialog() is PhoneStatePermissionDialog)
        // The time of asking is stored under "permission"; the relaunch at the end finds it recent
        // and requests nothing.
        assertTrue(TableRegistry.getLong("permission") > 0)
        val asked = shadowOf(splash).lastRequestedPermission
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions.single())
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle(4000)
        // After the grant and 4000 ms, the permission dialog is gone and home has been started.
        assertTrue(!dialog().isShowing && started() != null)

        val again = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        assertNull(shadowOf(again).lastRequestedPermission)
    }
}
