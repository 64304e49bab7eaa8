/*
 * Plain file attachment record; MessageSocketInfo embeds one, empty by default.
 */
package com.lanlenix.group.model

class MessageFileInfo {
    var id = 0
    var url = ""
    var file_type = ""
    var file_size = ""
    var file_name = ""
}
