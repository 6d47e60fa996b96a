// Stand-in for Tencent's MMKV key-value store, kept on SharedPreferences; the real library is
// Android-native (it can't load on a JVM) and is not served here.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()

    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()

    fun encode(key: String, value: Long): Boolean = prefs.edit().putLong(key, value).commit()

    fun encode(key: String, value: String?): Boolean = prefs.edit().putString(key, value).commit()

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun decodeInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    fun decodeLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

    fun decodeString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    fun remove(key: String) {
        prefs.edit().remove(key).commit()
    }

    companion object {
        private var defaultInstance: MMKV? = null

        /** Opens the default store; until then defaultMMKV() gives null. */
        @JvmStatic
        fun initialize(context: Context): String {
            val name = "mmkv.default"
            defaultInstance = MMKV(context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE))
            return name
        }

        /**
         * Gives null before initialize in this stub, where MMKV throws IllegalStateException.
         */
        @JvmStatic
        fun defaultMMKV(): MMKV? = defaultInstance
    }
}
