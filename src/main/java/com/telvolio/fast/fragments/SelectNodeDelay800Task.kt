package com.telvolio.fast.fragments

import kotlinx.coroutines.delay

/**
 * Longer pause used by onSelectNodeEvent.
 */
internal class SelectNodeDelay800Task {
    suspend fun run() {
        // Suspends without blocking the thread; cancelling the coroutine ends the wait early.
        delay(800)
    }
}
