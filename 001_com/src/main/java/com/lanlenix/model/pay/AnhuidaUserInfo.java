/*
 * Nested data holder for an account summary. A code/msg pair sits on top, and data holds today's
 * transaction view plus a list of accounts, each with balances and due items. Money amounts are
 * kept as Strings and counts as ints, so any arithmetic needs parsing first.
 */
package com.lanlenix.model.pay;

import java.util.List;

public class AnhuidaUserInfo {

    public String code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public TodayTransViewBean today_trans_view;
        public List<AccountInfoBean> account_info;

        /**
         * Totals for the current day; payee_count and payer_count are ints while every sum is a
         * String.
         */
        public static class TodayTransViewBean {

            public String sum_paid;
            public String sum_receivable;
            public String sum_taken;
            public int payee_count;
            public int payer_count;
            public String sum_withdraw;
            public String sum_deposit;
            public String dpayment_flag;
        }

        /**
         * One entry of account_info; dpayment_flag exists both here and in TodayTransViewBean, and
         * the two are separate values.
         */
        public static class AccountInfoBean {

            public String gray_flag;
            public String dpayment_flag;
            public BalanceInfoBean balance_info;
            public String account_id;
            public String account_name;
            public String bank_account;
            public String bank_name;
            public String account_system;
            public String member_id;
            public String account_status;
            public String company_id;
            public List<DueInfoBean> due_info;

            /**
             * Balance figures for this account, all Strings, including frozen amounts split by
             * payer and payee.
             */
            public static class BalanceInfoBean {

                public String sum_drawing; // 已提现额度
                public String sum_frozen;
                public String sum_pendpay; // 子账户支付金额
                public String payer_frozen;
                public String sum_available; // 可用余额
                public String payee_frozen;
                public String total_interest;
                public String total_special_amt;
                public String to_sett_interest;
                public String last_day_interest;
            }

            /**
             * One due group per trans_mode, pairing a String total with an int count.
             */
            public static class DueInfoBean {

                public String due_sum;
                public String trans_mode;
                public int due_count;
            }
        }
    }
}
