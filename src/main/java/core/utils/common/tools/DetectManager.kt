/*
 * Gives shorter names for the registry and the status-bar helper, and wires a view's clicks to a
 * ConfirmListener.
 */
package core.utils.common.tools

import android.view.View

typealias TableRegistry = core.common.shared.tools.TableRegistry
typealias StatusBarUtil = toolkit.util.core.common.StatusBarUtils

object DetectManager {
    interface ConfirmListener {
        fun onConfirm()
    }

    /**
     * If the view is null, no listener is set and the call returns null.
     */
    fun setDetectListener(view: View?, listener: ConfirmListener) = view?.setOnClickListener { listener.onConfirm() }
}
