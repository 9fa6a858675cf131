/* Stand-in for the ad SDK's own store (see com.androidx.basis.BasisTask): it holds nothing. */
package com.androidx.utils

object PlateMmkvUtils {
    fun getBoolean(key: String) = false
}
