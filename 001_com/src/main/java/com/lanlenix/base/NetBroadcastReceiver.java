/*
 * Listens for connectivity-change broadcasts, checks with NetworkUtils whether a network is
 * available, logs the result, and posts it as a NetWorkStatus on the default RxBus so that
 * subscribers can react. Broadcasts with other actions are ignored.
 */
package com.lanlenix.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlenix.model.rxbus.NetWorkStatus;
import com.lanlenix.utils.NetworkUtils;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.Logger;

public class NetBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
            boolean isOk = NetworkUtils.isNetworkAvailable(context);
            Logger.infoTagged("NetBroadcastReceiver", "网络" + (isOk ? "可用" : "不可用"));
            RxBus.getDefault().post(new NetWorkStatus(isOk));
            NetworkUtils.isNetworkAvailable(context);
        }
    }
}
