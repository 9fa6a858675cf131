/* Stand-in for the account SDK: it has no account to give, so the callback is never called. */
package com.ny.key

abstract class AccountCallBack {
    abstract fun callshowInfro(p0: String?)
}

object KeyInfro {
    fun getAcccount(appSource: String, refresh: Boolean, extra: Any?, callBack: AccountCallBack) {}
}
