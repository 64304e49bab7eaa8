/*
 * Carries one page of live-home content: paging counters plus a live list and an album list, both
 * empty until filled.
 */
package com.lanlenix.live.model

import app.album.AlbumInfo
import com.lanlenix.model.BaseEntity
import com.lanlenix.model.quotelive.LiveListInfo

class LiveHomePage : BaseEntity() {
    lateinit var data: LiveHomePageData

    class LiveHomePageData {
        var current_page = 0
        var page_count = 0
        var page_size = 0
        var total = 0
        var live_list = ArrayList<LiveListInfo>()
        var album_list = ArrayList<AlbumInfo>()
    }
}
