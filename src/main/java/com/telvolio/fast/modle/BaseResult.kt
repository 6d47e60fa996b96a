package com.telvolio.fast.modle

/**
 * 接口返回的公共部分；code 200 is success, msg the server's text.
 */
open class BaseResult {
    var code: Int = 0
    var msg: String? = null
}
