/*
 * Holds a list of user service entries, empty until filled.
 */
package com.lanlenix.model.Vip

import com.lanlenix.model.BaseEntity
import com.lanlenix.model.UserInfo

class MyServiceList : BaseEntity() {
    var data: java.util.ArrayList<UserInfo.UserServiceInfo> = arrayListOf()
}
