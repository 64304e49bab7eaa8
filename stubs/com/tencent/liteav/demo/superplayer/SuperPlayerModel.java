// Stand-in for Tencent LiteAV's SuperPlayer (com.tencent.liteav.demo.superplayer), not served: what to play.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerModel {
    public String url;
    public String title;
    public String coverPictureUrl;
}
