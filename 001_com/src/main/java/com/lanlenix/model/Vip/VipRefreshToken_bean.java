/*
 * Wraps a single token string in its data field, as RefreshTokenResult does.
 */
package com.lanlenix.model.Vip;

import com.lanlenix.model.BaseEntity;

public class VipRefreshToken_bean extends BaseEntity {

    public VipRefreshToken_bean_data data;

    public class VipRefreshToken_bean_data {
        public String token;
    }
}
