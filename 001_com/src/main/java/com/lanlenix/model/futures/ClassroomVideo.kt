/*
 * Describes one room video with its stream address, title and sort order, and can be serialized as
 * a whole.
 */
package com.lanlenix.model.futures

import java.io.Serializable

data class ClassroomVideo(
        val create_admin: String,
        val create_time: String,
        val deleted: Int,
        val id: Int,
        val room_id: Int,
        val sort: Int,
        val stream_address: String,
        val title: String,
        val update_admin: String,
        val update_time: String,
        var isPlay: Boolean
) : Serializable
