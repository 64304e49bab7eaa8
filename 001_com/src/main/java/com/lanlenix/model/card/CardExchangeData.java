/*
 * One exchange record: its own id, the card id, a status and the card summary.
 */
package com.lanlenix.model.card;


public class CardExchangeData {
    public int id;
    public long card_id;
    public int status;
    public CardDetailEasyBean card_info;
}
