package com.lanlenix.model.found.set_pinmu;

import com.lanlenix.model.BaseEntity;

/**
 * Found_iecd_guanzhu_allData reply.
 */
public class Found_iecd_guanzhu_allData extends BaseEntity {
    /** One entry a followed category: its name and the followed product ids. */
    public Followed[] data;

    public static class Followed {
        public String item_name;
        public long[] product_ids;
    }
}
