/*
 * Connects a Google Play billing client wrapper for the screen's lifetime and passes its results
 * to a BillingView. onCreate connects and onDestroy disconnects. loadSubscribeSku fetches product
 * details, buy launches the purchase flow, and handleBillingResult turns the returned activity
 * result into a success or failure callback. Purchases are tagged with REQUEST_CODE_BUY so that
 * only their results are handled.
 */
package com.dalvolix.best.cleaner.accelerator.billing;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.gen.rxbilling.client.RxBillingImpl;
import com.gen.rxbilling.flow.RxBillingFlow;

import java.util.List;

public class BillingPresenter {

    public interface BillingView {
        void onGetPurchaseSku(List<SkuDetails> skuDetails);

        void onGetSubscribeSku(List<SkuDetails> skuDetails);

        void onBuyLoadSuccess();

        void onErrorBilling(Throwable throwable);

        void onPayFailed(String message);

        void onPaySuccess(String sku);
    }

    /**
     * Tags the purchase activity that buy launches; handleBillingResult ignores a result carrying
     * any other code, such as 1002.
     */
    private static final int REQUEST_CODE_BUY = 1001;

    private final BillingView view;
    private final RxBillingImpl rxBilling;
    private final RxBillingFlow rxBillingFlow;

    public BillingPresenter(BillingView view, RxBillingImpl rxBilling, RxBillingFlow rxBillingFlow) {
        this.view = view;
        this.rxBilling = rxBilling;
        this.rxBillingFlow = rxBillingFlow;
    }

    public void onCreate() {
        rxBilling.connect();
    }

    public void onDestroy() {
        rxBilling.disconnect();
    }

    public void loadSubscribeSku(List<String> skus) {
        rxBilling.getSkuDetails(skus, new RxBillingImpl.Callback<List<SkuDetails>>() {
            @Override
            public void onSuccess(List<SkuDetails> skuDetails) {
                view.onGetSubscribeSku(skuDetails);
            }

            @Override
            public void onError(Throwable throwable) {
                view.onErrorBilling(throwable);
            }
        });
    }

    /**
     * A null product (not loaded yet) buys nothing.
     */
    public void buy(SkuDetails skuDetails, Activity activity) {
        if (skuDetails == null) {
            return;
        }
        rxBillingFlow.buyItem(activity, skuDetails, REQUEST_CODE_BUY);
        // Reported as soon as the flow is launched, before the user has paid; the payment outcome
        // arrives later through handleBillingResult.
        view.onBuyLoadSuccess();
    }

    public void handleBillingResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_BUY) {
            return;
        }
        rxBillingFlow.handleActivityResult(data, new RxBillingImpl.Callback<Purchase>() {
            @Override
            public void onSuccess(Purchase purchase) {
                // Only the first product id of the purchase is passed on.
                view.onPaySuccess(purchase.getSkus().get(0));
            }

            @Override
            public void onError(Throwable throwable) {
                // The view receives only the message text, which can be null for an exception
                // without a message.
                view.onPayFailed(throwable.getMessage());
            }
        });
    }
}
