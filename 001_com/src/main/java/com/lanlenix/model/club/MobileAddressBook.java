/*
 * Builds the upload payload for phone contacts: the owner's cellphone, the import source the user
 * chose, and one entry per contact.
 */
package com.lanlenix.model.club;

import com.lanlenix.utils.JsonUtils;

import java.util.List;
import com.lanlenix.utils.StringUtils;

/**
 * 手机通讯录
 */
public class MobileAddressBook {

    public String cellphone = "";//手机号

    /**
     * 导入时选择的来源
     */
    public int import_from_type;

    public List<AddressBookListBean> address_book_list;

    public static class AddressBookListBean {

        public String cellphone;
        public String nickname;
        public String detail;

        public static class Detail {
            public String email;
            public String website;
            public String company;
            public String address;

            public Detail(String email, String website, String company, String address) {
                // Null inputs become empty strings, so none of the four fields is null when the
                // detail is serialised.
                this.email = StringUtils.nullToEmpty(email);
                this.website = StringUtils.nullToEmpty(website);
                this.company = StringUtils.nullToEmpty(company);
                this.address = StringUtils.nullToEmpty(address);
            }
        }

        public AddressBookListBean(String cellphone, String nickname, Detail detail) {
            this.cellphone = cellphone;
            this.nickname = nickname;
            // The detail is stored as a JSON string produced by JsonUtils, so it appears as text
            // nested inside the entry rather than as an object.
            this.detail = JsonUtils.toJson(detail);
        }
    }
}
