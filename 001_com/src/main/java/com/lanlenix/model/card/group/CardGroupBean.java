/*
 * Holds one card group's id, name, ordering value and card count, with no logic.
 */
package com.lanlenix.model.card.group;

public class CardGroupBean {
    public long id;
    public String name;
    public int list_order;
    public int card_num;
}
