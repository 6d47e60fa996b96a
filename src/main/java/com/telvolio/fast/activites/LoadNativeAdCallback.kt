/*
 * Handles the result of a native ad load for the activity's home fragment. A successful load shows
 * the ad only when isShowAd is set. A failed load always tears the ad down, whatever the value of
 * isShowAd.
 */
package com.telvolio.fast.activites

import com.fast.adlibrary.utils.LogSendFactory
import com.telvolio.fast.fragments.HomeIcsFragment

internal class LoadNativeAdCallback(
    private val isShowAd: Boolean,
    private val activity: MainFragActivity,
) : (Boolean) -> Unit {
    override fun invoke(loaded: Boolean) {
        if (isShowAd && loaded) {
            // If no home fragment exists, a debug log with code 500 is sent and the block yields
            // null, so the safe call below shows nothing.
            val fragment = activity.homeFragment() ?: run {
                LogSendFactory.sendLog4Debug(
                    LogSendFactory.params(
                        platform = "Native",
                        placement = "show",
                        errorCode = 500,
                        errorMessage = "HomeFragment is empty",
                    ),
                )
                null
            }
            fragment?.showNativeAd()
        }
        if (!loaded) {
            activity.homeFragment()?.destroyNativeAd()
        }
    }
}
