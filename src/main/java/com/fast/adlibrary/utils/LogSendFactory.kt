/*
 * Builds ad-log parameters and sends them as a GET to the debug log endpoint. params fills three
 * entries keyed by Const names and packs the code and message into a JSON template. sendLog4Debug
 * appends these after the public parameters and act=ad, then enqueues the call on a shared client,
 * logging failures and closing each response.
 */
package com.fast.adlibrary.utils

import com.fast.adlibrary.Const
import com.fast.adlibrary.utils.http.HttpRequestInterceptor
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object LogSendFactory {

    /**
     * Built on the first send and reused by every later call; each request passes through
     * HttpRequestInterceptor.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor(HttpRequestInterceptor()).build()
    }

    /**
     * 广告日志参数；platform/placement/errorCode/errorMessage are the same fields under the names
     * some callers use, defaulting to adForm/adLocation/code/msg.
     */
    fun params(
        adForm: String = Const.AD_FORM_INTERSTITIAL,
        adLocation: String = Const.AD_LOAD,
        code: Int = 200,
        msg: String = Const.MSG_SUCCESS,
        platform: String = adForm,
        placement: String = adLocation,
        errorCode: Int = code,
        errorMessage: String = msg,
    ): HashMap<String, String> {
        val params = hashMapOf<String, String>()
        params[Const.AD_FORM] = platform
        params[Const.AD_LOCATION] = placement
        // The message is wrapped in quotes, so errorCode 200 and message ok fill the template's
        // two slots with 200 and "ok".
        params[Const.AD_MSG] = String.format(Const.MSG_JSON, errorCode, "\"" + errorMessage + "\"")
        return params
    }

    /**
     * 上报广告日志到 debug/{API_VERSION}/log，带公共参数（Const.init / Const.pubParams 设置）
     */
    fun sendLog4Debug(params: Map<String, String>) {
        try {
            // toHttpUrl throws on a malformed URL; the catch below prints it and nothing is sent.
            val url = (Const.baseUrl + "debug/" + Const.API_VERSION + "/log?" + Const.pubParams).toHttpUrl()
                .newBuilder()
                .addQueryParameter("act", "ad")
            for ((key, value) in params) {
                url.addQueryParameter(key, value)
            }
            client.newCall(Request.Builder().url(url.build()).build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    LogUtil.e(e.toString())
                }

                override fun onResponse(call: Call, response: Response) {
                    // Closing releases the connection; the body is never read.
                    response.close()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
