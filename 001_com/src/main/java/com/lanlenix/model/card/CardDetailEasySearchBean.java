/*
 * Card record for search, with pinyin strings for the name, job and company kept next to the plain
 * text. chinese() returns the name.
 */
package com.lanlenix.model.card;

import com.lanlenix.mine.card.cn.CN;

public class CardDetailEasySearchBean implements CN {


    public String cellphone;
    public String company;
    public long create_time;
    public long id;
    public String job;
    public String name;
    public String pinyin;
    public String telephone;
    public String cover_img;
    public long group_id;

    public String pinyinJob;
    public String pinyinCompany;

    @Override
    public String chinese() {
        return name;
    }
}
