/*
 * Reply model for business cards: getData().getList() leads to the cards, and each CardBean
 * carries one card's contact, company, image and grouping fields. CardBean is Serializable, so a
 * single card can be put whole into an Intent or Bundle. RecognitionCard's DataBean extends it, so
 * any field added here also appears on recognized cards.
 */
package com.lanlenix.model.card;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;

/**
 * Reply carrying business cards; CardBean is one card as the card center stores it.
 */
public class CardDetail extends BaseEntity {
    /**
     * Getter only: a reply that never sets data leaves it null, so callers check it before calling
     * getList().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Also null until set, so an absent list must be handled before iterating.
         */
        private java.util.List<CardBean> list;

        public java.util.List<CardBean> getList() {
            return list;
        }
    }

    /**
     * Every non-transient field is serialized with the card, so industry_list must hold a
     * serializable List at runtime.
     */
    public static class CardBean implements Serializable {
        /**
         * These five fields are public and have no accessors, while the rest are private behind
         * getters and setters, and both kinds form part of the serialized state.
         */
        public int create_type;
        public int channel;
        public String more_contact;
        public String company_type;
        /**
         * Boxed Integers, so a null entry throws when unboxed to int.
         */
        public java.util.List<Integer> industry_list;
        /**
         * id and card_id are separate longs with separate accessors, and nothing here keeps them
         * in step.
         */
        private long id;
        private long card_id;
        private String name;
        private String cellphone;
        private String telephone;
        private String email;
        private String company;
        private String job;
        private String address;
        private String website;
        private String profession;
        private String city;
        private String avatar;
        private String cover_img;
        private String back_img;
        private String group_name;
        private long create_time;

        /**
         * The accessors below pass values straight through, with no trimming, null checks or
         * validation, so an empty or null value comes back exactly as set.
         */
        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getCard_id() {
            return card_id;
        }

        public void setCard_id(long card_id) {
            this.card_id = card_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public String getBack_img() {
            return back_img;
        }

        public void setBack_img(String back_img) {
            this.back_img = back_img;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }
}
