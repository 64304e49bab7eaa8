/*
 * Asks the app center for hybrid update information for a module at a given version. Both values
 * go into the query string as they are, without URL encoding, so callers must pass URL-safe text.
 */
package api;

import app.network.ApiConfig;

import com.android.volley.Request;
import com.lanlenix.model.found.HybridUpdateInfo;

import rx.Observable;

public class AppApi {

    public static final String appCenterUrl = ApiConfig.baseUrl + "/appcenter";

    public static Observable<HybridUpdateInfo> fetchHybridUpdate(String module, String version) {
        String url = appCenterUrl + "/hybrid?module=" + module + "&version=" + version;
        return Observable.create(new NetRequest<>(HybridUpdateInfo.class, Request.Method.GET, url, null));
    }
}
