/*
 * A settings-style screen that binds each row of its layout to a click handler, which logs an
 * analytics event and then opens a web page or another activity, checks the server for a newer app
 * version, or runs the account cancel and agreement-revoke flows. View lookups go through
 * findCachedView, which stores each findViewById result by id so repeated casts reuse one lookup.
 * initView sets the isMineNative flag, and the next onResume reads and clears it, so the native ad
 * is shown once per creation. Both account flows end by posting exitRunnable on handler with a
 * 3000 ms delay, which wipes stored login data and closes the task's screens.
 */
package com.norvoro.fhdjje.vbchjd.mine

import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.app.power.saver.base.BaseActivity
import com.config.api.bean.ConfigRequest
import com.config.api.bean.VersionInfo
import com.gm.powersave.photosensitive.R
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

import common.dialog.core.kit.CancelDialog
import common.dialog.core.kit.DeleteAccountDialog
import common.dialog.core.kit.UpdateDialog
import common.ext.core.kit.click
import common.ext.core.kit.showNativeAd
import common.ext.core.kit.throttleClick
import common.network.http.client.RetrofitClient
import common.store.core.kit.AgreementStateStore
import common.store.core.kit.UserSession
import common.util.core.kit.AdoCompatHelper
import common.util.core.kit.AtoStore
import common.util.core.kit.ChannelRegistry
import common.util.core.kit.ClickHelper
import common.util.core.kit.ToastCenter
import common.util.core.kit.VersionMonitor
import common.util.core.kit.VersionRepository
import common.web.core.kit.WebActivity
import core.common.shared.tools.TableRegistry

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.jetbrains.anko.startActivity

class MineActivity : BaseActivity() {
    /**
     * The empty body means this activity does no status bar work in this override.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initStatusBar() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine
    }

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    override fun onDestroy() {
        super.onDestroy()
        // Drops every pending callback on mainHandler and the update check, so none runs after the
        // activity is gone.
        mainHandler.removeCallbacksAndMessages(null)
        updateJob?.cancel()
    }

    override fun onResume() {
        super.onResume()

        // initView stores true just before the first onResume, so the ad shows on that resume;
        // storing false here keeps later resumes, such as returning from AboutActivity, from
        // showing it again.
        val isMineNative: Boolean = TableRegistry.getBoolean("isMineNative")
        if (isMineNative) {
            TableRegistry.put("isMineNative", false)
            val fyFollow = findCachedView(R.id.fy_mine) as FrameLayout
            showNativeAd(fyFollow)
        }
    }

    /**
     * Created on first use and reused, so repeated calls show the same dialog instance.
     */
    private var cancelDialog: CancelDialog? = null
    /**
     * Reached only from the confirm callback of unregisterDialog, making this the second step of
     * the cancel flow; the confirm listener is set again on every call before show.
     */
    fun showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = CancelDialog(this, 1)
        }
        cancelDialog!!.autoClose(object : CancelDialog.OnConfirmListener {
            override fun onConfirm() {
                Toast.makeText(this@MineActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // The delay gives the toast time to appear before exitRunnable clears the session
                // and finishes the activities.
                handler.postDelayed(exitRunnable, 3000)
            }
        })
        cancelDialog!!.show()
    }

    /**
     * Stores three flags, then wires every row; the update, cancel and delete rows all hold state
     * in fields declared below.
     */
    override fun initView(savedInstanceState: Bundle?) {
        TableRegistry.put("isFirst1", true)
        TableRegistry.put("isFirst", true)
        TableRegistry.put("isMineNative", true)
        val rlMineTop = findCachedView(R.id.rl_mine_top) as LinearLayout
        AdoCompatHelper.applyTopPadding(this, rlMineTop)
        AdoCompatHelper.attachOnClosePage(this, true)

        val ivBack = findCachedView(R.id.iv_back) as ImageView
        ivBack.setOnClickListener {
            finish()
        }
        val tvVersion = findCachedView(R.id.tv_version) as TextView
        // The label is the letter V and a space before whatever VersionRepository.check returns,
        // for example "V 2.3.1" when it returns "2.3.1".
        val version = "V ${VersionRepository.check()}"
        tvVersion.text = version

        val ivCheck = findCachedView(R.id.iv_check) as ImageButton
        val state = AgreementStateStore.getInstance()
        // The button starts from the stored agreement state, and each throttled click flips
        // isSelected and saves the new value, so the button and the store stay equal.
        ivCheck.isSelected = state.readIsChecked()
        (findCachedView(R.id.iv_check) as ImageButton).click {
            throttleClick {
                val selected = (findCachedView(R.id.iv_check) as ImageButton).isSelected
                (findCachedView(R.id.iv_check) as ImageButton).isSelected = !selected
                val stateChecked = AgreementStateStore.getInstance()
                stateChecked.saveIsChecked((findCachedView(R.id.iv_check) as ImageButton).isSelected)
            }
        }

        val rlUpdate = findCachedView(R.id.rl_update1) as RelativeLayout
        ClickHelper.setOnEventClickListener(rlUpdate, object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                throttleClick {
                    MobclickAgent.onEvent(this@MineActivity, "jcgx")
                    // Only channelName varies by install; the other two fields are fixed strings
                    // sent with every check.
                    val request = ConfigRequest().apply {
                        appSource = "ggdcyh"
                        channelName = ChannelRegistry.resolveChannel(this@MineActivity)
                        configKey = "version_message_info"
                    }
                    //请求版本号
                    updateJob = CoroutineScope(Dispatchers.Main).launch {
                        // Every path that does not open the update dialog ends with the same
                        // "already latest" toast. This includes a non-200 code, an empty
                        // configValue, a status other than 1 and any exception but cancellation. A
                        // null from the !! accesses on the version fields lands in the catch and
                        // gives that toast too.
                        try {
                            val api = RetrofitClient(2).getService()
                            val response = api.request(request)
                            if (response.code == 200 && response.data != null) {
                                val configData = response.data
                                val configValue = configData?.configValue
                                if (!configValue.isNullOrEmpty()) {
                                    // configValue is a JSON string that is parsed into VersionInfo
                                    // only after it is known to be non-empty.
                                    val versionInfo: VersionInfo? = Gson().fromJson(configData?.configValue, VersionInfo::class.java)
                                    val status = configData?.status
                                    if (status == 1) {
                                        // When versionInfo or its versionId is null, this branch
                                        // posts no message at all.
                                        if (versionInfo != null && versionInfo.versionId != null) {
                                            // The dialog opens only when isNewerVersion returns
                                            // true for the installed version and the remote
                                            // versionId; otherwise the user gets the "latest"
                                            // toast.
                                            if (VersionMonitor.isNewerVersion(VersionRepository.check(), versionInfo.versionId!!)) {
                                                updateDialog = UpdateDialog(this@MineActivity, versionInfo.versionId!!, versionInfo.versionBody!!, versionInfo.downloadUrl!!, versionInfo.mustUpdate!!)
                                                updateDialog!!.show()
                                            } else {
                                                ToastCenter.postMessage("您已是最新版本")
                                            }
                                        }
                                    } else {
                                        ToastCenter.postMessage("您已是最新版本")
                                    }
                                } else {
                                    ToastCenter.postMessage("您已是最新版本")
                                }
                            } else {
                                ToastCenter.postMessage("您已是最新版本")
                            }
                        } catch (e: Exception) {
                            // Rethrowing keeps a cancel from onDestroy from being turned into a
                            // toast after the screen is gone.
                            if (e is CancellationException) throw e
                            ToastCenter.postMessage("您已是最新版本")
                        }
                    }
                }
            }
        })

        val rlInvite = findCachedView(R.id.rl_invite1) as RelativeLayout
        ClickHelper.setOnEventClickListener(rlInvite, object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                throttleClick {
                    MobclickAgent.onEvent(this@MineActivity, "xhys")
                    // open takes a page key and a title, while the record-query row further down
                    // uses load with a full URL.
                    WebActivity.open(this@MineActivity, "user_agreement", "用户协议")
                }
            }
        })
        val rlAbout = findCachedView(R.id.rl_gywm) as RelativeLayout
        ClickHelper.setOnEventClickListener(rlAbout, object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                throttleClick {
                    MobclickAgent.onEvent(this@MineActivity, "gywm")
                    startActivity<AboutActivity>()
                }
            }
        })

        val rlYjfk = findCachedView(R.id.rl_yjfk) as RelativeLayout
        ClickHelper.setOnEventClickListener(rlYjfk, object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                throttleClick {
                    MobclickAgent.onEvent(this@MineActivity, "yjfk")
                    startActivity<FeedbackActivity>()
                }
            }
        })
        val rlYs = findCachedView(R.id.rl_ys) as RelativeLayout
        ClickHelper.setOnEventClickListener(rlYs, object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                throttleClick {
                    MobclickAgent.onEvent(this@MineActivity, "ysxy")
                    WebActivity.open(this@MineActivity, "privacy_agreement", "隐私政策")
                }
            }
        })
        // Account cancel is two steps: this dialog, built with argument 0, confirms into
        // showCancelDialog, whose dialog, built with argument 1, then schedules the exit.
        val rlAccountUnregist = findCachedView(R.id.rl_account_unregist) as RelativeLayout
        ClickHelper.setOnEventClickListener(rlAccountUnregist, object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                throttleClick {
                    if (unregisterDialog == null) unregisterDialog = CancelDialog(this@MineActivity, 0)
                    // Confirming the first dialog leads to the final logout confirmation
                    unregisterDialog!!.autoClose(object : CancelDialog.OnConfirmListener {
                        override fun onConfirm() {
                            showCancelDialog()
                        }
                    })
                    unregisterDialog!!.show()
                }
            }
        })

        val rlSdk = findCachedView(R.id.rl_sdk) as RelativeLayout
        ClickHelper.setOnEventClickListener(rlSdk, object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                throttleClick {
                    WebActivity.open(this@MineActivity, "sdk_list_agreement", "第三方SDK列表")
                }
            }
        })

        val rlDetailed = findCachedView(R.id.rl_detailed) as RelativeLayout
        ClickHelper.setOnEventClickListener(rlDetailed, object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                throttleClick {
                    WebActivity.open(this@MineActivity, "detailed_list_agreement", "收集个人信息明示清单")
                }
            }
        })

        val rlDeleteUser = findCachedView(R.id.rl_delete_user) as RelativeLayout
        ClickHelper.setOnEventClickListener(rlDeleteUser, object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                throttleClick {
                    // The dialog is created once and its listener is replaced on each click;
                    // confirming toasts and schedules the same exitRunnable as the cancel flow.
                    if (deleteAccountDialog == null) deleteAccountDialog = DeleteAccountDialog(this@MineActivity)
                    deleteAccountDialog!!.setOnConfirmListener(object : DeleteAccountDialog.OnConfirmListener {
                        override fun onConfirm() {
                            Toast.makeText(this@MineActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                            handler.postDelayed(exitRunnable, 3000)
                        }
                    })
                    deleteAccountDialog!!.show()
                }
            }
        })
        val tvProtectBah = findCachedView(R.id.tv_protect_bah) as TextView
        // Assigning flags replaces every paint flag with underline alone rather than adding it to
        // the existing ones.
        tvProtectBah.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        ClickHelper.setOnEventClickListener(findCachedView(R.id.tv_protect_bah) as TextView, object : ClickHelper.OnEventClickListener {
            override fun onEventClick() {
                throttleClick {
                    // The page opens inside WebActivity through load, with the literal URL and
                    // title below.
                    val url = "https://beian.miit.gov.cn/#/Integrated/recordQuery"
                    val pageTitle = "ICP/IP地址/域名信息备案管理系统"
                    WebActivity.load(this@MineActivity, url, pageTitle)
                }
            }
        })

    }

    /**
     * Kept only while it is shown; a new dialog is created for each update check that finds a
     * newer version.
     */
    private var updateDialog: UpdateDialog? = null
    private var unregisterDialog: CancelDialog? = null
    private var deleteAccountDialog: DeleteAccountDialog? = null
    private var updateJob: Job? = null
    /**
     * Created lazily on the first findCachedView call and keyed by view id.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * The first call for an id runs findViewById and stores the result, and later calls return the
     * stored view. For example, the iv_check toggle casts the same id three times per click but
     * searches the hierarchy once. A null result is stored too, yet it reads back as null, so that
     * id is searched again next time.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        val cachedView = viewCache!![id]
        return if (cachedView == null) {
            val newView = findViewById<View>(id)
            viewCache!![id] = newView
            newView
        } else {
            cachedView
        }
    }

    /**
     * The no-argument constructor binds to the looper of the thread creating the activity, which
     * is the main thread; exitRunnable is posted here, not on mainHandler.
     */
    private var handler = Handler()

    /**
     * Resets the stored login state: the agreement check is unset, the session is inactive, token
     * and phone are stored as empty strings, and is_login is false. Then the app's screens close.
     */
    private val exitRunnable = Runnable {

        // If both the cancel and delete flows queued an exit, clearing the queue first keeps the
        // second one from running again.
        handler.removeCallbacksAndMessages(null)
        AgreementStateStore.getInstance().saveIsChecked(false)
        UserSession.setActive(false)
        TableRegistry.put("login_token", "")
        TableRegistry.put("is_login", false)
        TableRegistry.put("login_phone", "")
        // Runs after the token, phone and login flag are blanked, so by the time finishAffinity
        // closes the screens no stored login data is left.
        AtoStore.latestStore().clearLatestInfo()
        // finishAffinity ends this activity and those below it in the task that share its
        // affinity.
        finishAffinity()
    }

}
