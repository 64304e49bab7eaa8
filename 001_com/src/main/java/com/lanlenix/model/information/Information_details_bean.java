/*
 * Holds a detail-page response. Its data object wraps most text fields in a small Valid/String
 * pair, and it also carries a message string.
 */
package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

/**
 * 资讯详情页面
 */
public class Information_details_bean extends BaseEntity {
    public Information_details_bean_data data;
    public String message;

    /**
     * This is a non-static inner class, like the wrapper class below it. Each instance keeps a
     * reference to an enclosing Information_details_bean, so building one directly needs outer.new
     * Information_details_bean_data().
     */
    public class Information_details_bean_data{
        public String Id;
        public int Disable;
        public int ChargeStatus;
        public Information_details_bean_dataType Type;
        public Information_details_bean_dataType Source;
        public Information_details_bean_dataType Profile;
        public Information_details_bean_dataType Title;
        public Information_details_bean_dataType Keywords;
        public Information_details_bean_dataType Date;
        public Information_details_bean_dataType Content;
        public Information_details_bean_dataType SuorceUrl;
        public String ask_id;
    }
    public class Information_details_bean_dataType{
        public boolean Valid;
        public String String;
    }
}
