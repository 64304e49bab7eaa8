package com.lanlenix.model.card.group;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.card.CardDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Recognized card reply: the cards read from a card photo, with a card's fields.
 */
public class RecognitionCard extends BaseEntity {
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends CardDetail.CardBean {
    }
}
