/*
 * Runs the launch screen: it settles user agreement, fetches remote config and agreement URLs, may
 * ask for phone-state permission, then shows up to two splash ad slots before opening
 * MainActivity. initView picks a path by channel name and a BasisTask flag, and each path that
 * does not finish the activity reaches checkAndRequestPermission and then next(). Two async
 * results meet in next() and getAllConfigFinish(): whichever runs second sees the other's flag and
 * starts loadSplash. mGoMainTask on mHandler is a fallback timer that later steps reschedule, and
 * isOpen lets only the first openHome call start MainActivity.
 */
package com.gm.powersave.photosensitive.ui.splash

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.androidx.basis.BasisTask
import com.androidx.basis.fore.linser.NetListener
import com.androidx.basis.fore.linser.OaidListener
import com.androidx.media.ContentProvider
import com.androidx.provider.callback.ClassifyListener
import com.androidx.provider.callback.ResourceCallback
import com.androidx.provider.luck.LuckWork
import com.androidx.provider.tools.LuckResult
import com.androidx.utils.PlateMmkvUtils
import com.application.core.app.App
import com.gm.powersave.photosensitive.R
import com.lskkde.cnkko.qhhhdd.ProtocolBean
import com.mainframe.module.main.MainActivity
import com.norvoro.fhdjje.vbchjd.bbasde.BaseActivity
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import common.network.http.client.RetrofitClient
import common.state.data.local.prefs.AgreementState
import common.util.base.tools.ChannelUtil
import common.util.base.tools.DeviceInfo
import common.util.base.tools.Tracker
import core.common.shared.tools.TableRegistry
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : BaseActivity() {
    /**
     * Tab index read from the launching intent in next() and passed to MainActivity by openHome;
     * it defaults to 0.
     */
    private var index: Int = 0
    /**
     * Set once getConfAll has already finished inside initView, so getConfig skips a second fetch
     * and goes straight to callComplete.
     */
    internal var isRequest: Boolean = false


    /**
     * The no-argument Handler binds to the looper of the thread creating the activity; it carries
     * only mGoMainTask and is cleared in onDestroy.
     */
    private val mHandler = Handler()
    /**
     * Stays true until the first openHome call, so the fallback timer, ad callbacks and ad
     * timeouts cannot start MainActivity twice.
     */
    private var isOpen = true
    /**
     * Fallback that opens home if nothing else does; callers remove it before reposting so only
     * one copy stays pending.
     */
    private val mGoMainTask: Runnable = object : Runnable {
        override fun run() {
            Tracker.eTag("splash", "goMain")
            openHome(index)
        }
    }

    override fun initData() {
    }



    override fun setLayoutId(): Int = R.layout.tnne_ccan_cffww


    /**
     * getAgreementList always runs first and in parallel. For example, channel "xxl-ss" goes
     * straight to agreeDialog, while another channel with an empty OAID loads config and then
     * shows the dialog.
     */
    override fun initView(savedInstanceState: Bundle?) {
        getAgreementList()
        // When this flag is true, agreement is saved without showing any dialog.
        if (BasisTask.exeTaskEventResultBoolen(null, 5)) {
            AgreementState.saveAgreement(true)
            getZMAllConfig()
            initsdk()
            checkAndRequestPermission()
        } else {
            if (ChannelUtil.getChannel(this) == "xxl" || ChannelUtil.getChannel(this) == "xxl-ss") {
                agreeDialog()
            } else {
                BasisTask.getOaid(object : OaidListener {
                    override fun onResult(s: String?) {
                        if (s == null || s.isEmpty()) {
                            getZMAllConfig()
                            agreeDialog()
                        } else {
                            BasisTask.getConfAll(object : NetListener() {
                                override fun onFinish() {
                                    // Set before getZMAllConfig so that, on channels ending in
                                    // "lm", getConfig reuses this result instead of fetching
                                    // again.
                                    isRequest = true
                                    getZMAllConfig()
                                    if (BasisTask.exeTaskEventResultBoolen(null, 5)) {
                                        AgreementState.saveAgreement(true)
                                        initsdk()
                                        checkAndRequestPermission()
                                    } else {
                                        agreeDialog()
                                    }
                                }
                            })
                        }
                    }
                })
            }
        }
    }

    /**
     * Channels ending in "lm" skip SDK initialization here.
     */
    internal fun initsdk() {
        if (!ChannelUtil.getChannel(this).endsWith("lm")) {
            (App.CONTEXT as App).initSDK()
        }
    }

    /**
     * An earlier agreement skips the dialog; declining through onDelay closes the activity.
     */
    internal fun agreeDialog() {
        if (AgreementState.isAgree()) {
            checkAndRequestPermission()
        } else {
            AgreementDialog.showAgreementDialog(this, object : AgreementDialog.AgreementCallBack {
                override fun onAgree() {
                    BasisTask.setAgree(true)
                    AgreementState.saveAgreement(true)
                    // Example routes: a channel like "abc" uploads the click if it was recorded,
                    // inits the SDK and returns; one containing "vivo" or "honor" inits only when
                    // both switches are on, then falls through; one ending in "lm" falls straight
                    // through.
                    if (!ChannelUtil.getChannel(this@SplashActivityZs).endsWith("lm")) {
                        if (!ChannelUtil.getChannel(this@SplashActivityZs).contains("vivo") && !ChannelUtil.getChannel(this@SplashActivityZs).contains("honor")) {
                            if (PlateMmkvUtils.getBoolean("agreementDialogIsClick")) {
                                BasisTask.uploadClickPriAgree()
                            }
                            (App.CONTEXT as App).initSDK()
                            checkAndRequestPermission()
                            // Returning here keeps checkAndRequestPermission from running a second
                            // time below.
                            return
                        } else {
                            if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
                                if (PlateMmkvUtils.getBoolean("agreementDialogIsClick")) {
                                    BasisTask.uploadClickPriAgree()
                                }
                                (App.CONTEXT as App).initSDK()
                            }
                        }

                    }
                    checkAndRequestPermission()
                }

                override fun onDelay() {
                    finish()
                }
            })
        }
    }

    /**
     * Loads the protocol list in a new main-dispatcher coroutine not tied to the activity
     * lifecycle and stores each URL by type: 1 privacy, 2 user, 7 SDK list, 8 detailed list. Other
     * types, null items and any exception are ignored, so the splash flow never waits on this.
     */
    private fun getAgreementList() {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = RetrofitClient(2).getService().getAgreementConfig()
                if (response.getCode() == 200) {
                    response.getData()?.let { data ->
                        for (item: ProtocolBean? in data) {
                            item?.let {
                                it.getProtocolType()?.let {
                                    if (it == 1) {
                                        TableRegistry.set("privacy_agreement", item.getProtocolUrl())
                                    }
                                    if (it == 2) {
                                        TableRegistry.set("user_agreement", item.getProtocolUrl())
                                    }
                                    if (it == 7) {
                                        TableRegistry.set("sdk_list_agreement", item.getProtocolUrl())
                                    }
                                    if (it == 8) {
                                        TableRegistry.set("detailed_list_agreement", item.getProtocolUrl())
                                    }
                                }
                            }
                        }
                    }

                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Starts non-"lm" config loading, then sends channels starting with "vivo" or not ending in
     * "lm" straight to next(). Only "lm" channels that do not start with "vivo" can reach the
     * permission request, for example "xyz_lm" but not "vivo_lm".
     */
    internal fun checkAndRequestPermission() {
        getZMAllConfig1()
        if (ChannelUtil.getChannel(this).startsWith("vivo")) {
            next()
            return
        }
        if (!ChannelUtil.getChannel(this).endsWith("lm")) {
            next()
            return
        }

        val curtime = Date().time
        val time = (2 * 24 * 60 * 60 * 1000).toLong() //2天毫秒值

        // On first launch the stored value is 0, so the request is due; a relaunch within
        // 172,800,000 ms skips it and calls next().
        val permissionDue = curtime - TableRegistry.getLong("permission", 0) > time
        if (permissionDue) {
            // The timestamp is saved before asking, so a denial also suppresses the request for
            // the next two days.
            TableRegistry.setLong("permission", Date().time)
            // Once this flag is true, the explanatory dialog never appears on later launches,
            // though the system request still does.
            if (!TableRegistry.getBoolean("permissdialog_isShow")) {
                permissionDialog = PhoneStatePermissionDialog(this, "0")
                // The dialog is shown 500 ms later, unless next() has already run. Both the
                // permission result and next() dismiss it.
                Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                    override fun run() {
                        permissionDialog?.show()

                    }
                }, 500)
                TableRegistry.set("permissdialog_isShow", true)
            }
            val rxPermissions = RxPermissions(this)
            // requestEachCombined emits one combined result for all requested permissions; granted
            // or denied, the flow moves on to next().
            rxPermissions
                .requestEachCombined(*phoneStatePermissions)
                .subscribe(object : io.reactivex.functions.Consumer<Permission> {
                    override fun accept(permission: Permission) {
                        permissionDialog?.dismiss()
                        next()
                    }
                })
        } else {
            next()
        }
    }

    /**
     * isGetLASwitch is set when LuckResult init succeeds; isLoaSplash is set when next() runs
     * before that, so getAllConfigFinish knows to start the ad.
     */
    private var isGetLASwitch = false
    private var isLoaSplash = false
    /**
     * Shows the loading animation and starts a 4000 ms fallback. If config is already done it
     * loads the splash ad, or shortens the wait to 2000 ms when the switches are off; otherwise it
     * leaves the ad start to getAllConfigFinish.
     */
    fun next() {
        getToken()
        getAccountInfro()
        findViewById<LottieAnimationView>(R.id.ijkhz_pgnt).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.ijkhz_pgnt).playAnimation()
        permissionDialog?.dismiss()
        permissionDialog = null
        setReportAndBj()

        index = intent.getIntExtra("index", 0)
        mHandler.postDelayed(mGoMainTask, 4000)
        if (isGetLASwitch) {
            isLoaSplash = false
            if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
                loadSplash(0)
            } else {
                mHandler.removeCallbacks(mGoMainTask)
                mHandler.postDelayed(mGoMainTask, 2000)
            }
        } else {
            isLoaSplash = true
        }
    }

    /**
     * Sends the stored login token when one exists and replaces it with the token in a 200
     * response; failures are ignored.
     */
    private fun getToken() {
        val params = mutableMapOf<String, String>().apply {
            put("appSource", "ggdcyh")
            put("reqimei", DeviceInfo.getUniqueDeviceId())
            if (!TableRegistry.getString("login_token").isNullOrEmpty()) {
                put("token", TableRegistry.getString("login_token"))
            }
        }
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = RetrofitClient(2).getService().getToken(params, DeviceInfo.getUniqueDeviceId())
                if (response.getCode() == 200) {
                    response.getData()?.let { data ->
                        TableRegistry.set("login_token", data.getToken())
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Stores the string delivered to callshowInfro under "callshow_appkey".
     */
    private fun getAccountInfro() {
        KeyInfro.getAcccount("ggdcyh", false, null, object : AccountCallBack() {
            override fun callshowInfro(p0: String?) {
                TableRegistry.set("callshow_appkey", p0)
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending mGoMainTask and the splash ad timers so neither the home screen nor an
        // ad is opened after this activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
        splashAdHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The only permission requested by checkAndRequestPermission.
     */
    val phoneStatePermissions = arrayOf(Manifest.permission.READ_PHONE_STATE)
    private var permissionDialog: PhoneStatePermissionDialog? = null
    /**
     * Uses the opposite channel test from getZMAllConfig, so non-"lm" channels load config from
     * checkAndRequestPermission and "lm" channels from the initView paths.
     */
    private fun getZMAllConfig1() {
        if (!ChannelUtil.getChannel(this).endsWith("lm")) {
            getConfig()
        }
    }

    internal fun getZMAllConfig() {
        if (ChannelUtil.getChannel(this).endsWith("lm")) {
            getConfig()
        }
    }

    /**
     * Fetches all config unless initView already did, then continues in callComplete either way.
     */
    private fun getConfig() {
        if (!isRequest) {
            BasisTask.getConfAll(object : NetListener() {
                override fun onFinish() {
                    callComplete()
                }
            })
        } else {
            callComplete()
        }
    }

    /**
     * With both switches on, success of LuckResult.init leads to getAllConfigFinish. On error or
     * with switches off, non-"lm" channels shorten the fallback to 2000 ms, while "lm" channels
     * keep whatever timer next() set.
     */
    private fun callComplete() {
        BasisTask.uploadLaunchAndBj()
        if (BasisTask.exeTaskEventResultBoolen(null, 5)) {
            (App.CONTEXT as App).initWork()
        }

        if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
            LuckResult.init(applicationContext, object : ClassifyListener {
                override fun success() {
                    getAllConfigFinish()
                }

                override fun error(msg: String?) {
                    if (!ChannelUtil.getChannel(this@SplashActivityZs).endsWith("lm")) {
                        mHandler.removeCallbacks(mGoMainTask)
                        mHandler.postDelayed(mGoMainTask, 2000)
                    }
                }
            })
        } else {
            if (!ChannelUtil.getChannel(this).endsWith("lm")) {
                mHandler.removeCallbacks(mGoMainTask)
                mHandler.postDelayed(mGoMainTask, 2000)
            }
        }

        ContentProvider.getTime()
    }

    /**
     * Marks config as ready and, if next() already ran and is waiting, starts the first ad or the
     * 2000 ms fallback.
     */
    private fun getAllConfigFinish() {
        isGetLASwitch = true
        if (isLoaSplash) {
            if (BasisTask.isTotalWOnoff() && BasisTask.isInsideLOnoff()) {
                loadSplash(0)
            } else {
                mHandler.removeCallbacks(mGoMainTask)
                mHandler.postDelayed(mGoMainTask, 2000)
            }
        }
    }
    /**
     * Kept separate from mHandler so clearing ad timeouts never cancels mGoMainTask, and the
     * reverse.
     */
    private val splashAdHandler = Handler(Looper.getMainLooper())
    /**
     * Set when either slot reports onShow; when the second slot closes, it decides between opening
     * home at once and waiting 2000 ms.
     */
    private var isShowSplash = false

    /**
     * Type 0 loads the first slot into the first container and type 1 loads the second slot into
     * the second. Each load cancels mGoMainTask and arms a 5000 ms timeout: a first slot that does
     * not show moves on to loadSplash(1), and a second slot that does not show opens home.
     */
    private fun loadSplash(type: Int = 0) {
        mHandler.removeCallbacks(mGoMainTask)
        // The slot id comes from BASIS_TEN for type 0 and BASIS_ZERO otherwise.
        val id = BasisTask.decryption(if (type == 0) BasisTask.BASIS_TEN else BasisTask.BASIS_ZERO)
        LuckWork.loadS(this, BasisTask.getBasisEntryByPID(id), (if (type == 0) findViewById<FrameLayout>(R.id.nkgmwkl_rcpkq) else findViewById<FrameLayout>(R.id.nkgmwkl_rcpkq2)), true, object : ResourceCallback {
            // Closing the first slot swaps containers and loads the second; closing the second
            // opens home.
            override fun onClose() {
                splashAdHandler.removeCallbacksAndMessages(null)
                if (type == 0) {
                    findViewById<FrameLayout>(R.id.nkgmwkl_rcpkq).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.nkgmwkl_rcpkq2).visibility = View.VISIBLE
                    loadSplash(1)
                } else {
                    if (isShowSplash) {
                        openHome(index)
                    } else {
                        // When no ad was shown, home opens through the fallback after 2000 ms.
                        mHandler.postDelayed(mGoMainTask, 2000)
                    }
                }
            }

            override fun onShow() {
                // Clearing the timeout here keeps a shown ad from being cut off at 5000 ms.
                splashAdHandler.removeCallbacksAndMessages(null)
                isShowSplash = true
            }
        })
        if (type == 0) {
            splashAdHandler.removeCallbacksAndMessages(null)
            splashAdHandler.postDelayed(object : Runnable {
                override fun run() {
                    loadSplash(1)
                }
            }, 5000)
        } else {
            splashAdHandler.removeCallbacksAndMessages(null)
            splashAdHandler.postDelayed(object : Runnable {
                override fun run() {
                    openHome(index)
                }
            }, 5000)
        }
    }

    /**
     * Calls the flag check for its side effects only; the returned boolean is discarded.
     */
    private fun setReportAndBj() {
        BasisTask.exeTaskEventResultBoolen(null, 5)
    }

    /**
     * Sends the "clearactivity_action" broadcast before starting MainActivity with CLEAR_TOP and
     * the splash extras, then finishes this activity.
     */
    private fun openHome(index: Int) {
        if (isOpen) {
            isOpen = false
            App.CONTEXT!!.sendBroadcast(Intent("clearactivity_action"))
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("tag", "splash")
            intent.putExtra("index", index)
            intent.putExtra("fromTag", 1)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
    }
    

}
