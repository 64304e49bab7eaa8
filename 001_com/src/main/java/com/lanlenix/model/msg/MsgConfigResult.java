/*
 * Response extending BaseEntity whose data field nests a list of config entries, held in public
 * fields with no logic.
 */
package com.lanlenix.model.msg;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class MsgConfigResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public List<ConfigListBean> config_list;

        public static class ConfigListBean {
            public int id;
            public String name;
            public int sort_number;
            public List<Integer> type_list;
        }
    }
}
