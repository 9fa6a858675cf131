/*
 * Forwards permission requests to PermissionHelper and ad loading to the activity's loadAd
 * extension.
 */
package toolkit.helper.core.common

import android.app.Activity
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import core.ads.common.tools.loadAd
import core.view.shared.tools.PermissionHelper

object CommonUtils {
    /**
     * PermissionHelper asks only for READ_PHONE_STATE and calls onGranted only when that
     * permission is granted.
     */
    fun requestPermission(activity: ComponentActivity, onGranted: () -> Unit) = PermissionHelper.request(activity, onGranted)

    fun showAd(activity: Activity, container: ViewGroup?) = activity.loadAd(container)
}
