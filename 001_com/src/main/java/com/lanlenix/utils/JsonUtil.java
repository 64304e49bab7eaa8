package com.lanlenix.utils;

import java.util.List;

/**
 * JSON text of objects and lists (JsonUtils' Gson).
 */
public class JsonUtil {

    public static String toJson(Object object) {
        return JsonUtils.toJson(object);
    }

    public static String listToJson(List<?> list) {
        return JsonUtils.toJson(list);
    }
}
