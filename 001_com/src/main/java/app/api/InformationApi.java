/*
 * Two content loaders that pass a caller-given URL to CachedRequests.loadCachedJson with the
 * app-name tag and return the request it gives back; they differ only in the response class.
 */
package app.api;

import com.lanlenix.model.information.Information_main_bean;
import com.lanlenix.model.information.QuoDetailInfoGetContent;

public class InformationApi extends RequestBase {
    public static http.JsonRequest getInformationMain(final ResponseCallback responseCallback, String url, final EntityCallback entityCallback) {
        return CachedRequests.loadCachedJson(Information_main_bean.class, 0, ApiConfig.appName, url, responseCallback, entityCallback);
    }

    public static http.JsonRequest getQuoDetailInfoContent(final ResponseCallback responseCallback, String infoUrl, final EntityCallback entityCallback) {
        return CachedRequests.loadCachedJson(QuoDetailInfoGetContent.class, 0, ApiConfig.appName, infoUrl, responseCallback, entityCallback);
    }
}
