/*
 * Bound-device payload: used and total counts, contact fields, and bound and unbound device lists.
 */
package com.lanlenix.model.user

class BindData {
    var total = 0
    var used = 0
    var country_code = ""
    var cellphone = ""
    var email = ""
    var bind_list = ArrayList<BindDeviceInfo>()
    var unbind_list = ArrayList<BindDeviceInfo>()
}
