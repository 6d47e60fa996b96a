/*
 * Converts dp to pixels and gives the screen width, both from the system display metrics.
 */
package com.telvolio.fast.util

import android.content.res.Resources

object DisplayUtil {

    fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun widthPixels(): Int {
        return Resources.getSystem().displayMetrics.widthPixels
    }
}
