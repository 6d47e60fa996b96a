/*
 * Rewrites or short-circuits Retrofit requests according to the YLHeader annotation on the called
 * service method, found through the Invocation tag Retrofit puts on each request. Requests with no
 * tag or no annotation pass through unchanged. Branches are tried in order and the first match
 * wins: append public parameters, strip a string from the URL, or return the annotation's value as
 * a 200 response without touching the network.
 */
package com.telvolio.fast.network.di

import android.net.TrafficStats
import com.telvolio.fast.network.QueryParamUtil
import java.lang.reflect.Method
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Invocation

class YLHeaderInterceptor : Interceptor {

    /**
     * Maps null or empty to null, so callers test one case.
     */
    private fun getData(string: String?): String? {
        return if (string != null && string.isNotEmpty()) string else null
    }

    private fun getRetrofitMethod(request: Request): Method? {
        val invocation = request.tag(Invocation::class.java)
        return invocation?.method()
    }
    private fun removeFromUrl(request: Request, text: String): Request {
        //原始地址
        val originalUrl: String = request.url.toString()
        // Replaces every occurrence of text anywhere in the URL, not just the path prefix.
        return request.newBuilder().url(originalUrl.replace(text, "")).build()
    }

    /**
     * 添加公共参数
     */
    private fun addPublicParams(request: Request): Request {
        val url = request.url
        // pubParams always fills eight keys, so publicCommon is never empty and substring(1) only
        // drops its leading &.
        val publicParams: String = QueryParamUtil.publicCommon.substring(1)
        // Appends with "?", or with "&" when the URL already has a query string.
        return request.newBuilder().url(if (url.query == null) "$url?$publicParams" else "$url&$publicParams").build()
    }

    private fun ylHeader(method: Method?): YLHeader? {
        method?.let {
                for (annotation in method.annotations) {
                    if (annotation is YLHeader) return annotation
                }
        }
        return null
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // 设置网络流量统计标签
        TrafficStats.setThreadStatsTag(Thread.currentThread().id.toInt())
        val request = chain.request()
        val method = getRetrofitMethod(request) ?: return chain.proceed(request)
        val header = ylHeader(method) ?: return chain.proceed(request)
        // isSendPub is checked first, so a header with both isSendPub and replace only gets the
        // public parameters and keeps api/ in its URL.
        if (header.disabled && header.isSendPub) {
            return chain.proceed(addPublicParams(request))
        }
        val replace: String? = getData(header.replace)
        if (header.disabled && replace != null && replace.isNotEmpty()) {
            return chain.proceed(removeFromUrl(request, replace))
        }
        // Reached only when neither branch above matched; the reply has status 200 and no content
        // type, and the rest of the chain is skipped.
        if (getData(header.value) != null && getData(header.value)!!.isNotEmpty()) {
            return Response.Builder()
                .protocol(Protocol.HTTP_1_0)
                .code(200)
                .request(request)
                .message("ok")
                .body(
                    getData(header.value)!!.toResponseBody(null)
                )
                .build()
        }
        return chain.proceed(request)
    }
}
