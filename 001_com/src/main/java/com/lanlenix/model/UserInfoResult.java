/*
 * Response model whose data holds a UserInfo and a contact string. isValid() checks the whole
 * chain from result to user before the user is read.
 */
package com.lanlenix.model;

public class UserInfoResult extends BaseEntity {

    public UserInfoData data;

    /**
     * Static and null-tolerant. It returns false for a null result, a non-zero code, or missing
     * data or user, so result.data.user can be dereferenced without checks only when it returns
     * true.
     */
    public static boolean isValid(UserInfoResult result) {
        return result != null
                && result.code == 0
                && result.data != null
                && result.data.user != null;
    }


    //user_type=3 正式用户
    //user_type= 0 游客
    //user_type =10 普通用户
    public class UserInfoData extends CommonEntity {

        /**
         * Stays null unless populated, which is why isValid() checks it.
         */
        public UserInfo user;

        public String contact;


        public String getContact() {
            return contact;
        }


        public void setContact(String contact) {
            this.contact = contact;
        }

        public UserInfo getUser() {
            return user;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }


    }
}
