package com.telvolio.fast.fragments

import kotlinx.coroutines.delay

/**
 * Short pause used by onSelectNodeEvent.
 */
internal class SelectNodeDelay110Task {
    suspend fun run() {
        // Suspends without blocking the thread; cancelling the coroutine ends the wait early.
        delay(110)
    }
}
