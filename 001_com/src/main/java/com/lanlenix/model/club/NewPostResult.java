/*
 * Returns the id of a newly created post as a long inside DataBean.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

public class NewPostResult extends BaseEntity
{

    public DataBean data;

    public static class DataBean
    {
        public long post_id;
    }
}
