/*
 * Reports a click on one advert to the ad-center click counter and returns the server's reply as a
 * BaseEntity through the shared request pipeline.
 */
package app.api;

import app.http.HttpClient;
import app.network.ApiConfig;
import com.lanlenix.model.BaseEntity;
import rx.Observable;

public class AdvertCenterApi extends BaseApi {
    public static final String basePath = ApiConfig.baseUrl + "/adcenter";

    /**
     * 点击广告，广告计数
     */
    public static Observable<BaseEntity> clickCount(long advert_id) {
        HttpClient.getInstance();
        return request(HttpClient.post(basePath
            + "/click/count")
            .field("advert_id", advert_id), BaseEntity.class);
    }
}
