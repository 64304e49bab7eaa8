/*
 * Response model whose data holds a list of company titles. Each title has its own id, a company
 * id, the title text and a default flag.
 */
package com.lanlenix.model;

import java.util.List;

public class CompanyTitleResult extends BaseEntity {

    /**
     * data : {"infos":[{"id":5539,"company_id":4965,"title":"测试更新0110","is_default":true}]}
     */

    public Data data;

    /**
     * Data and Infos are non-static inner classes, so each needs an enclosing instance when
     * created.
     */
    public class Data {
        public List<Infos> infos;
    }

    public class Infos {
        /**
         * id : 5539
         * company_id : 4965
         * title : 测试更新0110
         * is_default : true
         */

        public int id;
        public int company_id;
        public String title;
        public boolean is_default;

    }
}
