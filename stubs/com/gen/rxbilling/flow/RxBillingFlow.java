// Stand-in for com.gen.rxbilling.flow.RxBillingFlow (RxBilling library, served by no registry) and
// for the app store's purchase screen, which does not exist here. buyItem starts the purchase
// screen for a result; the result handed back through onActivityResult is a purchase only when a
// test called approveNextPurchase() before the buy, otherwise the purchase is cancelled.
package com.gen.rxbilling.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.gen.rxbilling.client.RxBillingImpl;
import com.gen.rxbilling.connection.BillingServiceFactory;

import org.json.JSONException;

public class RxBillingFlow {

    public static final String ACTION_PURCHASE = "com.gen.rxbilling.flow.PURCHASE";

    private static boolean approveNext;

    private String pendingSku;
    private boolean pendingApproved;

    /**
     * Context and factory are ignored; the library binds the billing service through them.
     */
    public RxBillingFlow(Context context, BillingServiceFactory factory) {
    }

    /** Test call: the next purchase flow started is approved by the store. */
    public static void approveNextPurchase() {
        approveNext = true;
    }

    public void buyItem(Activity activity, SkuDetails skuDetails, int requestCode) {
        pendingSku = skuDetails.getSku();
        pendingApproved = approveNext;
        approveNext = false;
        activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", pendingSku), requestCode);
    }

    /** The outcome of the purchase flow started by buyItem. */
    public void handleActivityResult(Intent data, RxBillingImpl.Callback<Purchase> callback) {
        String sku = pendingSku;
        boolean approved = pendingApproved;
        pendingSku = null;
        pendingApproved = false;
        if (sku == null || !approved) {
            callback.onError(new Exception("Purchase cancelled"));
            return;
        }
        RxBillingImpl.addPurchase(sku);
        try {
            callback.onSuccess(new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":0,\"purchaseToken\":\"token-"
                    + sku + "\"}", ""));
        } catch (JSONException e) {
            callback.onError(e);
        }
    }
}
