/*
 * Status-bar alias, a click helper, and String extensions that use the string as a TableRegistry
 * key.
 */
package common.util.core.ext

import android.view.View
import core.common.shared.tools.TableRegistry

typealias StatusBarUtils = toolkit.util.core.common.StatusBarUtils

object ClickUtils {
    interface OnViewClickListener {
        fun onViewClick()
    }

    fun onClick(view: View, listener: OnViewClickListener) = view.setOnClickListener { listener.onViewClick() }
}

fun String.save(value: Any?) = TableRegistry.put(this, value)

/**
 * The value is read as a boolean, so only keys saved with boolean values read back as saved.
 */
fun String.read() = TableRegistry.getBoolean(this)
