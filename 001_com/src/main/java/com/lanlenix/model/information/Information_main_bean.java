/*
 * Response model extending BaseEntity with a length, a message and a list of feed items. Each item
 * holds news fields and can also carry ad fields. dataType and the two constants at the bottom
 * tell news (1) from ads (2).
 */
package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class Information_main_bean extends BaseEntity {
    public int length;
    public String message;
    public List<Information_main_bean_data> data;

    public class Information_main_bean_data {


        public String ID;
        public String Title;
        public String Type;
        public String Profile;
        public String PicUrls;
        public String KeyWords;
        public String Thumb;
        public String ParentType;
        public String ProductType;
        public String TypeName;
        public String LiveDisplayColor;
        public String Date;
        public String Source;
        /**
         * URL and linkUrl start as empty strings, so a new item has no null links.
         */
        public String URL = "";
        public long RenewDate;
        public boolean IsVIP = false;
        public boolean IsPriceEvnet = false;
        public boolean IsTodayFocus;
        public int ChargeStatus;
        public String linkUrl = "";
        public boolean showAllLive;
        public boolean isAdver = false;
        public String adverType = "";

        public String advId;
        public String advName;
        /**
         * Defaults to 1, the value of INFORMATION_TYPE_News; INFORMATION_TYPE_Ad is 2.
         */
        public int dataType = 1;

    }

    // 数据类型 资讯和广告
    public static final int INFORMATION_TYPE_News = 1;
    public static final int INFORMATION_TYPE_Ad = 2;


}
