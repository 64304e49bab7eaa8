/*
 * Response extending BaseEntity whose data wraps a single token string.
 */
package com.lanlenix.model.my;

import com.lanlenix.model.BaseEntity;

public class TokenResult extends BaseEntity {
    public Token data;
    public class Token{
        public String token;
    }
}
