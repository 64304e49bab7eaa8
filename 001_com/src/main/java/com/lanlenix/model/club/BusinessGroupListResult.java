/*
 * Response holding a list of groups, each with a long id, a name and a card count.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class BusinessGroupListResult extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {

        public long group_id;
        public String group_name;
        public int user_card_count;

        /**
         * Declaring this constructor removes the implicit no-arg one, so every new DataBean must
         * supply id, name and count.
         */
        public DataBean(long group_id, String group_name, int user_card_count) {
            this.group_id = group_id;
            this.group_name = group_name;
            this.user_card_count = user_card_count;
        }

    }
}
