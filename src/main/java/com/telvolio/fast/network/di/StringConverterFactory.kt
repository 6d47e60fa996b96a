/*
 * Makes a Retrofit converter factory that turns every response into text and only String request
 * bodies into text bodies; create() is the only way to get an instance, since the constructor is
 * private.
 */
package com.telvolio.fast.network.di

import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Every response body is read as its raw text; String request bodies are sent as UTF-8 JSON text.
 */
class StringConverterFactory private constructor() : Converter.Factory() {

    companion object {
        fun create(): StringConverterFactory {
            return StringConverterFactory()
        }
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // The declared type is ignored, so this never returns null, and factories added after this
        // one are never asked to convert responses.
        return StringResponseBodyConverter()
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // Null lets Retrofit try the next factory for bodies that are not String.
        return if (type == String::class.java) StringRequestBodyConverter() else null
    }
}
