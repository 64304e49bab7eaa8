package com.lanlenix.api;

/**
 * Gets a raw reply of NetworkRequest.get(RequestCallback, ...).
 */
public interface NetworkCallBack {
    void onSuccess(NetworkInfo msg);

    void onError(NetworkInfo msg);
}
