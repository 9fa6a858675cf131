package toolkit.util.core.common

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Toast
import com.application.core.app.App

typealias TableRegistry = core.common.shared.tools.TableRegistry

/** The one status-bar helper (also StatusBarUtil, ImmersiveBar and the ext StatusBarUtils). */
object StatusBarUtils {
    /** Pads the top of [view] by the status bar's height. */
    fun setStatusBarPadding(context: Context, view: View?) {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        view?.setPadding(view.paddingLeft, height, view.paddingRight, view.paddingBottom)
    }

    fun setTopPadding(context: Context, view: View?) = setStatusBarPadding(context, view)

    fun applyTopPadding(context: Context, view: View?) = setStatusBarPadding(context, view)

    fun applyPadding(context: Context, view: View?) = setStatusBarPadding(context, view)

    fun setPaddingTop(context: Context, view: View?) = setStatusBarPadding(context, view)

    /** Dark status-bar icons on a light bar when [light], light icons otherwise. */
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        val decor = activity.window.decorView
        val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decor.systemUiVisibility = if (light) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
    }

    fun setStatusBarLight(activity: Activity, light: Boolean) = setLightStatusBar(activity, light)

    /** Content is laid out under a see-through status bar. */
    fun setFullScreen(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}

/** The one toast helper (also ToastCenter). */
object ToastUtils {
    fun showToast(msg: String) {
        Toast.makeText(App.CONTEXT, msg, Toast.LENGTH_SHORT).show()
    }

    fun postMessage(msg: String) = showToast(msg)
}

object ViewUtils {
    interface ClickListener {
        fun onClick()
    }

    fun setOnClick(view: View, listener: ClickListener) = view.setOnClickListener { listener.onClick() }
}
