/*
 * Holds invoice titles two levels deep, under data and then infos, where each Info ties a title to
 * a company id and flags whether it is the default.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * 发票抬头实体类
 */

public class ReceiptTitleList extends BaseEntity {

    public ReceiptTitle data;

    public class ReceiptTitle {

        public List<Info> infos;

        public class Info {
            public int id;
            public int company_id;
            public String title;
            public boolean is_default;
        }

    }

}
