package com.lanlenix.utils;

import java.security.MessageDigest;

/**
 * One-way encoding of passwords (and other strings used as keys) before they leave the app: the
 * lower-case hex MD5 of the UTF-8 text. A null text encodes as "".
 */
public class StringEncoder {
    public static String encode(String text) {
        if (text == null) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
