/* Stand-in for the ad SDK's splash ad (see com.androidx.basis.BasisTask): none shows. */
package com.androidx.provider.luck

import android.app.Activity
import android.widget.FrameLayout
import com.androidx.provider.callback.ResourceCallback

object LuckWork {
    /** Shows no ad: closes at once. */
    fun loadS(activity: Activity, entry: Any?, container: FrameLayout?, full: Boolean, callback: ResourceCallback) =
        callback.onClose()
}
