package com.telvolio.fast.modle

/**
 * v5/sub 返回的订阅信息，原文缓存为 subscribe_D；expirtime is in seconds.
 */
data class SubscribeBean(
    var expirtime: Long = 0
) : BaseResult()
