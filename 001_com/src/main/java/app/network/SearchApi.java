/*
 * Builds product-search and search-keyword URLs under the spot center and sends them through the
 * inherited NetworkHelper string requests.
 */
package app.network;

import com.lanlenix.model.Quotation_main.NewSpotSearchBean;
import com.lanlenix.model.Quotation_main.SearchConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import com.android.volley.Request;

/**
 * Product search APIs.
 */
public class SearchApi extends NetworkHelper {

    public static final String SPOT_URL = baseUrl + "/spotcenter";
    public static final String SEARCH_URL = baseUrl + "/searchcenter";

    /** 查询产品列表 */
    public static void searchProducts(String keyword, String grxm, String areaId, String priceTypes,
                                      int isSeller, ApiCallback callback) {
        // keyword must be non-null, since URLEncoder.encode throws on null. Only keyword is
        // encoded; the other values are inserted as given.
        String url = "";
        try {
            url = SPOT_URL + "/v3/search_product?"
                    + "keywords=" + URLEncoder.encode(keyword, "UTF8")
                    + "&is_app=1"
                    + "&type=" + grxm
                    + "&area=" + areaId
                    + "&price_types=" + priceTypes
                    + "&is_yk=" + isSeller;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // sendRawRequest sends no CLIENT_TYPE header and gives no error callback when offline.
        sendRawRequest(NewSpotSearchBean.class, Request.Method.GET, url, null, callback);
    }

    public static void fetchSearchConfig(ApiCallback callback) {
        sendStringRequest(SearchConfig.class, Request.Method.GET, "", SPOT_URL + "/v3/search_keyword", null, callback);
    }

    public static void searchSpotProducts(String keyword, String areaId, String priceTypes, ApiCallback callback) {
        String url = "";
        try {
            url = SPOT_URL + "/v3/search_product?"
                    + "keywords=" + URLEncoder.encode(keyword, "UTF8")
                    + "&is_app=1"
                    + "&type=" + "spot"
                    + "&area=" + areaId
                    + "&price_types=" + priceTypes;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // sendStringRequest logs the URL and body and reports an error when offline. Here type is
        // fixed to spot and is_yk is left out.
        sendStringRequest(NewSpotSearchBean.class, Request.Method.GET, "", url, null, callback);
    }
}
