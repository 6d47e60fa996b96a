package com.telvolio.fast.util.ext

import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchaseHistoryRecord
import com.google.gson.Gson
import com.telvolio.fast.activites.MainFragActivity
import com.telvolio.fast.billing.BillingHistoryListener
import com.telvolio.fast.billing.Security
import com.telvolio.fast.model.SharedViewModel
import com.telvolio.fast.model.SubscribeEvent
import com.telvolio.fast.modle.SubscribeBean
import com.telvolio.fast.network.QueryParamUtil
import de.blinkt.openvpn.utils.CacheUtil

// The app holds no Play public key, so Security.verifyPurchase passes no purchase here.
private const val BASE64_PUBLIC_KEY = ""

/**
 * Drops the cached subscription: the sub flag and the v5/sub answer.
 */
fun clearSubscribeState() {
    // Flag first, then the cached answer. Both go on every path that finds no subscription.
    CacheUtil.saveSub(false)
    CacheUtil.removeSubscribe_D()
}

/**
 * Restores purchases: the billing history, each record checked with Security, the verified ones
 * sent to v5/sub, whose answer is cached as subscribe_D together with the sub flag. No verified
 * purchase clears the cached subscription. isShow tells the user the outcome.
 */
fun MainFragActivity.queryHistoryAsync(isShow: Boolean) {
    // Scoped to the activity, so its fragments share this SharedViewModel and receive the event.
    val model = ViewModelProvider(this).get(SharedViewModel::class.java)
    val listener = object : BillingHistoryListener {
        // Filled only by onHistoryList. Each call builds its own listener, so two restores never
        // share the list.
        private val subInfo = ArrayList<Map<String, String>>()

        override fun onHistoryList(list: List<PurchaseHistoryRecord>) {
            for (record in list) {
                // A record that fails verification is dropped without a message.
                if (Security.verifyPurchase(BASE64_PUBLIC_KEY, record.originalJson, record.signature)) {
                    subInfo.add(QueryParamUtil.subInfoParams(record.originalJson))
                }
            }
        }

        override fun onFinish(code: Int) {
            // On a billing failure the cached subscription is left as it was, not cleared.
            if (code != BillingClient.BillingResponseCode.OK) {
                dismissProgress()
                if (isShow) showToast("Restore failed, please try again!")
                return
            }
            // Saved only when the history query itself succeeded, whether or not any purchase
            // verified.
            CacheUtil.savePurchaseQueryDate(System.currentTimeMillis())
            if (subInfo.isEmpty()) {
                clearSubscribeState()
                // 500 is the not-subscribed event, the same as a server answer without code 200.
                model.subscribeEvent(SubscribeEvent(500))
                dismissProgress()
                if (isShow) showToast("No subscription to restore")
                return
            }
            // On a network error the cached subscription is left unchanged.
            request({
                netWorkService.uploadSubscribe(
                    QueryParamUtil.requestBody(
                        hashMapOf(
                            "uuid" to CacheUtil.getUUId(),
                            "sub_info" to QueryParamUtil.subInfoString(subInfo),
                        )
                    )
                )
            }, { data ->
                // The answer is the subscription itself; code 200 means an active one.
                val isSub = Gson().fromJson(data, SubscribeBean::class.java)?.code == 200
                if (isSub) {
                    // The raw answer is cached as text, so later readers parse it again as
                    // SubscribeBean.
                    CacheUtil.saveSubscribe_D(data)
                    CacheUtil.saveSub(true)
                } else {
                    clearSubscribeState()
                }
                model.subscribeEvent(SubscribeEvent(if (isSub) 200 else 500))
                dismissProgress()
                if (isShow) showToast(if (isSub) "Restored successfully!" else "No subscription to restore")
            }, error = {
                dismissProgress()
                if (isShow) showToast("Restore failed, please try again!")
            })
        }
    }
    // onHistoryList has to run first, because onFinish reads the list it fills.
    billingConnector().queryPurchaseHistory { code, records ->
        listener.onHistoryList(records)
        listener.onFinish(code)
    }
}

/**
 * Same JVM signature as the extension above, so it needs its own name. Java calls it as a static
 * with the activity first.
 */
@JvmName("queryHistoryAsyncOf") fun queryHistoryAsync(activity: MainFragActivity, isShow: Boolean) = activity.queryHistoryAsync(isShow)
