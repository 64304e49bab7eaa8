package com.lanlenix.net.api;

/**
 * The ad position requests of api.AdApi under this package's name.
 */
public class AdApi extends api.AdApi {
}
