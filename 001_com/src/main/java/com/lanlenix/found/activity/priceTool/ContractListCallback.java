/*
 * Turns the futures-type response into the three levels the contract picker reads.
 * activity.categories gets each exchange's trading place, categoryToNames maps that place to its
 * product names, and nameToContracts maps each product name to its instrument ids.
 */
package com.lanlenix.found.activity.priceTool;

import com.android.volley.VolleyError;
import com.lanlenix.model.Quotation_main.Quotation_typesFutures;

import java.util.ArrayList;

import app.network.ApiCallback;

/** Fills the picker's lists: the exchanges, each exchange's products and each product's contracts. */
class ContractListCallback implements ApiCallback<Object> {
    private final PriceToolActivity activity;

    ContractListCallback(PriceToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        Quotation_typesFutures types = (Quotation_typesFutures) result;
        if (types == null || types.data == null) {
            return;
        }
        for (Quotation_typesFutures.Quotation_typesFuturesData exchange : types.data) {
            ArrayList<String> names = new ArrayList<>();
            for (Quotation_typesFutures.Quotation_typesFuturesInstruments product : exchange.instruments) {
                names.add(product.instrument_name);
                // A new list is made from the ids, so the activity's lists do not share the
                // response's instrument_ids.
                activity.nameToContracts.put(product.instrument_name, new ArrayList<>(product.instrument_ids));
            }
            activity.categories.add(exchange.trading_place);
            activity.categoryToNames.put(exchange.trading_place, names);
        }
    }

    /**
     * A failed request leaves the picker lists as they were.
     */
    @Override
    public void onError(VolleyError error) {
    }
}
