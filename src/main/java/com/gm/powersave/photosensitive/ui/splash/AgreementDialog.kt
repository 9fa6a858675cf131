package com.gm.powersave.photosensitive.ui.splash

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import common.privacy.ui.dialog.view.agreement.PrivacyCallback
import common.privacy.ui.dialog.view.agreement.PrivacyHelper

/** The agreement dialog of SplashActivityZs: PrivacyHelper's, declining is onDelay. */
object AgreementDialog {
    interface AgreementCallBack {
        fun onAgree()

        fun onDelay()
    }

    fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack) =
        PrivacyHelper.checkAgreement(activity, object : PrivacyCallback() {
            override fun onAgree() = callBack.onAgree()

            override fun onReject() = callBack.onDelay()
        })
}

/** Says why the phone-state permission is asked while the system asks it. */
class PhoneStatePermissionDialog(context: Context, type: String) : AlertDialog(context) {
    init {
        setMessage("为了保障账号安全和统计服务，需要获取设备信息（读取手机状态）权限")
    }
}
