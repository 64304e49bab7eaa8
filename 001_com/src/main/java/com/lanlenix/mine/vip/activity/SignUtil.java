package com.lanlenix.mine.vip.activity;

import com.lanlenix.utils.StringEncoder;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs an order request: adds "timestamp" (seconds) and "sign", the MD5 of the parameters sorted
 * by key and joined as "k=v&k=v".
 */
public class SignUtil {
    public static void sign(Map<String, String> params) {
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        params.put("sign", StringEncoder.encode(text.toString()));
    }
}
