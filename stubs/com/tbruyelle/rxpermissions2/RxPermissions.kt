/* Stand-in for RxPermissions: asks through the activity's result registry and emits the combined answer once. */
package com.tbruyelle.rxpermissions2

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import io.reactivex.Observable

class RxPermissions(private val activity: ComponentActivity) {

    fun request(vararg permissions: String): Observable<Boolean> = requestEachCombined(*permissions).map { it.granted }

    fun requestEachCombined(vararg permissions: String): Observable<Permission> = Observable.create { emitter ->
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "rxpermissions#" + next++, ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            emitter.onNext(Permission(permissions.joinToString(), result.values.all { it }))
            emitter.onComplete()
        }
        // This always launches a request, even for permissions already granted, which
        // RxPermissions answers at once without asking.
        launcher.launch(arrayOf(*permissions))
    }

    private companion object {
        var next = 0
    }
}

class Permission(@JvmField val name: String, @JvmField val granted: Boolean)
