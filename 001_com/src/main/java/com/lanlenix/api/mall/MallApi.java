package com.lanlenix.api.mall;

/**
 * The user's mall collections (com.lanlenix.api.service.FavoriteApi) under this package's name.
 */
public class MallApi extends com.lanlenix.api.service.FavoriteApi {
}
