/*
 * Response model for app configuration: contact numbers, a websocket link, mall open and close
 * times, splash and gray flags, and a home find type key and name.
 */
package com.lanlenix.model;

public class AppConfigResult extends BaseEntity {

    public AppConfig data;

    /**
     * AppConfig is a non-static inner class, so creating an instance needs an enclosing
     * AppConfigResult.
     */
    public class AppConfig {

        public String phonenumber;
        public String servicephonenumber;
        public String websocketlink;
        public String mall_open_time;
        public String mall_close_time;
        public int splash_ad_status;
        /**
         * Starts at 0, so it stays 0 when nothing overwrites it.
         */
        public int is_gray = 0;
        public int home_find_type_key;
        public String home_find_type_name;

    }
}
