/*
 * Paged event product response with two Event lists, regular and hot, plus the paging counters
 * current_page, page_count, page_size and total.
 */
package com.lanlenix.model.order.event;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class HomePageResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public List<Event> event_products;
        public List<Event> hot_event_products;
        public int current_page;
        public int page_count;
        public int page_size;
        public int total;
    }
}
