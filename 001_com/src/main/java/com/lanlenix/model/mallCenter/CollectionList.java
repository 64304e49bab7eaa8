package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * description :
 * Use to define the DATA variable of this class.
 *
 */
public class CollectionList extends BaseEntity{
    public List<Collection> data;

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing CollectionList.
     * company_id is a String here.
     */
    public class Collection {
        public String logo_url;
        public String name;
        public String region_name;
        public String company_id;
        public String products_str;
    }
}
