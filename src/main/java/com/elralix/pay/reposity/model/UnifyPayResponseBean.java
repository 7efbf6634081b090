/*
 * Holds a payment result as public string fields and reports success from its state alone.
 */
package com.elralix.pay.reposity.model;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.io.Serializable;

public class UnifyPayResponseBean implements Serializable {

    public String orderNo;
    public String app;
    public String productId;
    public String userId;
    public String state;
    public String payAmount;
    public String payChannel;
    public String payNo;
    public String payTime;
    public String targetAmount;
    public String targetCurrency;

    public boolean hasPaySuccess() {
        AppMethodBeat.i(19171);
        // Only the exact, case-sensitive "COMPLETE" counts as paid; null or any other state gives
        // false, since equals is called on the literal.
        boolean paySuc = "COMPLETE".equals(state);
        AppMethodBeat.o(19171);
        return paySuc;
    }


}
