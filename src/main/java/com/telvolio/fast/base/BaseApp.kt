package com.telvolio.fast.base

import android.app.Application
import androidx.multidex.MultiDex
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
open class BaseApp : Hilt_BaseApp(){

    companion object {
        @JvmStatic
        lateinit var appContext: Application
            private set
    }

    override fun onCreate() {
        super.onCreate()
        MultiDex.install(this)
        // Set after super.onCreate, so appContext must not be read before the Application is
        // created.
        appContext =this
    }

}
