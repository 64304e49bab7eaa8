/*
 * Two string helpers: URL-encoding with UTF-8, and a lowercase hex MD5 of a file's contents that
 * yields null on any failure.
 */
package com.lanlenix.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class CryptoUtils {
    public static String urlEncode(String input) {
        String result = input;
        try {
            // This is form encoding, so spaces become "+"; if encoding throws, the caller gets the
            // input back unchanged.
            result = URLEncoder.encode(input, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return result;
    }

    public static String fileMd5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads 1024-byte chunks and feeds only the len bytes actually read into the digest.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // A read or digest error closes the stream and returns null, so callers must treat
            // null as failure as well as "not a file".
            return null;
        }
        byte[] md5Bytes = digest.digest();
        StringBuilder hex = new StringBuilder("");
        if (md5Bytes != null && md5Bytes.length > 0) {
            for (int i = 0; i < md5Bytes.length; i++) {
                int val = (md5Bytes[i]) & 0xff;
                String hexValue = Integer.toHexString(val);
                // Pads single-digit bytes, so 0x0a gives "0a" rather than "a", which keeps the
                // result at 32 characters for the 16-byte digest.
                if (hexValue.length() < 2) {
                    hex.append(0);
                }
                hex.append(hexValue);
            }
            return hex.toString();
        } else {
            return null;
        }
    }
}
