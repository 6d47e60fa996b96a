package com.telvolio.fast.fragments

/**
 * Callback passed by showNativeAd; ignores its argument.
 */
internal object ShowNativeAdCallback : (Any) -> Unit {
    /**
     * Ignores its argument, so whatever is passed has no effect.
     */
    override fun invoke(it: Any) {}
}
