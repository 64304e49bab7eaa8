package com.lanlenix.net.service.api;

/**
 * The news express services of com.lanlenix.net.info.service.NewsServiceApi under this package's name.
 */
public class NewsServiceApi extends com.lanlenix.net.info.service.NewsServiceApi {
}
