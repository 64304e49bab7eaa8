/*
 * Paged list of card exchange records: a total and one page of CardExchangeData entries.
 */
package com.lanlenix.model.card;

import com.lanlenix.model.BaseEntity;

import java.util.List;


public class CardExchangeBean extends BaseEntity {
    public CardExchangeBeanData data;

    public class CardExchangeBeanData{
        public int total;
        public List<CardExchangeData> list;
    }
}
