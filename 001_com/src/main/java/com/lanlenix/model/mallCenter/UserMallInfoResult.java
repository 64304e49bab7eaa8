package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

/**
 * The user's shop flags: shop opened, safe payment opened, chain service, secure buying.
 */
public class UserMallInfoResult extends BaseEntity {

    public UserMallInfo data;

    public static class UserMallInfo {
        public int shop_status;
        public int safe_pay_status;
        public int bchain_service;
        public int secure_buy;
    }
}
