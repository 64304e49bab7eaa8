/*
 * Response with a list of brief card entries: int card and user ids, name, company, avatar and
 * cellphone.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class CardDescListResult extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {

        public int card_id;
        public int user_id;
        public String real_name;
        public String company_name;
        public String avatar;
        public String cellphone;
    }
}
