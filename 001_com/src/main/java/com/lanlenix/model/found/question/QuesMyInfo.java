/*
 * Carries the user's question profile: names, avatar, description, specialty, a question price, a
 * balance, whether others may ask, and the expert review state. The fields are public and also
 * reachable through getData().
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

/**
 * My question profile reply.
 */
public class QuesMyInfo extends BaseEntity {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String name;
        public String nick_name;
        public String avatar;
        public String description;
        public String good_at;
        public double question_money;
        public double balance;
        public boolean allow_ask;
        /** 0 not applied, 1 under review, 2 passed, 3 refused. */
        public int expert_review_status;
    }
}
