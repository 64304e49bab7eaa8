/*
 * Groups an album, per-key auth flags and a list; read the lateinit fields only after assignment.
 */
package app.album

class AlbumState {
    lateinit var info: AlbumInfo
    lateinit var user_auth_list: Map<String, Boolean>
    var list = arrayListOf<AlbumInfo>()
}
