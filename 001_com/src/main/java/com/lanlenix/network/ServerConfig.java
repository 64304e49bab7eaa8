package com.lanlenix.network;

import app.network.ApiConfig;

/**
 * The platform host the message center urls start with.
 */
public class ServerConfig {
    public static final String host = ApiConfig.baseUrl;
}
