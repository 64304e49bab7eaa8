/*
 * Response with a calendar map from string keys to integer values and a list of appointments. Each
 * appointment carries ids, times, a status, an address and name, company and phone fields for
 * three parties, prefixed pic_, invitee_ and invite_.
 */
package com.lanlenix.model.club;

import android.util.ArrayMap;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class AppointmentCalendarResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        /**
         * ArrayMap comes from android.util, so this class needs the Android framework on the
         * classpath to load.
         */
        public ArrayMap<String, Integer> calendar;
        public List<AppointmentListBean> appointment_list;

        public static class AppointmentListBean {

            public long id;
            public String reason;
            /**
             * start_time and end_time are longs with no unit fixed here, and nothing checks that
             * end follows start.
             */
            public long start_time;
            public long end_time;
            public long invitee_card_id;
            public int invitee_user_id;
            public long pic_card_id;
            public int pic_user_id;
            public int status;
            public String address;
            public String pic_real_name;
            public String pic_company_name;
            public String pic_cellphone;
            public String invitee_real_name;
            public String invitee_company_name;
            public String invitee_cellphone;
            /**
             * The invite_ group repeats the pic_ and invitee_ pattern: an int user id, a long card
             * id, then name, company and phone strings.
             */
            public int invite_user_id;
            public long invite_card_id;
            public String invite_real_name;
            public String invite_company_name;
            public String invite_cellphone;
        }
    }
}
