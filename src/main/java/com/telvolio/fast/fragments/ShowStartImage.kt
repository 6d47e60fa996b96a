package com.telvolio.fast.fragments

import com.telvolio.fast.R

/**
 * Shows the start image, repeated 200 times, as a callback, with nothing run afterwards.
 */
class ShowStartImage(private val fragment: HomeIcsFragment) : () -> Unit {
    override fun invoke() {
        fragment.animImage(R.mipmap.start2, 200, {})
    }
}
