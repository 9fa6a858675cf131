/* Stand-in for the ad SDK's ad config (see com.androidx.basis.BasisTask): ready at once. */
package com.androidx.provider.tools

import android.content.Context
import com.androidx.provider.callback.ClassifyListener

object LuckResult {
    fun init(context: Context, listener: ClassifyListener) = listener.success()
}
