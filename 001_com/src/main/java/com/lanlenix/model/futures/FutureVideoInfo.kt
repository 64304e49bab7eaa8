package com.lanlenix.model.futures

import java.io.Serializable
import java.util.ArrayList

/**
 * Sent in intents by Java serialization, so ClassroomVideo and ListBean are Serializable too.
 */
data class FutureVideoInfo(
    val classroom_video: ArrayList<ClassroomVideo>,
    val classroom_video_num: Int,
    val create_admin: String,
    val create_time: String,
    val deleted: Int,
    val description: String,
    val futures_id: Int,
    val futures_info: FuturesListResult.DataBean.ListBean,
    val futures_name: String,
    val id: Int,
    val introduction: String,
    val list_weight: Int,
    val name: String,
    val tag_name: String,
    val status: Int,
    val thumbnail: String,
    val update_admin: String,
    val type: Int = 0,
    val update_time: String
):Serializable
