/*
 * Response whose data is a list of entries, each holding a white_name string.
 */
package com.lanlenix.model;

import java.util.List;

public class WhiteListResult extends BaseEntity {

    public List<WhiteList> data;

    public class WhiteList {
        public String white_name;
    }
}
