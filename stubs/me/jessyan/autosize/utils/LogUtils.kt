/* Stand-in for AndroidAutoSize's LogUtils. */
package me.jessyan.autosize.utils

import android.util.Log

object LogUtils {
    fun e(msg: String?) {
        Log.e("AutoSize", msg ?: "")
    }
}
