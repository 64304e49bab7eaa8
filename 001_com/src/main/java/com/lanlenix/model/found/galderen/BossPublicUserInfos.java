/*
 * Reply model: data.infos lists one PublicUserInfo per user, with display name, avatar, company,
 * and two separate verification flags, one for the company and one for the user.
 */
package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/** The public profiles of some users. */
public class BossPublicUserInfos extends BaseEntity {
    public Data data;

    public static class Data {
        public List<PublicUserInfo> infos;
    }

    public static class PublicUserInfo {
        public int id;
        public String show_name;
        public String avatar;
        public String company_name;
        public int company_id;
        public boolean company_verified;
        public boolean user_verified;
    }
}
