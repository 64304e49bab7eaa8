package com.lanlenix.api;

/**
 * A raw reply: its body text, or the error message.
 */
public class NetworkInfo {
    public String body;

    public NetworkInfo(String body) {
        this.body = body;
    }
}
