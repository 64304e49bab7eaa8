/*
 * Holds a list of public user profiles; each profile can pick a display name from its nickname and
 * real name in either order of preference.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.StringUtils;

import java.util.List;

/**
 * 获取用户信息：昵称、用户名、真实姓名、公司名(观点作者)
 */
public class PublicUserInfos extends BaseEntity {

    public PublicUserInfosData data;

    public class PublicUserInfosData {
        public List<PublicUserInfo> infos;
    }

    public class PublicUserInfo {
        public int     id;
        public String  nickname;
        public String  user_name;
        public String  real_name;
        public String  company_name;
        public String  description;
        public String  avatar;
        public boolean user_verified;
        public boolean company_verified;

        /**
         * 优先昵称、其次真实姓名
         */
        public String showName() {
            // Falls back to an empty string, never null, when both are empty per StringUtils; for
            // example, an empty nickname and a real_name of "A" return "A".
            if (StringUtils.isNotEmpty(nickname)) {
                return nickname;
            } else if (StringUtils.isNotEmpty(real_name)) {
                return real_name;
            }
            return "";
        }

        /**
         * 优先真实姓名、其次昵称
         */
        public String showNameReal() {
            // Mirrors showName with the order swapped; for example, nickname "N" and real_name "R"
            // return "R" here but "N" from showName.
            if (StringUtils.isNotEmpty(real_name)) {
                return real_name;
            } else if (StringUtils.isNotEmpty(nickname)) {
                return nickname;
            }
            return "";
        }
    }
}
