// Stand-in for com.gen.rxbilling.client.RxBillingImpl (RxBilling library, served by no registry)
// and for the app store's billing service behind it, which does not exist here. By default the
// store is unreachable: product and purchase queries fail with an error, so the user is unpaid.
// Only a test's own call (addProduct, addPurchase) makes the store reachable with products or
// purchases; reset() makes it unreachable again. Answers arrive on the main looper, as the store's
// would, and only while connected. Plain callbacks stand in for the library's RxJava types.
package com.gen.rxbilling.client;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.gen.rxbilling.connection.BillingClientFactory;

import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RxBillingImpl {

    public interface Callback<T> {
        void onSuccess(T result);

        void onError(Throwable throwable);
    }

    private static boolean storeReachable;
    private static final List<SkuDetails> products = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    /**
     * The factory is ignored here; the library builds its billing client with it.
     */
    public RxBillingImpl(BillingClientFactory factory) {
    }

    /** Test call: the store is reachable and sells this subscription. */
    public static void addProduct(String sku, long priceAmountMicros, String currency) {
        try {
            products.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"subs\",\"price_amount_micros\":"
                    + priceAmountMicros + ",\"price_currency_code\":\"" + currency + "\"}"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        storeReachable = true;
    }

    /** Test call (and an approved purchase flow): the store is reachable and holds a purchase of this subscription. */
    public static void addPurchase(String sku) {
        try {
            purchases.add(new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":0,\"purchaseToken\":\"token-"
                    + sku + "\"}", ""));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        storeReachable = true;
    }

    /** Test call: back to the default, an unreachable store without products or purchases. */
    public static void reset() {
        storeReachable = false;
        products.clear();
        purchases.clear();
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    /** The store's details of the requested subscriptions it sells. */
    public void getSkuDetails(List<String> skus, Callback<List<SkuDetails>> callback) {
        List<SkuDetails> result = new ArrayList<>();
        for (SkuDetails product : products) {
            if (skus.contains(product.getSku())) {
                result.add(product);
            }
        }
        answer(result, callback);
    }

    /** The user's subscription purchases. */
    public void getPurchases(Callback<List<Purchase>> callback) {
        answer(new ArrayList<>(purchases), callback);
    }

    private <T> void answer(final T result, final Callback<T> callback) {
        final boolean reachable = storeReachable;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    return;
                }
                if (reachable) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(new IOException("Billing service unavailable"));
                }
            }
        });
    }
}
