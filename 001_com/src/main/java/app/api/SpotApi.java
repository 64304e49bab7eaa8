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
import com.lanlenix.utils.EncodeUtils;
import com.lanlenix.utils.JsonUtils;
import app.network.ApiConfig;
import e2.f_2;
import rx.Observable;
import response.ApiResponse;

import java.io.File;
import java.util.HashMap;
import com.lanlenix.utils.SpUtils;

/**
 * Endpoints of the spot center, under three bases: unversioned, v2 and v3. Proto-encoded requests
 * go out as the "param" value.
 */
public class SpotApi extends BaseApi {
    /**
     * All three bases are fixed once from ApiConfig.baseUrl when the class is initialized.
     */
    public static final String spotV3Base = ApiConfig.baseUrl + "/spotcenter/v3";
    public static final String spotV2Base = ApiConfig.baseUrl + "/spotcenter/v2";
    public static final String spotBase = ApiConfig.baseUrl + "/spotcenter";

    public static Observable<Spot.WareResponse> fetchWareLatest(String itemName) {
        String param = EncodeUtils.encode(Spot.WareRequest.newBuilder().setItemName(itemName).build().toByteArray());
        return BaseApi.request(f_2.f().b(spotV3Base + "/ware/latest").c("param", param), Spot.WareResponse.class);
    }

    public static Observable<Spot.WareDetailResponse> fetchWareDetailLatest(String itemName, String category) {
        String param = EncodeUtils.encode(Spot.WareDetailRequest.newBuilder().setItemName(itemName).setTypeName(category).build().toByteArray());
        return BaseApi.request(f_2.f().b(spotV3Base + "/ware/detail/latest").c("param", param), Spot.WareDetailResponse.class);
    }

    public static Observable<OpeninterestAnalysisResult> fetchOpenInterestAnalysis(String item) {
        return BaseApi.request(f_2.f().b(spotV3Base + "/ware/open_interest_analysis").c("item", item), OpeninterestAnalysisResult.class);
    }

    /**
     * The map is serialized to JSON by JsonUtils, so its values must be types JsonUtils can write.
     */
    public static Observable<BaseEntity> saveMyChannel(HashMap<String, Object> channelData) {
        return BaseApi.request(f_2.f().g(spotV3Base + "/my_channel/save").p(JsonUtils.toJson(channelData)), BaseEntity.class);
    }

    public static Observable<BaseEntity> sendConfirmBillToEmail(long billId, int billType, String email) {
        return BaseApi.request(f_2.f().g(spotV3Base + "/confirm_bill/send_confirm_bill_to_email")
                .l("bill_id", String.valueOf(billId))
                .l("bill_type", String.valueOf(billType))
                .l("receiver_email", email), BaseEntity.class);
    }

    public static Observable<SpotInventoryResult> fetchSpotInventoryCompare(String itemName) {
        return BaseApi.request(f_2.f().b(spotV3Base + "/ware/spot_inventory_compare")
                .c("item", itemName), SpotInventoryResult.class);
    }

    /**
     * Every field is sent as text, and the numeric ids and evaluate_way are converted with
     * String.valueOf. imgPath must not be null, because the File constructor throws on a null
     * path.
     */
    public static Observable<BaseEntity> uploadConfirmBillInfo(BillInfo billInfo) {
        return BaseApi.request(f_2.f().g(spotV3Base + "/confirm_bill/upload_confirm_bill_info")
                .l("bill_id", String.valueOf(billInfo.bill_id))
                .l("bill_type", String.valueOf(billInfo.bill_type))
                .l("start_date", billInfo.start_date)
                .l("end_date", billInfo.end_date)
                .l("product_name", billInfo.product_name)
                .l("base_price", billInfo.base_price)
                .l("margin_price", billInfo.margin_price)
                .l("settlement_price", billInfo.settlement_price)
                .l("price_unit", billInfo.price_unit)
                .l("num", billInfo.num)
                .l("remark", billInfo.remark)
                .l("total", billInfo.total)
                .l("evaluate_way", String.valueOf(billInfo.evaluate_way))
                .n("bill_img", new File(billInfo.imgPath)), BaseEntity.class);
    }

    /**
     * SpUtils.token is read at call time, so a call made before login sends whatever token the
     * session holds then.
     */
    public static Observable<BaseEntity> addUserOption(String category, String addInfo) {
        return BaseApi.request(f_2.f().g(spotV2Base + "/new_addoption/user")
                .l("token", SpUtils.token)
                .l("category", category)
                .l("add_info", addInfo), BaseEntity.class);
    }

    public static Observable<SteelCategoryListResult> fetchSteelCategoryList(String breed, String name, String material, String spec, String market, String origin) {
        return BaseApi.request(f_2.f().g(spotBase + "/steel/price/category_list")
                .l("product_breed", breed)
                .l("product_name", name)
                .l("product_material", material)
                .l("spec", spec)
                .l("market", market)
                .l("origin", origin), SteelCategoryListResult.class);
    }

    /**
     * Unlike the neighbouring steel calls, this one puts the product id in the query.
     */
    public static Observable<SteelDetailResult> fetchSteelDetail(String productId) {
        return BaseApi.request(f_2.f().b(spotBase + "/steel/price/detail")
                .c("product_id", productId), SteelDetailResult.class);
    }

    /**
     * page and pageSize are passed as ints, while the other filters are passed as strings.
     */
    public static Observable<SteelListResult> fetchSteelList(String breed, String name, String material, String spec, String market, String origin, String categoryId, int page, int pageSize) {
        return BaseApi.request(f_2.f().g(spotBase + "/steel/price/list")
                .l("category_id", categoryId)
                .l("product_breed", breed)
                .l("product_name", name)
                .l("product_material", material)
                .l("spec", spec)
                .l("market", market)
                .l("origin", origin)
                .j("page", page)
                .j("page_size", pageSize), SteelListResult.class);
    }

    public static Observable<ApiResponse<SteelQueryResult>> fetchSteelMasterData() {
        return BaseApi.requestWithCache(f_2.f().b(spotBase + "/steel/masterdata/query"), SteelQueryResult.class);
    }

    /**
     * billId is always sent, even when it is zero. The browser version and OS values are fixed
     * strings.
     */
    public static Observable<BaseEntity> queryConfirmBillLog(String beginDate, String endDate, String productId, long billId, String billNo) {
        return BaseApi.request(f_2.f().g(spotV3Base + "/confirm_bill/query_log")
                .l("begin_date", beginDate)
                .l("end_date", endDate)
                .l("productId", productId)
                .l("confirm_bill_id", String.valueOf(billId))
                .l("confirm_bill_no", billNo)
                .l("brower_ver", "7.4.71")
                .l("os_ver", "android"), BaseEntity.class);
    }

    public static Observable<QuotationSpotPermissionBean> checkQuotationPermission(String ids, String idType) {
        return BaseApi.request(f_2.f().b(spotV3Base + "/permission_check")
                .c("check_ids", ids)
                .c("id_type", idType), QuotationSpotPermissionBean.class);
    }

    public static Observable<CreateBillResult> createConfirmBill(String productName, String productId) {
        return BaseApi.request(f_2.f().g(spotV3Base + "/confirm_bill/create_confirm_bill")
                .l("product_name", productName)
                .l("product_id", productId), CreateBillResult.class);
    }

    /**
     * productId is placed directly in the path, so it must not contain characters that change the
     * URL's structure.
     */
    public static Observable<PremiumHistoryResult> fetchPremiumHistory(String productId, String beginDate, String endDate, String lineType) {
        return BaseApi.request(f_2.f().b(spotV2Base + "/prices/premium/" + productId + "/dates?")
                .c("begin_date", beginDate)
                .c("end_date", endDate)
                .c("line_type", lineType), PremiumHistoryResult.class);
    }

    /**
     * Same path shape as the premium history call, plus a fixed fold value of "1".
     */
    public static Observable<Quotation_details_one_two_bean> fetchProductPriceHistory(String productId, String beginDate, String endDate, String lineType) {
        return BaseApi.request(f_2.f().b(spotV2Base + "/prices/products/" + productId + "/dates?")
                .c("begin_date", beginDate)
                .c("end_date", endDate)
                .c("fold", "1")
                .c("line_type", lineType), Quotation_details_one_two_bean.class);
    }

    /**
     * Always requests type 0 with the homepage flag set. fetchItemProductsByType puts the type in
     * the path and sends no encoded request.
     */
    public static Observable<ApiResponse<Spot.ItemProductsResponse>> fetchItemProducts(boolean keepListState) {
        String param = EncodeUtils.encode(Spot.ItemProductsRequest.newBuilder().setIsHomepage(true).build().toByteArray());
        return BaseApi.requestPaged(f_2.f().b(spotV3Base + "/dirs/types/0").c("param", param), Spot.ItemProductsResponse.class, true, keepListState);
    }

    public static Observable<OuterIndexResult> fetchOuterIndex() {
        return BaseApi.request(f_2.f().b(spotV2Base + "/outer_index"), OuterIndexResult.class);
    }

    public static Observable<SpotTabInfo> fetchChannelTabs() {
        return BaseApi.request(f_2.f().b(spotV3Base + "/channel_list"), SpotTabInfo.class);
    }

    public static Observable<SpotPriceLogResult> fetchPriceLogs(String productId) {
        return BaseApi.request(f_2.f().b(spotV3Base + "/product_info/collections")
                .c("product_id", productId), SpotPriceLogResult.class);
    }

    public static Observable<ProductNameData> fetchProductNames(String ids) {
        return BaseApi.request(f_2.f().b(spotV3Base + "/product_details")
                .c("product_ids", ids), ProductNameData.class);
    }

    public static Observable<SpotCategoryData> fetchCategoryList(String itemId) {
        return BaseApi.request(f_2.f().b(spotV3Base + "/zone/category_list")
                .c("item_id", itemId), SpotCategoryData.class);
    }

    public static Observable<SpotCategoryPriceData> fetchCategoryLatestPrices(String itemId, String categoryId) {
        return BaseApi.request(f_2.f().b(spotV3Base + "/zone/product/latest_infos")
                .c("item_id", itemId)
                .c("category_id", categoryId), SpotCategoryPriceData.class);
    }

    /**
     * The response is always decoded as the protobuf reply, whatever useProto holds.
     */
    public static Observable<Spot.SingleProductResponse> fetchSingleProductInfo(String productId, boolean useProto) {
        return BaseApi.request(f_2.f().b(spotV3Base + "/product_latest_info/" + productId), Spot.SingleProductResponse.class);
    }

    public static Observable<Spot.ProductBriefResponse> fetchProductBriefs(String productId) {
        // The request holds a list of product ids, but this method adds exactly one.
        Spot.ProductBriefRequest.Builder newBuilder = Spot.ProductBriefRequest.newBuilder();
        newBuilder.addProductIds(productId);
        String param = EncodeUtils.encode(newBuilder.build().toByteArray());
        return BaseApi.request(f_2.f().b(spotV3Base + "/product_latest_brief").c("param", param), Spot.ProductBriefResponse.class);
    }

    public static Observable<ApiResponse<Spot.ItemProductsResponse>> fetchItemProductsByType(String productType, boolean keepListState) {
        return BaseApi.requestPaged(f_2.f().b(spotV3Base + "/dirs/types/" + productType), Spot.ItemProductsResponse.class, true, keepListState);
    }

    /**
     * Sends the encoded option category together with the session token read at call time.
     */
    public static Observable<ApiResponse<Spot.UserOptionsResponse>> fetchUserOptions(Spot.OptionType optionType, boolean keepListState) {
        String param = EncodeUtils.encode(Spot.UserOptionsRequest.newBuilder().setCategory(optionType).build().toByteArray());
        return BaseApi.requestPaged(f_2.f().g(spotV3Base + "/options/user")
                .c("param", param)
                .l("token", SpUtils.token), Spot.UserOptionsResponse.class, true, keepListState);
    }

}
