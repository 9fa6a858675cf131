/* Stand-in for the native ad of the Mine screen: the container stays empty. */
package common.ext.core.kit

import android.app.Activity
import android.view.ViewGroup

fun Activity.showNativeAd(container: ViewGroup?) {}
