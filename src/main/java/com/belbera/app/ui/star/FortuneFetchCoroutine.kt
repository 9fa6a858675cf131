/*
 * Suspending extension that requests fortune data from FortuneApi using the given key and the
 * activity's astroId. On an "ok" reply it applies the data to the activity and then refreshes it.
 * Any exception is caught, so the caller never sees one.
 */
package com.belbera.app.ui.star

import core.network.shared.tools.FortuneApi

import me.jessyan.autosize.utils.LogUtils

internal suspend fun FortuneBaseActivity.fortuneFetch(appKey: String) {
    try {
        val paramMap = hashMapOf<String, Any>(
            "appkey" to appKey,
            "astroid" to this.astroId,
        )
        val resp = try {
            FortuneApi(3).build().fetch(paramMap)
        } catch (e: Exception) {
            return
        }

        try {
            // Any msg other than "ok" is logged, and the activity is left unchanged.
            if (resp.msg != "ok") {
                LogUtils.e(resp.msg)
                return
            }

            this.applyBean(resp)

            this.refresh()
        } catch (e: Exception) { }
    } catch (e: Exception) { }
}
