package com.lanlenix.ui.adapter;

import android.content.Context;

import com.lanlenix.model.Vip.Vip_orderInfo;

import java.util.ArrayList;

import app.vip.adapter.OrderAdapter;

/**
 * The user's orders (service orders, as the VIP order list shows them).
 */
public class MyOrderAdapter extends OrderAdapter {

    public MyOrderAdapter(ArrayList<Vip_orderInfo> orders, Context context) {
        super(orders, context);
    }
}
