/*
 * Adds signing headers to every OkHttp request before it proceeds. intercept reads the current
 * time in seconds, sign derives a two-round MD5 hex digest from Const.APP, that timestamp and
 * Const.APPHeaderSecret, and the builder sets content type, timestamp, app, signature and version
 * headers.
 */
package com.fast.adlibrary.utils.http

import com.fast.adlibrary.Const
import java.io.IOException
import java.security.MessageDigest
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

// 自定义 OkHttpClient 请求拦截器
class HttpRequestInterceptor : Interceptor {
    /**
     * Each digest byte becomes two lowercase hex chars, giving 32 chars for MD5's 16 bytes.
     */
    private fun getMD5StringBuffer(sourceStr: String): StringBuffer {
        val messageDigest = MessageDigest.getInstance("MD5")

        messageDigest.update(sourceStr.toByteArray())
        val byteArray = messageDigest.digest()
        val md5StrBuff = StringBuffer()
        val len = byteArray.size
        for (i in 0 until len) {
            var value = byteArray[i].toInt()
            // Kotlin bytes are signed: -1 becomes 255, printed as "ff".
            if (value < 0) {
                value += 256
            }
            // Pads small values, so 10 prints as "0a", not "a".
            if (value < 16) {
                md5StrBuff.append("0")
            }
            md5StrBuff.append(Integer.toHexString(value))
        }
        return md5StrBuff
    }

    /**
     * 32位小写
     */
    private fun getMD5ToLow32(sourceStr: String): String? {
        var result: String? = null
        try {
            result = this.getMD5StringBuffer(sourceStr).toString().lowercase(Locale.getDefault())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun sign(timeStamp: String): String? {
        // The second round hashes APP plus timestamp plus the last 8 chars of this first hash.
        val firstHash = getMD5ToLow32(Const.APP + timeStamp + Const.APPHeaderSecret)
        return this.getMD5ToLow32(
            Const.APP + timeStamp + (if (firstHash != null) firstHash.substring(firstHash.length - 8, firstHash.length) else null)
        )
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The same seconds value is signed and sent as T-s.
        val timeStampSec = System.currentTimeMillis() / 1000

        val signString = sign(timeStampSec.toString())


        val request: Request = chain.request().newBuilder() // 设置自定义http请求头
            .header("Content-Type", "application/json;charset=UTF-8")
            .header("T-s", timeStampSec.toString())
            .header("App", Const.APP)
            .header("Sign", signString.toString())
            .header("Pbv", Const.APP_VERSION_NAME)
            .build()
        return chain.proceed(request)
    }
}
