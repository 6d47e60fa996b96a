/*
 * Mutable holder for one interstitial ad's load and show times.
 */
package com.fast.adlibrary.model

import androidx.annotation.Keep

@Keep
data class AdInterstitialAd(
    // 广告加载时间
    var timeLoad: Long,
    // 广告展示时间
    var timeShow: Long,
) {
    companion object
}
