/*
 * Card list response with a total. The list starts empty rather than null when the object is built
 * by its constructor.
 */
package com.lanlenix.model.card;

import com.lanlenix.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;


public class CardHomeBean extends BaseEntity{

    public CardHomeBeanData data;
    public class CardHomeBeanData{
       public int total;
       public List<CardDetailEasyBean> list = new ArrayList<>();
    }
}
