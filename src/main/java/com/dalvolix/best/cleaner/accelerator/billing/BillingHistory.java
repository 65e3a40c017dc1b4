/*
 * Connects an RxBillingImpl in onCreate and disconnects it in onDestroy. Between the two,
 * getHistorySubscribe asks it for purchases and passes either the list or the error on to the
 * BillingHistoryView.
 */
package com.dalvolix.best.cleaner.accelerator.billing;

import com.android.billingclient.api.Purchase;
import com.gen.rxbilling.client.RxBillingImpl;
import com.gen.rxbilling.flow.RxBillingFlow;

import java.util.List;

public class BillingHistory {

    public interface BillingHistoryView {
        void onGetHistorySubscribe(List<Purchase> subscribePurchases);

        void onGetHistoryPurchase(List<Purchase> purchases);

        void onErrorBilling(Throwable throwable);
    }

    private final BillingHistoryView view;
    private final RxBillingImpl rxBilling;

    public BillingHistory(BillingHistoryView view, RxBillingImpl rxBilling, RxBillingFlow rxBillingFlow) {
        this.view = view;
        this.rxBilling = rxBilling;
    }

    public void onCreate() {
        rxBilling.connect();
    }

    public void onDestroy() {
        rxBilling.disconnect();
    }

    public void getHistorySubscribe() {
        // Results arrive through the callback, so getHistorySubscribe returns at once. The list
        // goes to onGetHistorySubscribe and any error goes to onErrorBilling.
        rxBilling.getPurchases(new RxBillingImpl.Callback<List<Purchase>>() {
            @Override
            public void onSuccess(List<Purchase> purchases) {
                view.onGetHistorySubscribe(purchases);
            }

            @Override
            public void onError(Throwable throwable) {
                view.onErrorBilling(throwable);
            }
        });
    }
}
