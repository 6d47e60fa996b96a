/*
 * Immutable record of one ad's load time and show time.
 */
package com.fast.adlibrary.model

import androidx.annotation.Keep

@Keep
data class AdRecord(
    // 广告加载时间
    val timeLoad: Long,
    // 广告展示时间
    val timeShow: Long,
) {
    companion object
}
