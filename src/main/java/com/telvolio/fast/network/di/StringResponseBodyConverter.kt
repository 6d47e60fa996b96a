/*
 * Reads the whole response body into a String, and use closes the body even if reading throws.
 */
package com.telvolio.fast.network.di

import okhttp3.ResponseBody
import retrofit2.Converter

class StringResponseBodyConverter : Converter<ResponseBody, String> {
    override fun convert(value: ResponseBody): String {
        value.use {
            return it.string()
        }
    }
}
