/*
 * Data holder for a system message's text variants, sender fields and an added-member map keyed by
 * integer.
 */
package com.lanlenix.group.model

import androidx.annotation.Keep
import java.util.HashMap

@Keep
class SystemContent {
    var add_member_map: HashMap<Int, HashMap<String, Any>> = hashMapOf()
    var content = ""
    var content_for_me = ""
    var new_content = ""
    var msg_type = 0
    var user_id = 0
    var user_name = ""
}
