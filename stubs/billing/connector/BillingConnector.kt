// Stand-in for the Google Play billing connector behind MainFragActivity.billingConnector();
// the connector library and the Play billing service are not served here. It answers "unpaid":
// subscribe reports BILLING_UNAVAILABLE and the purchase history is empty, unless a test's own
// call to setPurchasesForTest gives it purchases.
package billing.connector

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord

class BillingConnector(context: Context) {

    interface BillingEventListener {
        fun onPurchased(purchases: List<Purchase>)
        fun onBillingError(responseCode: Int, message: String)
    }

    fun interface PurchaseHistoryListener {
        fun onPurchaseHistory(responseCode: Int, records: List<PurchaseHistoryRecord>)
    }

    private val packageName = context.packageName
    private val handler = Handler(Looper.getMainLooper())
    private var listener: BillingEventListener? = null
    private var purchases: List<Purchase> = emptyList()

    fun setBillingEventListener(listener: BillingEventListener?): BillingConnector {
        this.listener = listener
        return this
    }

    /**
     * Opens no Play purchase screen, unlike the real billing flow: the answer is posted to the
     * main looper from the test purchases alone.
     */
    fun subscribe(activity: Activity, sku: String?) {
        val owned = purchases.filter { it.skus.contains(sku) }
        handler.post {
            if (owned.isEmpty()) {
                listener?.onBillingError(
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                    "Billing unavailable: $sku not paid"
                )
            } else {
                listener?.onPurchased(owned)
            }
        }
    }

    fun unsubscribe(activity: Activity, sku: String?) {
        val url = if (sku.isNullOrEmpty()) {
            "https://play.google.com/store/account/subscriptions"
        } else {
            "https://play.google.com/store/account/subscriptions?sku=$sku&package=$packageName"
        }
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun queryPurchaseHistory(historyListener: PurchaseHistoryListener) {
        val records = purchases.map { PurchaseHistoryRecord(it.originalJson, it.signature) }
        handler.post {
            historyListener.onPurchaseHistory(BillingClient.BillingResponseCode.OK, records)
        }
    }

    /** For tests only: the purchases this stand-in then reports as paid. */
    fun setPurchasesForTest(list: List<Purchase>) {
        purchases = list
    }
}
