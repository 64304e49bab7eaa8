/*
 * Holds one page of potential-customer radar results: total and current describe the page, and
 * list carries the card records. Each ListBean derives two collections from its parsed fields when
 * asked: getIndustryTags from industry_list, and initAttachmentPhoto from attachment_list. Both
 * fill their target only while it is null, so a value already present is kept and later changes to
 * the source lists are ignored.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 潜在雷达result
 */
public class PotentialCustomersV2Result extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public int total;
        public int current;
        public List<ListBean> list;

        public static class ListBean {
            public int id;
            public int potential_business;
            public int contribution;
            public int like_count;
            public int club_post_total;
            public String recommend_desc;
            public int seen_count;
            public String company_type;
            public int user_id;
            public String real_name;
            public String department;
            public String position;
            public String cellphone;
            public String telephone;
            public String we_chat;
            public String fax;
            public String email;
            public String qq;
            public String website;
            public int recommend_type;
            public int business_info_id;
            public String address;
            public int vip_status;
            public int vip_type;
            public int liked_count;
            public int is_auth;
            public int is_public;
            public List<IndustryResult.DataBean> industry_list;
            public List<Attachment> attachment_list;
            public List<Attachment> attachment_photo;
            public String style;
            /**
             * Filled by getIndustryTags on first call, after which it is never null.
             */
            private List<String> industryTags;
            public String city;
            public String province;
            public int city_id;
            public int province_id;
            public int photo_total;
            public int video_total;
            public String company_name;
            public String avatar;
            public String main_product;
            public String more_contact;
            public String card_front;
            public String card_back;
            public String ecard_url;

            /**
             * Copies each industry_name into a new list in order, so industries X and Y give [X,
             * Y]. A null or empty industry_list yields an empty list, not null.
             */
            public List<String> getIndustryTags() {
                if (industryTags == null) {
                    industryTags = new ArrayList<>();
                    if (ListUtils.isNotEmpty(industry_list)) {
                        for (IndustryResult.DataBean industry : industry_list) {
                            industryTags.add(industry.industry_name);
                        }
                    }
                }
                return industryTags;
            }

            /**
             * Filters attachment_list into attachment_photo, keeping only entries whose file_type
             * equals 2, in their original order. Call it before reading attachment_photo when that
             * field was not already filled, since nothing else here fills it.
             */
            public void initAttachmentPhoto() {
                if (attachment_photo == null) {
                    attachment_photo = new ArrayList<>();
                    for (Attachment attachment : attachment_list) {
                        if (attachment.file_type == 2) {
                            attachment_photo.add(attachment);
                        }
                    }
                }
            }
        }
    }
}
