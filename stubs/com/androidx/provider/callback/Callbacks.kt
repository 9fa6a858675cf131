/* Stand-in for the ad SDK's callbacks (see com.androidx.basis.BasisTask). */
package com.androidx.provider.callback

interface ClassifyListener {
    fun success()

    fun error(msg: String?)
}

interface ResourceCallback {
    fun onClose()

    fun onShow()
}
