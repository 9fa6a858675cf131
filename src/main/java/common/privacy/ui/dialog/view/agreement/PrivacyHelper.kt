/*
 * Shows the agree/disagree dialog and routes the choice to a PrivacyCallback; each call builds and
 * shows a new dialog.
 */
package common.privacy.ui.dialog.view.agreement

import android.app.Activity
import common.dialog.core.kit.ConfirmDialog

abstract class PrivacyCallback {
    abstract fun onAgree()

    abstract fun onReject()
}

/** The one agreement dialog (also AgreementDialog, which SplashActivityZs calls). */
object PrivacyHelper {
    fun checkAgreement(activity: Activity, callback: PrivacyCallback) {
        ConfirmDialog(activity, "欢迎使用！请您阅读并同意《用户协议》和《隐私政策》后开始使用。", "同意", "不同意").apply {
            // Back presses and outside taps can't dismiss it, so the user has to pick one of the
            // two buttons.
            setCancelable(false)
            onConfirm = callback::onAgree
            onCancel = callback::onReject
        }.show()
    }
}
