/*
 * Card creation result: a flag for whether the cards belong to the current user, plus their card
 * details.
 */
package com.lanlenix.model.card;

import java.util.List;


public class CardCreateBean {
    public boolean is_me;
    public List<CardDetail.CardBean> cards_info;
}
