package com.application.core.app

import android.app.Application
import android.content.Context
import app.schema.tables.appModules
import com.androidx.basis.BasisTask
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/** The one Application (also com.appbase.core.app.App). */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        startKoin {
            androidContext(this@App)
            modules(appModules)
        }
    }

    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }

    /** Third-party SDKs start only once the user has agreed; the ad/config SDK is told so. */
    fun initSdk() = BasisTask.setAgree(true)

    fun initSDK() = initSdk()

    fun initWork() = initSdk()

    companion object {
        @JvmField
        var CONTEXT: Context? = null

        @get:JvmName("appContext")
        val context: Context? get() = CONTEXT

        fun getContext() = CONTEXT
    }
}
