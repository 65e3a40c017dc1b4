// Stand-in for com.gen.rxbilling.connection.BillingClientFactory (RxBilling library, served by no
// registry): there is no store billing client to build here; RxBillingImpl answers as the store.
package com.gen.rxbilling.connection;

import android.content.Context;

public class BillingClientFactory {

    /**
     * Both arguments ignored.
     */
    public BillingClientFactory(Context context, RepeatConnectionTransformer transformer) {
    }
}
