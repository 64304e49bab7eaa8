/*
 * Compact card record used in lists. It implements CN by returning the person's name as its
 * Chinese text, and it keeps a separate single-character pinyin field next to the card data.
 */
package com.lanlenix.model.card;

import com.lanlenix.mine.card.cn.CN;

public class CardDetailEasyBean implements CN{


    public String address;
    public String avatar;
    public String back_img;
    public String cellphone;
    public String company;
    public long create_time;
    public int batch_import;
    public String department;
    public String ecard_url;
    public String email;
    public String fax;
    public long id;
    public int is_auth;
    public String job;
    public String more_contact;
    public String name;
    public String profession;
    public String qq;
    public String telephone;
    public int is_public;
    public String we_chat;
    public String website;
    public String cover_img;
    public int create_type;
    public int vip_status;
    public int channel;
    public int club_card_id;
    public long group_id;
    public String group_name;

    public int relationship;
    /**
     * Stays false unless a payload or caller sets it.
     */
    public boolean is_me=false;


    /**
     * Returns name unchanged, so a card with no name yields null.
     */
    @Override
    public String chinese() {
        return name;
    }

    /**
     * A single char, unlike the String pinyin field of CardDetailEasySearchBean.
     */
    public char pinyin;
}
