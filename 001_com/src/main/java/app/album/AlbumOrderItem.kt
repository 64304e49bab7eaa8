/*
 * A mutable holder for one selectable album order option, with prices kept as strings.
 */
package app.album

class AlbumOrderItem {
    var type = ""
    var albumName = ""
    var liveOneName = ""
    var liveTwoName = ""
    var price = ""
    var originalPrice = ""
    var isSelected = false

}
