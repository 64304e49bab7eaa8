/*
 * Carries one page of balance entries with the current balance and yesterday's income. has_more
 * and offset give the paging position.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Description:账户余额收支记录
 */
public class BalanceLogList extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public boolean has_more;
        public String offset;
        public double balance;
        public double yesterday_income;
        public List<InfosBean> infos;

        /**
         * Each entry is Serializable and records a time string, amount, category name, payment
         * method name, an in_out string and an int id.
         */
        public static class InfosBean implements Serializable {
            public String create_time;
            public double amount;
            public String cat_name;
            public String pay_method_name;
            public String in_out;
            public int id;



        }
    }
}
