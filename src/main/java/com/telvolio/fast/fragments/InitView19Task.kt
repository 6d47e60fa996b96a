package com.telvolio.fast.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the IO part of initView first, then the part that touches the UI on the main thread.
 */
internal class InitView19Task(private val fragment: HomeIcsFragment) {
    suspend fun run() {
        withContext(Dispatchers.IO) { fragment.initView19Io() }
        // Runs only after the IO part has returned, so the main-thread part can rely on its
        // results.
        withContext(Dispatchers.Main) { fragment.initView19Main(fragment) }
    }
}
