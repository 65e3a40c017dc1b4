// Stand-in for com.gen.rxbilling.connection.RepeatConnectionTransformer (RxBilling library, served
// by no registry): the store stand-in never drops its link, so there is nothing to repeat.
package com.gen.rxbilling.connection;

public class RepeatConnectionTransformer {

    public RepeatConnectionTransformer() {
    }
}
