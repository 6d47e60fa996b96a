package com.telvolio.fast.base

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
open class BaseApp : Hilt_BaseApp(){

    companion object {
        @JvmStatic
        lateinit var appContext: Application
            private set
    }

    // Secondary dex files must be installed before the component is built in onCreate.
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Set after super.onCreate, so appContext must not be read before the Application is
        // created.
        appContext =this
    }

}
