/*
 * Response extending BaseEntity whose data holds push settings: a long push_perm, a mute flag,
 * mute start and end strings, and named permission entries.
 */
package com.lanlenix.model.msg;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class PushConfigResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public long push_perm;
        public int is_mute;
        public String mute_start;
        public String mute_end;
        public List<PermConfBean> perm_conf;

        public static class PermConfBean {
            public String name;
            public int push_bit;
        }
    }
}
