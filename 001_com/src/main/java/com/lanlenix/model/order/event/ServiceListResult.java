/*
 * Paged list of Event entries, with the same paging fields as HomePageResult but a single list.
 */
package com.lanlenix.model.order.event;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class ServiceListResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public List<Event> list;
        public int current_page;
        public int page_count;
        public int page_size;
        public int total;
    }
}
