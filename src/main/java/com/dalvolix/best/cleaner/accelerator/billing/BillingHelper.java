package com.dalvolix.best.cleaner.accelerator.billing;

import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.dalvolix.best.cleaner.accelerator.ProActivity;
import com.dalvolix.best.cleaner.accelerator.app.App;
import com.dalvolix.best.cleaner.accelerator.model.User;

import java.util.List;

/**
 * Subscription checks for the stored user, and the entry to the trial offer.
 */
public class BillingHelper {

    /**
     * True when the stored user holds any subscription: start, basic, super, offer or super trial.
     */
    public static boolean isSubscriber() {
        User user = App.getCurrentUser();
        return user.isStartBuy() || user.isBasicBuy() || user.isSuperBuy() || user.isOfferBuy()
                || user.isSuperTrialBuy();
    }

    /**
     * This is true when any purchase lists the sku; an empty list gives false. purchases must not
     * be null.
     */
    public static boolean isActive(String sku, List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(sku)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The trial offer is the pro screen, whose texts name the free trial.
     */
    public static void openTrialOffer(Context context) {
        context.startActivity(new Intent(context, ProActivity.class));
    }
}
