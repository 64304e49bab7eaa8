package com.lanlenix.api.rest.service;

import com.lanlenix.model.Quotation_main.QdClosingBean;

import app.api.QuotationApi;
import rx.Observable;

/**
 * The trades (ticks) of an instrument, a page at a time.
 */
public class ClosingDetailsApi extends QuotationApi {

    public static Observable<QdClosingBean> getTicks(String instrumentId, int page, int size) {
        return getInstrumentTicks(instrumentId, page, size);
    }
}
