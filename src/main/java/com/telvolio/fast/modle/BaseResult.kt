package com.telvolio.fast.modle

/**
 * 接口返回的公共部分；code 200 is success.
 */
open class BaseResult {
    /**
     * Defaults to 0 when the response has no code field, so a missing code never reads as success.
     */
    var code: Int = 0
}
