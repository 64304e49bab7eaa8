/*
 * Response holder whose payload groups eight String fields, read and written directly with no
 * checks.
 */
package com.lanlenix.model.user;

import com.lanlenix.model.BaseEntity;

/**
 * 公司实名认证信息查询
 *
 */

public class CompanyCreditInfoResult extends BaseEntity {

    public CompanyCreditInfo data;

    public static class CompanyCreditInfo {

        public String name;
        public String credit_code;
        public String econ_kind;
        public String bank;
        public String address;
        public String tel;
        public String bank_account;
        /**
         * Typed as String, whereas ChoiceVipResult.DataBean.status is an int.
         */
        public String status;
    }
}
