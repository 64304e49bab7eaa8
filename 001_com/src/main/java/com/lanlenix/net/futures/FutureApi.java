package com.lanlenix.net.futures;

import com.lanlenix.model.express.ExpressFutureList;

import app.api2.QuoteApi;
import rx.Observable;

/**
 * The quote items the express can follow.
 */
public class FutureApi {

    public static Observable<ExpressFutureList> futureList() {
        return QuoteApi.getExpressItems();
    }
}
