/* Stand-in for the ad SDK's time call (see com.androidx.basis.BasisTask). */
package com.androidx.media

object ContentProvider {
    fun getTime() = System.currentTimeMillis()
}
