/* Stand-in for the app's ad helpers: no ad is shown, an ad container stays empty, an action behind an ad runs at once. */
package core.ads.common.tools

import android.app.Activity
import android.view.ViewGroup

fun Activity.loadAd(container: ViewGroup?) {}

fun loadBannerAd(activity: Activity, container: ViewGroup?) {}

fun Activity.runAfterAd(action: () -> Unit) = action()

fun Activity.runAfterFullAd(action: () -> Unit) = action()
