/*
 * Paged-style response: data holds limit, page and count integers next to a list of
 * CardDetailEasyBean entries, and no field is checked against another.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.card.CardDetailEasyBean;

import java.util.List;

public class AddressBookResult extends BaseEntity {

    public DataBean data;


    public static class DataBean {
        public int limit;
        public int page;
        public int count;
        public List<CardDetailEasyBean> list;
    }
}
