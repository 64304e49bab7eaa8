package com.lanlenix.net.client.api;

/**
 * The spot requests of com.lanlenix.net.rpc.api.SpotApi under this package's name.
 */
public class SpotApi extends com.lanlenix.net.rpc.api.SpotApi {
}
