/*
 * A confirm dialog with a fixed prompt and button label. One listener supplies both of its
 * callbacks.
 */
package toolkit.dialog.core.common

import android.content.Context
import common.dialog.core.kit.ConfirmDialog

class PermissionDialog(context: Context) : ConfirmDialog(context, "检测耗电需要开启“修改系统设置”权限，是否前往开启？", "去开启") {
    interface DialogListener {
        fun onConfirm()

        fun onCancel()
    }

    /**
     * Both callbacks are replaced together. The bound references keep the listener reachable for
     * as long as the dialog is.
     */
    fun setListener(listener: DialogListener) {
        onConfirm = listener::onConfirm
        onCancel = listener::onCancel
    }
}
