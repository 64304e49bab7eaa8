/*
 * Holds social counts for one item; the explicit zero initializers match Java's defaults, and
 * is_liked starts false.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

public class SocialStatisticsResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public boolean is_liked;
        public int seen_count = 0;
        public int comment_count = 0;
        public int liked_count = 0;
    }
}
