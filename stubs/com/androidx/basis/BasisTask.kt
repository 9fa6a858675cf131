/*
 * Stand-in for the ad/config SDK (com.androidx.*): every switch is off, there is no OAID,
 * calls back at once, shows no ad.
 */
package com.androidx.basis

import com.androidx.basis.fore.linser.NetListener
import com.androidx.basis.fore.linser.OaidListener

object BasisTask {
    const val BASIS_TEN = "10"
    const val BASIS_ZERO = "0"

    fun exeTaskEventResultBoolen(event: Any?, type: Int) = false

    fun getOaid(listener: OaidListener) = listener.onResult(null)

    fun getConfAll(listener: NetListener) = listener.onFinish()

    fun setAgree(agree: Boolean) {}

    fun uploadClickPriAgree() {}

    fun uploadLaunchAndBj() {}

    fun isTotalWOnoff() = false

    fun isInsideLOnoff() = false

    /** Decodes nothing: the id comes back as given. */
    fun decryption(id: String) = id

    fun getBasisEntryByPID(id: String): Any? = null
}
