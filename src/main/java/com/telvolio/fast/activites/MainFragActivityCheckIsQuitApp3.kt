package com.telvolio.fast.activites

/**
 * No-op callback; invoking it has no effect and returns Unit.
 */
internal object MainFragActivityCheckIsQuitApp3 : () -> Unit {
    override fun invoke() = Unit
}
