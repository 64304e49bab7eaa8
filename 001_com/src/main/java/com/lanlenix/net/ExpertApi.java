package com.lanlenix.net;

import app.api.QuestionApi;
import app.api.ResponseCallback;

/**
 * The question center requests of com.lanlenix.api.ExpertApi, and the withdrawal of the answer
 * earnings, under this package's name.
 */
public class ExpertApi extends com.lanlenix.api.ExpertApi {

    /** Withdraws amount (yuan, as typed) to the user's WeChat. */
    public static void withdraw(String amount, ResponseCallback callback) {
        QuestionApi.withdrawToWechat(amount, callback);
    }
}
