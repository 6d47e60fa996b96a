/*
 * Thin wrappers over android.util.Log; the one-argument forms log under the fixed tag "LogUtil".
 */
package com.fast.adlibrary.utils

import android.util.Log

object LogUtil {
    private const val TAG = "LogUtil"

    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun d(msg: String) {
        Log.d(TAG, msg)
    }
}
