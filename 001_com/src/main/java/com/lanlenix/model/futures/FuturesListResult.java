/*
 * Carries the list of futures companies: data.list holds one ListBean per company, with mostly
 * text fields for its details, links and the account-opening flow.
 */
package com.lanlenix.model.futures;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * FuturesListResult reply.
 */
public class FuturesListResult extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        /**
         * ListBean is Serializable, so one company can pass through Java serialization;
         * FuturesInfoResult reuses it for a single company's reply.
         */
        public List<ListBean> list;

        /** One futures company. */
        public static class ListBean implements java.io.Serializable {
            public int id;
            public int status;
            public int recommended;
            public String name;
            public String logo;
            public String brief_introduction;
            public String company_introduction;
            public String phone;
            public String is_sdk;
            public String business_flow_schedule;
            public String business_flow_time;
            public String classify;
            public String source;
            public String label;
            public String link_url;
            public String wechat_service_link;
            public String account_privilege;
            public String after_clicking;
            public String enterprise_open_link;
            public String user_name;
            public String broke_id;
            public String department_no;
            /** The company's live room, when the list shows live rooms. */
            public String live_id;

            /** is_sdk "1": the account is opened in the app through the broker's SDK. */
            public boolean isOpenSdk() {
                // The literal comes first, so a null is_sdk returns false instead of throwing.
                // Only the exact text "1" returns true, so "true" or " 1" count as false.
                return "1".equals(is_sdk);
            }
        }
    }
}
