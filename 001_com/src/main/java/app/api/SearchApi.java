/*
 * Builds search URLs under the platform's spot center and sends them as GET requests through
 * RequestBase, with replies parsed into SearchConfig or NewSpotSearchBean. Only the keywords are
 * URL-encoded; the other values are appended to the query as given.
 */
package app.api;

import com.android.volley.Request;
import com.lanlenix.model.Quotation_main.NewSpotSearchBean;
import com.lanlenix.model.Quotation_main.SearchConfig;

import java.io.UnsupportedEncodingException;

public class SearchApi extends RequestBase {
    public static final String SEARCH_CENTER_URL = ApiConfig.platformUrl + "/searchcenter";
    public static final String SPOT_CENTER_URL = ApiConfig.platformUrl + "/spotcenter";

    public static void loadSearchKeywords(ResponseCallback callback) {
        String url = SPOT_CENTER_URL + "/v3/search_keyword";
        // Tagged GET with an empty tag and no params; the SearchConfig reply goes through
        // handleUrlResponse.
        sendTaggedStringRequest(SearchConfig.class, Request.Method.GET, "", url, null, callback);
    }

    public static void searchSpotProducts(
            String keyWords,
            String index,
            String instrumentIds,
            ResponseCallback callback
    ) {
        String requestUrl = "";
        try {
            // URLEncoder turns a space into "+", so "a b" becomes keywords=a+b, while index is
            // sent as area and instrumentIds as price_types. If encoding throws, the empty
            // requestUrl is passed on.
            requestUrl = SPOT_CENTER_URL + "/v3/search_product?keywords=" +
                    java.net.URLEncoder.encode(keyWords, "UTF8") + "&is_app=1&type=spot" + "&area=" + index + "&price_types=" + instrumentIds;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendTaggedStringRequest(NewSpotSearchBean.class, Request.Method.GET, "", requestUrl, null, callback);
    }

    public static void searchProducts(
            String keyWords,
            String index,
            String instrumentIds,
            String productId,
            int isYk,
            ResponseCallback callback
    ) {
        String requestUrl = "";
        try {
            // Here the mapping differs from searchSpotProducts: index is sent as type,
            // instrumentIds as area, productId as price_types and isYk as is_yk, e.g. isYk 1 gives
            // "&is_yk=1".
            requestUrl = SPOT_CENTER_URL + "/v3/search_product?keywords=" +
                    java.net.URLEncoder.encode(keyWords, "UTF8") + "&is_app=1&type=" + index + "&area=" + instrumentIds + "&price_types=" + productId + "&is_yk=" + isYk;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Uses the untagged sendStringRequest, so the request is queued under ApiConfig.appName
        // and carries no CLIENT_TYPE header.
        sendStringRequest(NewSpotSearchBean.class, Request.Method.GET, requestUrl, null, callback);
    }
}
