/* Stand-in for the ad/config SDK's callbacks (see BasisTask). */
package com.androidx.basis.fore.linser

abstract class NetListener {
    abstract fun onFinish()
}

interface OaidListener {
    fun onResult(s: String?)
}
