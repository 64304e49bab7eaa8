package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

/**
 * The user's last identity verification request: name, card number, the two card photos and its
 * status (2 refused, so the form is filled again).
 */
public class UserVerifyHistory extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String card_no;
        private String front;
        private String back;
        private int status;

        public String getName() { return name; }
        public String getCard_no() { return card_no; }
        public String getFront() { return front; }
        public String getBack() { return back; }
        public int getStatus() { return status; }
    }
}
