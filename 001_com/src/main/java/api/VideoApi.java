package api;

import app.network.ApiConfig;

import com.android.volley.Request;
import com.lanlenix.model.BaseEntity;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Counting a play of a video.
 */
public class VideoApi {

    public static Observable<BaseEntity> reportPlay(long videoId) {
        Map<String, String> params = new HashMap<>();
        params.put("video_id", String.valueOf(videoId));
        return Observable.create(new NetRequest<>(BaseEntity.class, Request.Method.POST, ApiConfig.baseUrl + "/newscenter/video/play", params));
    }
}
