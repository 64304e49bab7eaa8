/*
 * Response whose Serializable data holds thirteen String card fields: profession, company, email,
 * name, two phone fields, job, address, city, website and three image fields.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;

public class CardOcrCropResult extends BaseEntity {

    public DataBean data;

    /**
     * Every field is a String, which is Serializable, so default Java serialization covers the
     * whole object.
     */
    public static class DataBean implements Serializable {
        public String profession;
        public String company;
        public String cover_img;
        public String email;
        public String name;
        public String telephone;
        public String job;
        public String address;
        public String city;
        public String cellphone;
        public String back_img;
        public String avatar;
        public String website;
    }
}
