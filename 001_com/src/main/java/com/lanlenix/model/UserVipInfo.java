package com.lanlenix.model;

import java.util.List;

/**
 * List of service terms, the same type as the entries in UserInfo.membership_list.
 */
public class UserVipInfo extends BaseEntity {



    public List<UserInfo.UserServiceInfo> data;



}
