/*
 * Carries one AlbumState in data, which stays unset until assigned.
 */
package com.lanlenix.live.model

import app.album.AlbumState
import com.lanlenix.model.BaseEntity

class AlbumListResult : BaseEntity() {
    lateinit var data: AlbumState
}
