// Stand-in for the Alipay payment SDK (not served): no payment is made; pay() answers with the
// SDK's "not paid" status 6001 in its usual "resultStatus={..};memo={..};result={..}" form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={payment not available};result={}";
    }

    public String getVersion() {
        return "0";
    }
}
