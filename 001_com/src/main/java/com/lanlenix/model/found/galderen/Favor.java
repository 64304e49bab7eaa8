package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

/** The like state of a post after a like or unlike. */
public class Favor extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int is_up;
        private int up_count;

        public int getIs_up() { return is_up; }
        public int getUp_count() { return up_count; }
    }
}
