package com.telvolio.fast.activites

/**
 * No-op callback; invoking it has no effect and returns Unit.
 */
internal object MainFragActivityCheckUpdate21 : () -> Unit {
    override fun invoke() = Unit
}
