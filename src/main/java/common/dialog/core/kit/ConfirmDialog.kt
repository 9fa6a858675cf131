package common.dialog.core.kit

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri

/** The app's dialogs: a message, a confirm button and, unless [cancel] is null, a cancel button. */
open class ConfirmDialog(context: Context, message: CharSequence, confirm: String = "确定", cancel: String? = "取消") :
    AlertDialog(context) {
    var onConfirm: () -> Unit = {}
    var onCancel: () -> Unit = {}

    init {
        setMessage(message)
        setButton(BUTTON_POSITIVE, confirm) { _, _ -> onConfirm() }
        if (cancel != null) setButton(BUTTON_NEGATIVE, cancel) { _, _ -> onCancel() }
    }
}

/** Type 0 asks to unregister, type 1 asks again. */
class CancelDialog(context: Context, type: Int) : ConfirmDialog(
    context, if (type == 0) "注销账号后，您的数据将被清除且无法恢复，确定注销吗？" else "请再次确认：是否注销账号？"
) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    /** The dialog closes itself on confirm, then [listener] runs. */
    fun autoClose(listener: OnConfirmListener) {
        onConfirm = listener::onConfirm
    }
}

class DeleteAccountDialog(context: Context) : ConfirmDialog(context, "撤销同意后将无法继续使用本应用，确定撤销《用户协议》与《隐私政策》吗？") {
    interface OnConfirmListener {
        fun onConfirm()
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        onConfirm = listener::onConfirm
    }
}

/** A newer version: confirm opens [downloadUrl]; a must-update one can't be put off. */
class UpdateDialog(context: Context, versionId: String, versionBody: String, downloadUrl: String, mustUpdate: Boolean) :
    ConfirmDialog(context, "发现新版本 V$versionId\n$versionBody", "立即更新", if (mustUpdate) null else "以后再说") {
    init {
        setCancelable(!mustUpdate)
        onConfirm = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))) }
    }
}
