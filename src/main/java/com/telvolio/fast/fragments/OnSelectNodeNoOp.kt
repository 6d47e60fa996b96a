package com.telvolio.fast.fragments

/**
 * Empty callback used by onSelectNodeEvent.
 */
internal object OnSelectNodeNoOp : () -> Unit {
    /**
     * Does nothing, so invoking it has no side effects.
     */
    override fun invoke() {}
}
