/*
 * Turns an animated drawable's end event into a plain Kotlin callback, so a caller can chain work
 * after the animation finishes.
 */
package com.telvolio.fast.fragments

import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable

class AnimImageCallback(private val callback: () -> Unit) : Animatable2.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable?) {
        super.onAnimationEnd(drawable)
        callback()
    }

    override fun onAnimationStart(drawable: Drawable?) {
        super.onAnimationStart(drawable)
    }
}
