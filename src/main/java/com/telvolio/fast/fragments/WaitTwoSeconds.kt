/*
 * Suspends the calling coroutine for two seconds without blocking its thread.
 */
package com.telvolio.fast.fragments

import kotlinx.coroutines.delay

suspend fun waitTwoSeconds() {
    delay(2000)
}
