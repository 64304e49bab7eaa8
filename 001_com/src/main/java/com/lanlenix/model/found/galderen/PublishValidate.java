/*
 * Wraps a response whose data gives publishing limits and the user's verification flag, as the
 * Javadoc below describes.
 */
package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

public class PublishValidate extends BaseEntity {
    /**
     * max_count : 最大可发布信息数
     * created_count : 已经发布过的信息条数
     * user_verified : 用户是否已认证
     */

    public DataBean data;

    public class DataBean {
        public int max_count;
        public int created_count;
        public boolean user_verified;
    }
}
