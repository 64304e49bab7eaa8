/*
 * Feeds QuotationDetailsJgjcCurrentFragment from three sources: the load reply and the cached
 * entity both go to onQuotationLoaded, while socket pushes are split by instrument ID into the
 * spread's own price or one of its two legs. A leg push stores the leg on the fragment, refills
 * that side and recomputes the spread, so the spread figure follows whichever leg moved last.
 */
package com.lanlenix.quotation.fragment.compare;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;

import app.api.EntityCallback;
import app.network.ApiCallback;
import socket.SocketListener;

/** QuotationDetailsJgjcCurrentFragment's hooks: the spread's quote (from the reply, or first from the cache) and the
 * pushes, which update the spread itself or one of its two legs. */
class JgjcCurrentLoadListener implements ApiCallback<Object> {
    private final QuotationDetailsJgjcCurrentFragment fragment;

    JgjcCurrentLoadListener(QuotationDetailsJgjcCurrentFragment fragment) { this.fragment = fragment; }

    @Override
    public void onSuccess(Object result) {
        // The instanceof test also rejects null, and replies that land after detachment are
        // dropped.
        if (result instanceof Quotation_details_two_bean && fragment.isAdded()) fragment.onQuotationLoaded((Quotation_details_two_bean) result);
    }

    /**
     * Failures change nothing on screen.
     */
    @Override
    public void onError(VolleyError error) { }
}

class JgjcCurrentLoadCallback implements EntityCallback {
    private final QuotationDetailsJgjcCurrentFragment fragment;

    JgjcCurrentLoadCallback(QuotationDetailsJgjcCurrentFragment fragment) { this.fragment = fragment; }

    @Override
    public void onLoaded(BaseEntity entity) {
        // Takes the same path as the network reply, so a cached quote and a fresh one are bound
        // the same way.
        if (entity instanceof Quotation_details_two_bean && fragment.isAdded()) fragment.onQuotationLoaded((Quotation_details_two_bean) entity);
    }
}

class JgjcSocketListener implements SocketListener {
    private final QuotationDetailsJgjcCurrentFragment fragment;

    JgjcSocketListener(QuotationDetailsJgjcCurrentFragment fragment) { this.fragment = fragment; }

    @Override
    public void receive(String message) {
        // Unlike the compare screen, every push is parsed here; matching happens per quote below.
        Quotation_details_two_bean bean = new Gson().fromJson(message, Quotation_details_two_bean.class);
        if (bean == null || bean.data == null) return;
        for (Quotation_details_two_bean.Qd_two_Data d : bean.data) {
            if (d == null || d.InstrumentID == null) continue;
            // One push may carry several quotes, and each is tested against the spread, then the
            // left leg, then the right.
            if (d.InstrumentID.equals(fragment.id)) {
                fragment.showPrice(d, true);
            } else if (d.InstrumentID.equals(fragment.leftInstr)) {
                fragment.leftData = d;
                fragment.fillLeft();
                fragment.updateSpread();
            } else if (d.InstrumentID.equals(fragment.rightInstr)) {
                fragment.rightData = d;
                fragment.fillRight();
                fragment.updateSpread();
            }
        }
    }
}
