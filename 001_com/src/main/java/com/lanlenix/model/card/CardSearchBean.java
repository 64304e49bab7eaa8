/*
 * Search response holding a list of search-form card records, with no total.
 */
package com.lanlenix.model.card;

import com.lanlenix.model.BaseEntity;

import java.util.List;


public class CardSearchBean extends BaseEntity{

    public CardHomeBeanData data;
    public class CardHomeBeanData{
       public List<CardDetailEasySearchBean> list;
    }
}
