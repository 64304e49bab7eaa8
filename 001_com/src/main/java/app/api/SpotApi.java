/*
 * Wraps the spot-center endpoints as static calls. Each one builds a single HttpClient request and
 * passes it to BaseApi with the result class to parse into, returning an rx Observable. Three base
 * paths (root, v2, v3) are fixed when the class initialises. Protobuf-backed calls serialise a
 * request message, Base64-encode it and send it as the query parameter "param"; the rest send
 * plain query parameters, form fields, a JSON body or a multipart file. The two calls that need
 * the user's token read SpUtils.token when they are made. The paged calls go through requestPaged
 * with true and the caller's keepListState.
 */
package app.api;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.ProductNameData;
import com.lanlenix.model.Quotation_main.QuotationSpotPermissionBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean;
import com.lanlenix.model.price.SpotCategoryData;
import com.lanlenix.model.price.SpotCategoryPriceData;
import com.lanlenix.model.price.SpotPriceLogResult;
import com.lanlenix.model.price.SpotTabInfo;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.model.spot.BillInfo;
import com.lanlenix.model.spot.CreateBillResult;
import com.lanlenix.model.spot.OpeninterestAnalysisResult;
import com.lanlenix.model.spot.OuterIndexResult;
import com.lanlenix.model.spot.PremiumHistoryResult;
import com.lanlenix.model.spot.SpotInventoryResult;
import com.lanlenix.model.spot.SteelCategoryListResult;
import com.lanlenix.model.spot.SteelDetailResult;
import com.lanlenix.model.spot.SteelListResult;
import com.lanlenix.model.spot.SteelQueryResult;
import com.lanlenix.utils.Base64Util;
import com.lanlenix.utils.JsonUtils;
import app.network.ApiConfig;
import app.http.HttpClient;
import rx.Observable;
import app.request.ApiResponse;

import java.io.File;
import java.util.HashMap;
import com.lanlenix.utils.SpUtils;

public class SpotApi extends BaseApi {
    /**
     * Each base is ApiConfig.baseUrl plus a fixed suffix, evaluated once when the class
     * initialises.
     */
    public static final String spotV3Base = ApiConfig.baseUrl + "/spotcenter/v3";
    public static final String spotV2Base = ApiConfig.baseUrl + "/spotcenter/v2";
    public static final String spotBase = ApiConfig.baseUrl + "/spotcenter";

    public static Observable<Spot.WareResponse> fetchWareLatest(String itemName) {
        // Only the item name goes into the WareRequest, and its encoded bytes become the "param"
        // query value.
        String param = Base64Util.encodeBase64(Spot.WareRequest.newBuilder().setItemName(itemName).build().toByteArray());
        return BaseApi.request(HttpClient.get(spotV3Base + "/ware/latest").param("param", param), Spot.WareResponse.class);
    }

    public static Observable<Spot.WareDetailResponse> fetchWareDetailLatest(String itemName, String category) {
        // The category argument is written as the request's type name.
        String param = Base64Util.encodeBase64(Spot.WareDetailRequest.newBuilder().setItemName(itemName).setTypeName(category).build().toByteArray());
        return BaseApi.request(HttpClient.get(spotV3Base + "/ware/detail/latest").param("param", param), Spot.WareDetailResponse.class);
    }

    public static Observable<OpeninterestAnalysisResult> fetchOpenInterestAnalysis(String item) {
        // Plain query parameter; no protobuf encoding on this endpoint.
        return BaseApi.request(HttpClient.get(spotV3Base + "/ware/open_interest_analysis").param("item", item), OpeninterestAnalysisResult.class);
    }

    public static Observable<BaseEntity> saveMyChannel(HashMap<String, Object> channelData) {
        // The map is turned into JSON by JsonUtils and posted as the request body, so its keys
        // become the JSON keys.
        return BaseApi.request(HttpClient.post(spotV3Base + "/my_channel/save").jsonBody(JsonUtils.toJson(channelData)), BaseEntity.class);
    }

    public static Observable<BaseEntity> sendConfirmBillToEmail(long billId, int billType, String email) {
        // The numeric id and type go out as decimal strings, and the email goes out unchanged.
        return BaseApi.request(HttpClient.post(spotV3Base + "/confirm_bill/send_confirm_bill_to_email")
                .field("bill_id", String.valueOf(billId))
                .field("bill_type", String.valueOf(billType))
                .field("receiver_email", email), BaseEntity.class);
    }

    public static Observable<SpotInventoryResult> fetchSpotInventoryCompare(String itemName) {
        return BaseApi.request(HttpClient.get(spotV3Base + "/ware/spot_inventory_compare")
                .param("item", itemName), SpotInventoryResult.class);
    }

    /**
     * billInfo must be non-null. Its numeric id, type and evaluate_way are converted to strings,
     * and the other values are passed as they are. The image is attached as bill_img from imgPath,
     * and building the File does not check that the path exists.
     */
    public static Observable<BaseEntity> uploadConfirmBillInfo(BillInfo billInfo) {
        return BaseApi.request(HttpClient.post(spotV3Base + "/confirm_bill/upload_confirm_bill_info")
                .field("bill_id", String.valueOf(billInfo.bill_id))
                .field("bill_type", String.valueOf(billInfo.bill_type))
                .field("start_date", billInfo.start_date)
                .field("end_date", billInfo.end_date)
                .field("product_name", billInfo.product_name)
                .field("base_price", billInfo.base_price)
                .field("margin_price", billInfo.margin_price)
                .field("settlement_price", billInfo.settlement_price)
                .field("price_unit", billInfo.price_unit)
                .field("num", billInfo.num)
                .field("remark", billInfo.remark)
                .field("total", billInfo.total)
                .field("evaluate_way", String.valueOf(billInfo.evaluate_way))
                .file("bill_img", new File(billInfo.imgPath)), BaseEntity.class);
    }

    /**
     * SpUtils.token is read at call time, so a call made before login sends whatever token the
     * session holds then.
     */
    public static Observable<BaseEntity> addUserOption(String category, String addInfo) {
        return BaseApi.request(HttpClient.post(spotV2Base + "/new_addoption/user")
                .field("token", SpUtils.token)
                .field("category", category)
                .field("add_info", addInfo), BaseEntity.class);
    }

    public static Observable<SteelCategoryListResult> fetchSteelCategoryList(String breed, String name, String material, String spec, String market, String origin) {
        // All six filters are posted as form fields exactly as given, with no conversion here.
        return BaseApi.request(HttpClient.post(spotBase + "/steel/price/category_list")
                .field("product_breed", breed)
                .field("product_name", name)
                .field("product_material", material)
                .field("spec", spec)
                .field("market", market)
                .field("origin", origin), SteelCategoryListResult.class);
    }

    public static Observable<SteelDetailResult> fetchSteelDetail(String productId) {
        return BaseApi.request(HttpClient.get(spotBase + "/steel/price/detail")
                .param("product_id", productId), SteelDetailResult.class);
    }

    public static Observable<SteelListResult> fetchSteelList(String breed, String name, String material, String spec, String market, String origin, String categoryId, int page, int pageSize) {
        // Mixes two carriers: the filters go as form fields, while page and page_size are added as
        // query parameters on the same POST.
        return BaseApi.request(HttpClient.post(spotBase + "/steel/price/list")
                .field("category_id", categoryId)
                .field("product_breed", breed)
                .field("product_name", name)
                .field("product_material", material)
                .field("spec", spec)
                .field("market", market)
                .field("origin", origin)
                .param("page", page)
                .param("page_size", pageSize), SteelListResult.class);
    }

    public static Observable<ApiResponse<SteelQueryResult>> fetchSteelMasterData() {
        // Takes no parameters. It goes through requestWithCache, and its result comes wrapped in
        // ApiResponse.
        return BaseApi.requestWithCache(HttpClient.get(spotBase + "/steel/masterdata/query"), SteelQueryResult.class);
    }

    public static Observable<BaseEntity> queryConfirmBillLog(String beginDate, String endDate, String productId, long billId, String billNo) {
        // billId is sent as confirm_bill_id in decimal form. The brower_ver and os_ver values are
        // fixed constants in this call, not read from the device.
        return BaseApi.request(HttpClient.post(spotV3Base + "/confirm_bill/query_log")
                .field("begin_date", beginDate)
                .field("end_date", endDate)
                .field("productId", productId)
                .field("confirm_bill_id", String.valueOf(billId))
                .field("confirm_bill_no", billNo)
                .field("brower_ver", "7.4.71")
                .field("os_ver", "android"), BaseEntity.class);
    }

    public static Observable<QuotationSpotPermissionBean> checkQuotationPermission(String ids, String idType) {
        // Both values are passed unchanged, so any list of ids must already be joined into one
        // string.
        return BaseApi.request(HttpClient.get(spotV3Base + "/permission_check")
                .param("check_ids", ids)
                .param("id_type", idType), QuotationSpotPermissionBean.class);
    }

    public static Observable<CreateBillResult> createConfirmBill(String productName, String productId) {
        return BaseApi.request(HttpClient.post(spotV3Base + "/confirm_bill/create_confirm_bill")
                .field("product_name", productName)
                .field("product_id", productId), CreateBillResult.class);
    }

    public static Observable<PremiumHistoryResult> fetchPremiumHistory(String productId, String beginDate, String endDate, String lineType) {
        // productId is spliced into the path. For example, "123" gives spotV2Base +
        // "/prices/premium/123/dates?". The date range and line type are then added as query
        // parameters.
        return BaseApi.request(HttpClient.get(spotV2Base + "/prices/premium/" + productId + "/dates?")
                .param("begin_date", beginDate)
                .param("end_date", endDate)
                .param("line_type", lineType), PremiumHistoryResult.class);
    }

    public static Observable<Quotation_details_one_two_bean> fetchProductPriceHistory(String productId, String beginDate, String endDate, String lineType) {
        // Same path shape as fetchPremiumHistory but under /prices/products, with an extra fixed
        // fold value of "1".
        return BaseApi.request(HttpClient.get(spotV2Base + "/prices/products/" + productId + "/dates?")
                .param("begin_date", beginDate)
                .param("end_date", endDate)
                .param("fold", "1")
                .param("line_type", lineType), Quotation_details_one_two_bean.class);
    }

    public static Observable<ApiResponse<Spot.ItemProductsResponse>> fetchItemProducts(boolean keepListState) {
        // Always sends the homepage flag set to true, on the fixed type 0 path.
        String param = Base64Util.encodeBase64(Spot.ItemProductsRequest.newBuilder().setIsHomepage(true).build().toByteArray());
        return BaseApi.requestPaged(HttpClient.get(spotV3Base + "/dirs/types/0").param("param", param), Spot.ItemProductsResponse.class, true, keepListState);
    }

    public static Observable<OuterIndexResult> fetchOuterIndex() {
        return BaseApi.request(HttpClient.get(spotV2Base + "/outer_index"), OuterIndexResult.class);
    }

    public static Observable<SpotTabInfo> fetchChannelTabs() {
        return BaseApi.request(HttpClient.get(spotV3Base + "/channel_list"), SpotTabInfo.class);
    }

    public static Observable<SpotPriceLogResult> fetchPriceLogs(String productId) {
        return BaseApi.request(HttpClient.get(spotV3Base + "/product_info/collections")
                .param("product_id", productId), SpotPriceLogResult.class);
    }

    public static Observable<ProductNameData> fetchProductNames(String ids) {
        return BaseApi.request(HttpClient.get(spotV3Base + "/product_details")
                .param("product_ids", ids), ProductNameData.class);
    }

    public static Observable<SpotCategoryData> fetchCategoryList(String itemId) {
        return BaseApi.request(HttpClient.get(spotV3Base + "/zone/category_list")
                .param("item_id", itemId), SpotCategoryData.class);
    }

    public static Observable<SpotCategoryPriceData> fetchCategoryLatestPrices(String itemId, String categoryId) {
        return BaseApi.request(HttpClient.get(spotV3Base + "/zone/product/latest_infos")
                .param("item_id", itemId)
                .param("category_id", categoryId), SpotCategoryPriceData.class);
    }

    public static Observable<Spot.SingleProductResponse> fetchSingleProductInfo(String productId, boolean useProto) {
        // productId is appended directly to the path, and no query parameter is added.
        return BaseApi.request(HttpClient.get(spotV3Base + "/product_latest_info/" + productId), Spot.SingleProductResponse.class);
    }

    public static Observable<Spot.ProductBriefResponse> fetchProductBriefs(String productId) {
        // The single id is added to the request's repeated product id list, so the call always
        // asks for one product.
        Spot.ProductBriefRequest.Builder newBuilder = Spot.ProductBriefRequest.newBuilder();
        newBuilder.addProductIds(productId);
        String param = Base64Util.encodeBase64(newBuilder.build().toByteArray());
        return BaseApi.request(HttpClient.get(spotV3Base + "/product_latest_brief").param("param", param), Spot.ProductBriefResponse.class);
    }

    public static Observable<ApiResponse<Spot.ItemProductsResponse>> fetchItemProductsByType(String productType, boolean keepListState) {
        // productType becomes the last path segment and no param is sent. For example, "0" hits
        // the same path as fetchItemProducts, but without the homepage flag.
        return BaseApi.requestPaged(HttpClient.get(spotV3Base + "/dirs/types/" + productType), Spot.ItemProductsResponse.class, true, keepListState);
    }

    public static Observable<ApiResponse<Spot.UserOptionsResponse>> fetchUserOptions(Spot.OptionType optionType, boolean keepListState) {
        // A POST that carries the encoded option request as the "param" query value and the token,
        // read now from SpUtils, as a form field.
        String param = Base64Util.encodeBase64(Spot.UserOptionsRequest.newBuilder().setCategory(optionType).build().toByteArray());
        return BaseApi.requestPaged(HttpClient.post(spotV3Base + "/options/user")
                .param("param", param)
                .field("token", SpUtils.token), Spot.UserOptionsResponse.class, true, keepListState);
    }

}
