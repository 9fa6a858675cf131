package com.gm.powersave.photosensitive.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.application.core.app.App
import com.gm.powersave.photosensitive.R
import com.mainframe.module.main.MainActivity
import com.mainframe.module.main.base.BaseActivity
import common.network.http.client.RetrofitClient
import common.privacy.ui.dialog.view.agreement.PrivacyCallback
import common.privacy.ui.dialog.view.agreement.PrivacyHelper
import common.state.data.local.prefs.AgreementState
import common.util.base.tools.ChannelUtil
import common.util.base.tools.DeviceInfo
import common.util.base.tools.TableRegistry
import common.util.base.tools.Tracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {

    /**
     * Navigation index read from the launching intent in startAnimation and forwarded to
     * MainActivity as the "index" extra. It stays 0 until then.
     */
    var index = 0
    /**
     * Handler that holds the delayed goMainRunnable, so onDestroy can cancel it.
     */
    val handler = Handler()

    /**
     * Runs after the 3000 ms delay posted by startAnimation and passes the index captured at that
     * point.
     */
    val goMainRunnable = Runnable {
        Tracker.log("splash", "goMain")
        startMainActivity(index)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removing every pending callback keeps goMainRunnable from opening MainActivity once this
        // screen is destroyed during the delay.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Fills TableRegistry with the four agreement URL keys so the privacy dialog can link to them.
     * It runs before the dialog is shown, but the network branch completes asynchronously.
     */
    fun loadAgreementList() {
        val channel = ChannelUtil.getChannel(this)
        // The baidu channel uses fixed agreement URLs; other channels fetch them from the server
        if (channel.contains("baidu")) {
            TableRegistry.put("privacy_agreement", "https://h5.agreements.example/protocol-config/ggdcyh/16405c243cfe41d5b2113e50a9cb08e8.html")
            TableRegistry.put("user_agreement", "https://h5.agreements.example/protocol-config/ggdcyh/b237163fd95b49d48f0a1517260dbcca.html")
            TableRegistry.put("sdk_list_agreement", "https://h5.agreements.example/protocol-config/ggdcyh/422d7ea39afe448898c771c2d5652ef5.html")
            TableRegistry.put("detailed_list_agreement", "https://h5.agreements.example/protocol-config/ggdcyh/30e43258fc7541edb9b37721a28d9364.html")
        } else {
            // The request runs in a new coroutine scope that is not tied to this activity, so it
            // can complete after the activity finishes.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val response = RetrofitClient(2).getService()
                    val apiResult = response.getAgreements()
                    // Only a 200 code with non-null data updates the registry. Any other result or
                    // a thrown exception leaves the existing entries unchanged.
                    if (apiResult.code == 200 && apiResult.data != null) {
                        for (protocol in apiResult.data) {
                            // Each protocol type maps to one key: 1 is privacy, 2 is user, 7 is
                            // the SDK list and 8 is the detailed list. Other types are skipped,
                            // and a later entry of the same type overwrites an earlier one.
                            if (protocol?.protocolType == 1) {
                                TableRegistry.put("privacy_agreement", protocol.protocolUrl)
                            }
                            if (protocol?.protocolType == 2) {
                                TableRegistry.put("user_agreement", protocol.protocolUrl)
                            }
                            if (protocol?.protocolType == 7) {
                                TableRegistry.put("sdk_list_agreement", protocol.protocolUrl)
                            }
                            if (protocol?.protocolType == 8) {
                                TableRegistry.put("detailed_list_agreement", protocol.protocolUrl)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onAgreementRejected() {
    }

    /**
     * Sends the app source and the device id, plus the stored login token when one exists. On
     * success it replaces "login_token" with the returned token.
     */
    fun requestToken() {
        val params = LinkedHashMap<String, String>()
        params["appSource"] = "ggdcyh"
        val uniqueDeviceId = DeviceInfo.getUniqueDeviceId()
        params["reqimei"] = uniqueDeviceId
        // A missing or empty token is left out of the params rather than sent blank.
        if (!TableRegistry.get("login_token").isNullOrEmpty()) {
            params["token"] = TableRegistry.get("login_token")
        }
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = RetrofitClient(2).getService()
                val deviceId = DeviceInfo.getUniqueDeviceId()
                val apiResult = response.getToken(params, deviceId)
                if (apiResult.code == 200 && apiResult.data != null) {
                    TableRegistry.put("login_token", apiResult.data.token)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadAgreementList()
        // Once agreement is stored, the dialog is skipped. On a first launch, SDK initialisation
        // and the animation wait until the user agrees.
        if (AgreementState.isAgreed()) {
            startAnimation()
        } else {
            PrivacyHelper.checkAgreement(this, object : PrivacyCallback() {
                override fun onAgree() {
                    // Agreement is saved before SDKs are initialised. Rejecting instead finishes
                    // this screen without starting MainActivity.
                    AgreementState.setAgreed(true)
                    (App.getContext() as App).initSdk()
                    startAnimation()
                }

                override fun onReject() {
                    finish()
                }
            })
        }
    }

    fun startMainActivity(current: Int) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", current)
        intent.putExtra("fromTag", 1)
        // CLEAR_TOP reuses an existing MainActivity in the task and clears the activities above
        // it. finish() then removes the splash from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    fun startAnimation() {
        // The token request runs only from here, so it is never made before the user has agreed.
        requestToken()
        val lottieAnimationView = findViewById<LottieAnimationView>(R.id.iv_ani)
        lottieAnimationView.visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.iv_ani).playAnimation()
        // For example, if launched with "index" 2, MainActivity receives index 2 after three
        // seconds. Without the extra, it receives 0.
        index = intent.getIntExtra("index", 0)
        handler.postDelayed(goMainRunnable, 3000)
    }
}
