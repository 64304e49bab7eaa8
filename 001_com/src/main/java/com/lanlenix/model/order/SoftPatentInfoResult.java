/*
 * Response carrying a single content string in its data.
 */
package com.lanlenix.model.order;

import com.lanlenix.model.BaseEntity;

public class SoftPatentInfoResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public String content;

    }
}
