/*
 * Applies one contract quote to each row of priceListLayout whose leg-one or leg-two id equals the
 * quote's InstrumentID, then has the activity recompute that row's prices. onSuccess handles a
 * fetched quote, and QuoteSocketListener calls apply for pushed quotes with keepTradingFlag true.
 */
package com.lanlenix.found.activity.priceTool;

import android.view.View;

import com.android.volley.VolleyError;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;

import app.network.ApiCallback;

/** A contract's current quote goes to every row leg holding that contract. */
class QuoteCallback implements ApiCallback<Object> {
    private final PriceToolActivity activity;

    QuoteCallback(PriceToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        Quotation_details_two_bean quote = (Quotation_details_two_bean) result;
        // Only the first quote of the response is used; a missing or empty array does nothing.
        if (quote != null && quote.data != null && quote.data.length > 0) {
            apply(activity, quote.data[0], false);
        }
    }

    @Override
    public void onError(VolleyError error) {
    }

    /** keepTradingFlag: a pushed quote updates the prices but keeps the trading flag already known. */
    static void apply(PriceToolActivity activity, Quotation_details_two_bean.Qd_two_Data quote, boolean keepTradingFlag) {
        // The null check sits in the loop condition, so a null quote leaves every row untouched.
        for (int i = 0; quote != null && i < activity.priceListLayout.getChildCount(); i++) {
            View row = activity.priceListLayout.getChildAt(i);
            PriceToolActivity.PriceRowTag tag = (PriceToolActivity.PriceRowTag) row.getTag();
            if (tag != null && tag.data != null) {
                if (quote.InstrumentID != null && quote.InstrumentID.equals(tag.data.oneId)) {
                    activity.applyQuote(row, 1, quote, keepTradingFlag);
                }
                if (quote.InstrumentID != null && quote.InstrumentID.equals(tag.data.twoId)) {
                    activity.applyQuote(row, 2, quote, keepTradingFlag);
                }
                // Runs for each tagged row, matched or not, with its position i.
                activity.refreshRowPrices(row, i);
            }
        }
    }
}
