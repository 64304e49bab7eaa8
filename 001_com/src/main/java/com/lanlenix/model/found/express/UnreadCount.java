/*
 * Holds a list of counts, one per sub_type, each pairing a total amount with how many of those are
 * unread.
 */
package com.lanlenix.model.found.express;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class UnreadCount extends BaseEntity {

    public  List<DataBean> data;

    public static class DataBean {

        public int sub_type;
        public int amount;
        public int unread_amount;
     }
}
