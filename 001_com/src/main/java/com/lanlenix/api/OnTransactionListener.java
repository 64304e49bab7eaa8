package com.lanlenix.api;

import java.util.ArrayList;

/**
 * Hears one quote request: onStart before it goes out, then onSuccess with the data taken out of
 * the reply (abnormalData is null when nothing was left aside), or onError.
 */
public interface OnTransactionListener {
    void onStart();

    void onSuccess(Object data, ArrayList<Object> abnormalData);

    void onError(Throwable e);
}
