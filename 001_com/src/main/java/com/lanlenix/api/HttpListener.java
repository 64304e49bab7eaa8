package com.lanlenix.api;

/**
 * Gets the parsed reply (T is read from the listener's own type argument), or null and the error text.
 */
public interface HttpListener<T> {
    void onResponse(T data, String error);
}
