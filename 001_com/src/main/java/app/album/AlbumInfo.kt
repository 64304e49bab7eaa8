package app.album

import com.lanlenix.model.Vip.ServiceListData
import com.lanlenix.model.quotelive.LiveListInfo

/**
 * Every field except topic_list has a default, so a new instance can be read safely.
 */
class AlbumInfo {
    var service_info: ServiceListData.DataBean.ServiceListBean? = null
    var album_info = "" // 话题info
    var shop_ids = ""
    var id = 0
    var labels = "" // 标签类型
    var album_pic = "" // 专栏封面
    var updater = "" // 更新人
    var sort_number = 0
    var topic_ids = "" // 话题id 多个用 逗号分割
    /**
     * Unlike the other fields, topic_list throws if read before it is assigned.
     */
    lateinit var topic_list: ArrayList<LiveListInfo>
    var meeting_location = "" // 线下直播地址
    var album_app_pic = "" // 专栏 app 封面
    var meeting_time = "" // 线下直播时间
    var is_recommend = 0 // 是否是 APP 推荐产品
    var updated_time = 0
    var created_time = 0L
    var status = 0
    var creator = "" // 创建人
    var service_id = ""
    var name = ""
    var brief = ""
}
