/*
 * Callback receiving an int code and a list of PurchaseHistoryRecord objects.
 */
package com.telvolio.fast.billing;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

public interface BillingHistoryListener {

    public void onFinish(int code);

    public void onHistoryList(List<PurchaseHistoryRecord> list);
}
