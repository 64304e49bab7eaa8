/*
 * Serializable member record; GroupUserInfo copies its fields into list rows, turning
 * is_smm_worker into auth.
 */
package com.lanlenix.group.model

import java.io.Serializable

class MemberInfo : Serializable {
    var user_id = 0
    var group_id = 0
    var nickname = ""
    var face_url = ""
    var join_time = ""
    var role_level = 0
    var status = 0
    var is_muted = 0
    var company = ""
    var is_smm_worker = false
}
