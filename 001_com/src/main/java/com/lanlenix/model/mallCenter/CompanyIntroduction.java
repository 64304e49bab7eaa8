/*
 * Response whose data holds a company introduction's text content and a picture URL.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

public class CompanyIntroduction extends BaseEntity {

    public Info data;

    public class Info {
        public String content;
        public String pic_url;

    }
}
