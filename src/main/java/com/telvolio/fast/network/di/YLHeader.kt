package com.telvolio.fast.network.di

/**
 * Runtime retention is required because YLHeaderInterceptor reads it by reflection from the
 * Retrofit Invocation tag.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class YLHeader(
    /**
     * 是否启用 [replace] / [isSendPub] 处理
     */
    val disabled: Boolean = false,
    /**
     * 不为空时直接返回 value，不发起网络请求
     */
    val value: String = "",
    /**
     * 从请求地址中去掉的字符串，需要 [disabled] = true
     */
    val replace: String = "",
    /**
     * [disabled] = true 时是否追加公共参数
     */
    val isSendPub: Boolean = false
)
