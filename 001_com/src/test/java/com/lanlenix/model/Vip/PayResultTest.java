package com.lanlenix.model.Vip;

import static org.junit.Assert.assertEquals;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;

/** The payment check reads the Alipay status; the payment stand-in always answers unpaid. */
public class PayResultTest {
    @Test
    public void readsTheStatusOfAPaidAnswer() {
        PayResult result = new PayResult("resultStatus={9000};result={ok};memo={}");
        assertEquals("9000", result.getResultStatus());
        assertEquals("ok", result.getResult());
    }

    @Test
    public void paymentStandInAnswersUnpaid() {
        assertEquals("6001", new PayResult(new PayTask(null).pay("order", true)).getResultStatus());
    }
}
