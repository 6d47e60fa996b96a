package com.telvolio.fast.fragments

import androidx.lifecycle.Observer

/**
 * Observer that forwards every change to the wrapped function.
 * Two observers are equal when they wrap the same function.
 */
internal class HomeIcsFragmentObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        function(t)
    }

    override fun equals(other: Any?): Boolean {
        // Equality follows the wrapped function, so an observer wrapping the same function counts
        // as the same observer.
        return other is HomeIcsFragmentObserver && function == other.function
    }

    override fun hashCode(): Int {
        // Kept consistent with equals, so equal observers hash the same.
        return function.hashCode()
    }
}
