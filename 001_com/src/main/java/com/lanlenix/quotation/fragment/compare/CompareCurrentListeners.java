/*
 * Three callbacks feed QuotationDetailsCompareCurrentFragment: one sorts an HTTP reply of several
 * quotes into the dollar and yuan headers by instrument, one binds the first quote of a reply, and
 * one parses socket pushes that mention the fragment's quotationId. Each reads the fragment's
 * fields and calls its binders directly, so those members must stay visible within the package.
 */
package com.lanlenix.quotation.fragment.compare;

import com.google.gson.Gson;
import com.lanlenix.api.HttpListener;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;

import socket.SocketListener;

/** QuotationDetailsCompareCurrentFragment's hooks: the two arbitrage legs' quotes (the domestic one in yuan, the
 * LME one in dollars), the compared quote itself, and its pushes. */
class ArbitrageQuoteCallback implements HttpListener<Quotation_details_two_bean> {
    private final QuotationDetailsCompareCurrentFragment fragment;

    ArbitrageQuoteCallback(QuotationDetailsCompareCurrentFragment fragment) { this.fragment = fragment; }

    @Override
    public void onResponse(Quotation_details_two_bean bean, String error) {
        // A reply that arrives after the fragment is detached is dropped, so its views are never
        // touched.
        if (bean == null || bean.data == null || !fragment.isAdded()) return;
        for (Quotation_details_two_bean.Qd_two_Data d : bean.data) {
            if (d == null) continue;
            // The LME instrument is checked first, so a quote whose ID matched both fields would
            // go to the dollar header only; IDs that match neither are ignored.
            if (d.InstrumentID != null && d.InstrumentID.equals(fragment.lmeInstr)) fragment.bindUsdHeader(d);
            else if (d.InstrumentID != null && d.InstrumentID.equals(fragment.instrCode)) fragment.bindCnyHeader(d);
        }
    }
}

class CurrentQuoteCallback implements HttpListener<Quotation_details_two_bean> {
    private final QuotationDetailsCompareCurrentFragment fragment;

    CurrentQuoteCallback(QuotationDetailsCompareCurrentFragment fragment) { this.fragment = fragment; }

    @Override
    public void onResponse(Quotation_details_two_bean bean, String error) {
        // Only the first quote is bound, and with true, where socket pushes pass false.
        if (bean != null && bean.data != null && bean.data.length > 0 && fragment.isAdded()) fragment.bindQuote(bean.data[0], true);
    }
}

class QuoteSocketListener implements SocketListener {
    private final QuotationDetailsCompareCurrentFragment fragment;

    QuoteSocketListener(QuotationDetailsCompareCurrentFragment fragment) { this.fragment = fragment; }

    @Override
    public void receive(String message) {
        // A plain substring test filters pushes before parsing, so unrelated messages cost no JSON
        // work.
        if (!message.contains(fragment.quotationId)) return;
        Quotation_details_two_bean bean = new Gson().fromJson(message, Quotation_details_two_bean.class);
        if (bean != null && bean.data != null && bean.data.length > 0) fragment.bindQuote(bean.data[0], false);
    }
}
