// Stand-in for com.gen.rxbilling.connection.BillingServiceFactory (RxBilling library, served by no
// registry): there is no store billing service to bind here; RxBillingFlow answers as the store.
package com.gen.rxbilling.connection;

import android.content.Context;

public class BillingServiceFactory {

    /**
     * Both arguments ignored.
     */
    public BillingServiceFactory(Context context, RepeatConnectionTransformer transformer) {
    }
}
