/*
 * Response holder whose nested payload carries one boolean in a public field.
 */
package com.lanlenix.model.user;

import com.lanlenix.model.BaseEntity;

/**
 * 注册检查账户是否存在
 *
 */

public class CheckExistResult extends BaseEntity {

    public DataBean data;

    /**
     * Static, so it can be created without an enclosing CheckExistResult instance.
     */
    public static class DataBean {

        /**
         * Defaults to false when never assigned.
         */
        public boolean exist;
        
    }
}
