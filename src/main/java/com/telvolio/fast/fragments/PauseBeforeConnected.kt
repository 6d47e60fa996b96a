/*
 * Suspends the calling coroutine for 600 ms without blocking its thread.
 */
package com.telvolio.fast.fragments

import kotlinx.coroutines.delay

suspend fun pauseBeforeConnected() {
    delay(600)
}
