/*
 * Holds a list of DataBean entries, each carrying the text fields read from one business card
 * along with card image, avatar and job fields; there is no logic, only public fields that are
 * read and written directly.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class CardOcrResult extends BaseEntity {
    public List<DataBean> data;
    public static class DataBean {
        public String name;
        public String profession;
        public String company;
        public String email;
        public String website;
        public String address;
        public String cellphone;
        public String telephone;
        public String city;

        public String cover_img;
        public String back_img;
        public String avatar;
        public String job;
    }
}
