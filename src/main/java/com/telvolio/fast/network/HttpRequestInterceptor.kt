package com.telvolio.fast.network

import android.net.TrafficStats
import com.fast.adlibrary.utils.LogUtil
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 网络请求拦截器
 * 处理通用请求头和请求日志记录
 */
class HttpRequestInterceptor : Interceptor {
    /**
     * Runs first in the client's chain, so every request carries these headers before
     * YLHeaderInterceptor sees it; tagging the thread attributes socket traffic in TrafficStats to
     * this thread id.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // 设置网络流量统计标签
        TrafficStats.setThreadStatsTag(Thread.currentThread().id.toInt())
        
        val originalRequest = chain.request()
        
        // 生成 Sign 签名
        val tsInSecond = System.currentTimeMillis() / 1000
        // T-s and Sign must come from the same tsInSecond value, or the server cannot recompute
        // the signature.
        val signature = QueryParamUtil.headerSign(tsInSecond.toString())
        
        // 构建新的请求，添加通用请求头
        val requestBuilder: Request.Builder =
            originalRequest.newBuilder()
                .header("Content-Type", "application/json;charset=UTF-8")
                .header("T-s", tsInSecond.toString())
                .header("App", "Photon VPN")
                .header("Sign", signature)
                .header("Pbv", "1.16")
        
        LogUtil.e(requestBuilder.toString())
        // Headers use header(), so they replace any same-named header already on the request
        // rather than adding a second one.
        // 执行请求
        return chain.proceed(requestBuilder.build())
    }
}
