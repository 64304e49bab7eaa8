/*
 * Response model whose data holds a QQ openid, token, avatar, name and a binded flag.
 */
package com.lanlenix.model;

public class QQReturn extends BaseEntity {

    public Data data;

    public class Data {
        public String openid;
        public String token;
        public String qqavatar;
        public String qqname;
        public boolean binded;
    }
}
