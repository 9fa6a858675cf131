/*
 * Alias for the status bar helper, plus a click helper that forwards a view's clicks to a
 * no-argument listener.
 */
package com.toolkit.common.util

import android.view.View

typealias StatusBarUtil = toolkit.util.core.common.StatusBarUtils

object ClickUtils {
    interface OnClickListener {
        fun onClick()
    }

    fun setOnClickListener(view: View, listener: OnClickListener) = view.setOnClickListener { listener.onClick() }
}
