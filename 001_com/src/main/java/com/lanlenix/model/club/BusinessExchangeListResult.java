/*
 * Response with a list of exchange records, each able to render itself as a one-line Chinese
 * message through showText.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class BusinessExchangeListResult extends BaseEntity {

    public List<DataBean> data;


    public static class DataBean {

        public int id;
        public String nick_name;
        public String phone;
        public int product;
        public String product_name;
        public int remain_amount;
        public int use_amount;
        public long exchange_time;
        public int user_id;

        /**
         * Joins nick_name, use_amount and product_name into a fixed sentence. A null name or
         * product prints as "null", and a use_amount of 0 gives "成功邀请了0位好友".
         */
        public String showText() {

            // 例如 "<昵称> 成功邀请了2位好友，兑换了高级群发"
            return nick_name + " 成功邀请了" + use_amount + "位好友，兑换了" + product_name;

        }

    }
}
