/*
 * Reads and writes one JSON-like string under key "AdReCordList" in the default MMKV store; reads
 * fall back to "[]".
 */
package com.fast.adlibrary.utils

import com.tencent.mmkv.MMKV

object KVUtil {

    fun getAdReCordListStr(): String? {
        // 操作数据库
        return MMKV.defaultMMKV()?.decodeString("AdReCordList", "[]")
    }


    fun setAdReCordListStr(recordListBeanStr: String) {
        // 操作数据库
        MMKV.defaultMMKV()?.encode("AdReCordList", recordListBeanStr)
    }

}
