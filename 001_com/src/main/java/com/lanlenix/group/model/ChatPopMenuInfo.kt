/*
 * Popup menu entry holding an icon id, a title, and a visibility flag that starts true.
 */
package com.lanlenix.group.model

class ChatPopMenuInfo(var icon:Int, var title:String) {
    var isShow:Boolean = true
}
