package com.lanlenix.ui.vip.adapter;

import android.content.Context;

import com.lanlenix.model.Vip.Vip_orderInfo;

import java.util.ArrayList;

import app.vip.adapter.OrderAdapter;

/**
 * The VIP service orders of one status; the row buttons go to the order action listener.
 */
public class VipOrderAdapter extends OrderAdapter {

    public VipOrderAdapter(ArrayList<Vip_orderInfo> orders, Context context) {
        super(orders, context);
    }

    public void setOnOrderActionListener(OnOrderActionListener listener) {
        setListener(listener);
    }
}
