/*
 * Turns a String into a JSON request body by writing it as UTF-8 into an okio Buffer and sending
 * those bytes with the application/json media type.
 */
package com.telvolio.fast.network.di

import java.io.OutputStreamWriter
import java.io.Writer
import java.nio.charset.Charset
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter

class StringRequestBodyConverter : Converter<String, RequestBody> {

    companion object {
        val MEDIA_TYPE: MediaType? = "application/json; charset=UTF-8".toMediaTypeOrNull()
        val UTF_8: Charset = Charset.forName("UTF-8")
    }

    override fun convert(value: String): RequestBody {
        val buffer = Buffer()
        val writer: Writer = OutputStreamWriter(buffer.outputStream(), UTF_8)
        writer.write(value)
        // close flushes the writer; without it, buffered characters might not reach the Buffer
        // before readByteString.
        writer.close()
        return buffer.readByteString().toRequestBody(MEDIA_TYPE)
    }

}
