/*
 * Incoming news push. The method field names the message kind, and data carries one article's
 * metadata such as title, times, author, source and product tags.
 */
package com.lanlenix.model.WebScoket;


public class WssNewsData {


    public DataBean data;
    public String method;

    public static class DataBean {

        /**
         * pubTime and updateTime are numeric, while pubDate and date hold text forms.
         */
        public long pubTime;
        public String pubDate;
        public long updateTime;
        public String title;
        public String newsId;
        public String date;
        public String author;
        public String source;
        public String thumb;
        public String profile;
        public String type;
        public String typeName;
        public String parentType;
        public String productType;
        public String productNames;
        public String newsMetal;
        public String language;
    }
}
