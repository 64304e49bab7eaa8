/*
 * Holds a list of push entries that implement MultiItemEntity, so a multi-item list adapter can
 * display them.
 */
package com.lanlenix.model.club;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanlenix.model.BaseEntity;

import java.util.List;

public class ClubPushResult extends BaseEntity
{
    public List<DataBean> data;

    public static class DataBean implements MultiItemEntity
    {

        public int custom_status;
        public long end_time;
        public int id;
        public String img_url;
        /**
         * Boxed Boolean, so it can be null; unboxing it without a check throws
         * NullPointerException.
         */
        public Boolean is_uncertain;
        public String meeting_type;
        public String message;
        public int page_view;
        public int push_type;
        public long start_time;
        public long topic_id;
        public String tp_id;

        /**
         * Returns the constant 4 for every entry, so all entries share one view type; this must
         * match a type registered with the adapter.
         */
        @Override
        public int getItemType()
        {
            return 4;
        }
    }
}
