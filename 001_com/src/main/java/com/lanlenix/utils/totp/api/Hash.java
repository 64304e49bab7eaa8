/*
 * Maps each hash constant to its HMAC algorithm name, which toString returns.
 */
package com.lanlenix.utils.totp.api;

/**
 * 哈希算法枚举类
 */
public enum Hash {

    SHA1("HMACSHA1");

    private String hash;

    Hash(String hash) {
        this.hash = hash;
    }

    @Override
    public String toString() {
        return hash;
    }
}
