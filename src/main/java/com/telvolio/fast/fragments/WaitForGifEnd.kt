/*
 * Suspends for gifStart1's duration less 5 ms (800 waits 795); a null GIF waits 0.
 */
package com.telvolio.fast.fragments

import kotlinx.coroutines.delay

suspend fun HomeIcsFragment.waitForGifEnd() {
    val duration = gifStart1?.duration ?: 0
    val wait = if (duration > 5) {
        duration - 5
    } else {
        duration
    }
    delay(wait.toLong())
}
