/*
 * Wraps one boolean flag; is_admin defaults to false when it is never set.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

/**
 * 判断用户是否为企业管理员
 */
public class IsCompanyAdminResult extends BaseEntity
{
    public DataBean data;

    public static class DataBean
    {
        public boolean is_admin;
    }
}
