/*
 * Response whose data maps string keys to block entries, each carrying an id, a name, purchase and
 * subscription flags and a service id.
 */
package com.lanlenix.model.news;

import java.util.Map;

public class BlockInfoListResult extends BaseNewsModel {

    public Map<String, BlockInfo> data;

    public static class BlockInfo {
        public int block_id;
        public String block_name;
        public boolean is_buy;
        public boolean is_subscribe;
        public int service_id;
    }
}
