package com.telvolio.fast.fragments

/**
 * Empty callback used by resetDisconnectStateView.
 */
internal object ResetDisconnectNoOp : () -> Unit {
    /**
     * Does nothing, so invoking it has no side effects.
     */
    override fun invoke() {}
}
