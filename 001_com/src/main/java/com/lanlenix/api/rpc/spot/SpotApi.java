package com.lanlenix.api.rpc.spot;

/**
 * The spot product requests of com.lanlenix.api.rest.service.SpotApi under this package's name.
 */
public class SpotApi extends com.lanlenix.api.rest.service.SpotApi {
}
