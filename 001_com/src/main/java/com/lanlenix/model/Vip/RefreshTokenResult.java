/*
 * Wraps a single token string in its data field.
 */
package com.lanlenix.model.Vip;

import com.lanlenix.model.BaseEntity;

public class RefreshTokenResult extends BaseEntity {

    public Token data;

    /**
     * Token is an inner, non-static class, so building one in code needs an enclosing
     * RefreshTokenResult.
     */
    public class Token {
        public String token;
    }
}
