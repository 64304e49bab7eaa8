package com.lanlenix.network;

/**
 * The quote requests of com.lanlenix.api.NetworkRequest under this package's name.
 */
public class NetworkRequest extends com.lanlenix.api.NetworkRequest {
}
