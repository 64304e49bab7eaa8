/*
 * Pairs one Newscenter.SetInfo with a list of Newscenter.NewsIdItem entries; neither is
 * initialised.
 */
package com.lanlenix.model.information;

import com.lanlenix.model.proto.Newscenter;

import java.util.List;

public class InfoSpecialNewsModel {

    public Newscenter.SetInfo setInfo;
    public List<Newscenter.NewsIdItem> news;

}
