/*
 * Builds mall, message and shop endpoint urls and sends each through
 * NetworkHelper.sendStringRequest with ApiConfig.appName. Most reads go through get, which passes
 * the shared entity map as parameters. Writes go through post, which copies entity and adds the
 * caller's name/value pairs before sending a form POST. Most paths hang off MALL, which is fixed
 * when the class loads, while the first three methods read ApiConfig.baseUrl on every call.
 * Overloads taking a ResponseCallback are wrapped by adapt into an ApiCallback and then follow the
 * same path.
 */
package app.network;

import com.android.volley.Request;
import com.lanlenix.model.mallCenter.CompanyShopInfo;
import com.lanlenix.model.mallCenter.ExchangeTime;
import com.lanlenix.model.mallCenter.MessageList;

import app.api.ResponseCallback;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.StringDataBean;
import com.lanlenix.model.WhiteListResult;
import com.lanlenix.model.mallCenter.*;
import com.lanlenix.model.mallCenter.brand.BrandList;
import com.lanlenix.model.mallCenter.brand.BrandTopList;
import com.lanlenix.model.my.LoginResult;
import com.android.volley.VolleyError;
import java.util.HashMap;

public class MallApi extends NetworkHelper {
    
    // 公共参数
    public static HashMap<String, String> entity = new HashMap<>();

    /**
     * 获取交易所时间时间
     */
    public static void getExchangeTime(ApiCallback callback) {

        // Reads ApiConfig.baseUrl at call time, so it follows a later initUrls call, unlike the
        // MALL-based methods below.
        sendStringRequest(ExchangeTime.class,
                Request.Method.GET,
                ApiConfig.appName,
                ApiConfig.baseUrl + "/mallcenter/businss/time",
                entity,
                callback);
    }

    /**
     * 获取消息数据
     */
    public static void getMessageList(int number, String msg_time, int msg_type, ApiCallback callback) {

        // Parameters are joined unencoded and set_read is fixed, e.g. number 20, msg_time "0" and
        // msg_type 1 give "?number=20&msg_time=0&msg_type=1&set_read=1".
        sendStringRequest(MessageList.class,
                Request.Method.GET,
                ApiConfig.appName,
                ApiConfig.baseUrl + "/msgcenter/messages?number=" + number + "&msg_time=" + msg_time + "&msg_type=" + msg_type + "&set_read=1",
                entity,
                callback);
    }

    /**
     * 获取商家信息
     */
    public static void getCompanyShopInfo(String shopid, ApiCallback callback) {

        // shopid is spliced into the path as given, and baseUrl is read at call time.
        sendStringRequest(CompanyShopInfo.class,
                Request.Method.GET,
                ApiConfig.appName,

                ApiConfig.baseUrl + "/mallcenter/shops/" + shopid + "/company/info",
                entity,
                callback);
    }

    /**
     * Evaluated once when the class initialises, so a later change to ApiConfig.baseUrl, for
     * example from calling initUrls again, is not seen by any method that builds on MALL.
     */
    private static final String MALL = ApiConfig.baseUrl + "/mallcenter";

    /**
     * Each GET here carries the entity map as its parameter map, next to the query string already
     * built into the url.
     */
    private static void get(Class<?> result, String url, ApiCallback callback) {
        sendStringRequest(result, Request.Method.GET, ApiConfig.appName, url, entity, callback);
    }

    /** Sends the fields given as name, value pairs (with the common ones) as a form POST. */
    private static void post(Class<?> result, String url, ApiCallback callback, Object... fields) {
        // Copying leaves entity untouched; a caller field whose name is already in entity
        // overrides the common value for this request only.
        HashMap<String, String> params = new HashMap<>(entity);
        // Walks the varargs in pairs, so an odd count drops the trailing name: ("a", 1, "b") sends
        // only a=1. String.valueOf turns null into "null", and a repeated name keeps its later
        // value.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            params.put(String.valueOf(fields[i]), String.valueOf(fields[i + 1]));
        }
        sendStringRequest(result, Request.Method.POST, ApiConfig.appName, url, params, callback);
    }

    /**
     * Forwards both outcomes unchanged, so the ResponseCallback overloads reach exactly the same
     * request code as the ApiCallback ones.
     */
    private static ApiCallback adapt(final ResponseCallback callback) {
        return new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        };
    }

    public static void getOrderDetail(long orderId, ApiCallback callback) {
        get(OrderList.class, MALL + "/orders/" + orderId, callback);
    }

    /**
     * All four ints go into the query as decimal text, e.g. page 1, size 20, orderType 2,
     * orderStatus 0 give "?page=1&size=20&order_type=2&status=0".
     */
    public static void getOrderList(int page, int size, int orderType, int orderStatus, ApiCallback callback) {
        get(BuySellOrderList.class, MALL + "/orders/list?page=" + page + "&size=" + size + "&order_type=" + orderType + "&status=" + orderStatus, callback);
    }

    public static void getBrandList(int page, int size, ApiCallback callback) {
        get(BrandList.class, MALL + "/brands/list?page=" + page + "&size=" + size, callback);
    }

    public static void getBrandTop(ApiCallback callback) {
        get(BrandTopList.class, MALL + "/brands/top", callback);
    }

    public static void getBrands(String categoryId, ApiCallback callback) {
        get(ProductPalaceList.class, MALL + "/brands?category_id=" + categoryId, callback);
    }

    public static void getPlaces(int categoryId, ApiCallback callback) {
        get(ProductPalaceList.class, MALL + "/places?category_id=" + categoryId, callback);
    }

    public static void getProductPalaces(ApiCallback callback) {
        get(ProductPalaceList.class, MALL + "/products/palaces", callback);
    }

    public static void getProducts(ApiCallback callback) {
        get(ProductPalaceList.class, MALL + "/products", callback);
    }

    public static void getRegions(String categoryId, ApiCallback callback) {
        get(Regions.class, MALL + "/regions?category_id=" + categoryId, callback);
    }

    public static void getWarehouses(int regionId, ApiCallback callback) {
        get(Warehouses.class, MALL + "/warehouses?region_id=" + regionId, callback);
    }

    public static void getMallCategoryList(ApiCallback callback) {
        get(MallCategoryList.class, MALL + "/categories/all", callback);
    }

    public static void getCategories(ApiCallback callback) {
        get(MallCategoryList.class, MALL + "/categories", callback);
    }

    /** The categories the user may sell in, then (to auditCallback) the ones still in review. */
    public static void getCategories(ApiCallback sellCallback, final EntityCallback auditCallback) {
        get(CategoriesList.class, MALL + "/categories/sell", sellCallback);
        get(CategoriesList.class, MALL + "/categories/audit", new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // Only successes reach auditCallback, with the result cast to BaseEntity. The
                // audit request is sent straight after the sell request without waiting for it,
                // and an audit error triggers no callback.
                auditCallback.onResult((BaseEntity) result);
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    public static void getShopCategories(String companyId, ApiCallback callback) {
        get(ShopAllCategoryList.class, MALL + "/shops/" + companyId + "/categories", callback);
    }

    public static void getPublishInfo(int categoryId, ApiCallback callback) {
        get(MallPublishInfoList.class, MALL + "/publish/info?category_id=" + categoryId, callback);
    }

    /**
     * Same request as the ApiCallback overload; only the callback type differs.
     */
    public static void getPublishInfo(int categoryId, ResponseCallback callback) {
        getPublishInfo(categoryId, adapt(callback));
    }

    public static void getInstrumentIdList(ApiCallback callback) {
        get(InstrumentIdList.class, MALL + "/instruments/list", callback);
    }

    public static void getInstrumentIds(ApiCallback callback) {
        get(InstrumentIdList.class, MALL + "/instruments", callback);
    }

    /**
     * Same request as the ApiCallback overload above, reached through adapt.
     */
    public static void getInstrumentIds(ResponseCallback callback) {
        getInstrumentIds(adapt(callback));
    }

    public static void requestInstrumentCode(String category, ApiCallback callback) {
        get(StringDataBean.class, MALL + "/instruments/code?category=" + category, callback);
    }

    public static void getReceiptTitles(ApiCallback callback) {
        get(ReceiptTitleList.class, MALL + "/receipt/titles", callback);
    }

    public static void getLastSellQuotation(ApiCallback callback) {
        get(LastSellQuotation.class, MALL + "/sellquotations/latest", callback);
    }

    public static void getSellQuotationDetail(int sellId, ApiCallback callback) {
        get(MallSellquotationDetail.class, MALL + "/sellquotations/" + sellId, callback);
    }

    /**
     * Only keyword is passed through Uri.encode, so "a b" becomes "a%20b"; categoryId, status and
     * filter go into the query as given.
     */
    public static void getSellQuotations(int page, int size, String categoryId, String status, String keyword, String filter, ApiCallback callback) {
        get(SellQuotationList.class, MALL + "/sellquotations/list?page=" + page + "&size=" + size + "&category_id=" + categoryId
                + "&status=" + status + "&keyword=" + android.net.Uri.encode(keyword) + "&filter=" + filter, callback);
    }

    /**
     * Takes categoryId first and adds a companyId path segment, unlike the seven-argument
     * overload, so it lists one shop's sell quotations.
     */
    public static void getSellQuotations(int categoryId, int page, int size, String companyId, String status, ApiCallback callback) {
        get(SellQuotationList.class, MALL + "/shops/" + companyId + "/sellquotations/list?page=" + page + "&size=" + size
                + "&category_id=" + categoryId + "&status=" + status, callback);
    }

    public static void getMySellQuotations(int page, int size, String status, ApiCallback callback) {
        get(SellQuotationList.class, MALL + "/sellquotations/mine/list?page=" + page + "&size=" + size + "&status=" + status, callback);
    }

    /**
     * Shares the publish endpoint with the overload below but sends a different field set. This
     * one sends id, product_attrs, trade_mode, free-text location names, pics, other_attrs and
     * valid_period. The other sends region, brand, product and location ids with receipt, invoice,
     * settlement and pay fields.
     */
    public static void publishSellQuotation(int sellQuotationId, int companyDisplay, int publicType, int categoryId, String productAttrs,
            String tradeMode, String priceType, String instrumentId, String price, String quantity, String minOrderQuantity,
            String locationName, String locationRegionName, int deliveryType, String deliveryDate, String deliveryDateCustom,
            String pics, String otherAttrs, String validPeriod, ApiCallback callback) {
        // Keys follow the wire names, not the parameter names: priceType goes out as price_type_v3
        // and deliveryDate as delivery_date_v3.
        post(LoginResult.class, MALL + "/sellquotations/publish", callback, "id", sellQuotationId, "company_display", companyDisplay,
                "public_type", publicType, "category_id", categoryId, "product_attrs", productAttrs, "trade_mode", tradeMode,
                "price_type_v3", priceType, "instrument_id", instrumentId, "price", price, "quantity", quantity,
                "min_order_quantity", minOrderQuantity, "location_name", locationName, "location_region_name", locationRegionName,
                "delivery_type", deliveryType, "delivery_date_v3", deliveryDate, "delivery_date_custom", deliveryDateCustom,
                "pics", pics, "other_attrs", otherAttrs, "valid_period", validPeriod);
    }

    public static void publishSellQuotation(int regionId, int brandId, String productId, int displayType, int publicType, int locationId,
            String price, String priceType, String instrumentId, String quantity, String receiptTitles, int invoiceDateType,
            int deliveryType, int settlementType, int payType, String deliveryDate, String poundDiff, ApiCallback callback) {
        post(LoginResult.class, MALL + "/sellquotations/publish", callback, "region_id", regionId, "brand_id", brandId,
                "product_id", productId, "display_type", displayType, "public_type", publicType, "location_id", locationId,
                "price", price, "price_type_v3", priceType, "instrument_id", instrumentId, "quantity", quantity,
                "receipt_titles", receiptTitles, "invoice_date_type", invoiceDateType, "delivery_type", deliveryType,
                "settlement_type", settlementType, "pay_type", payType, "delivery_date_v3", deliveryDate, "pound_diff", poundDiff);
    }

    /**
     * Sends five fields plus the common ones to the quotations endpoint, not to sellquotations.
     */
    public static void publishQuotation(int productId, String companyHead, int displayType, int publicType, String price, ApiCallback callback) {
        post(LoginResult.class, MALL + "/quotations/publish", callback, "product_id", productId, "company_head", companyHead,
                "display_type", displayType, "public_type", publicType, "price", price);
    }

    public static void publishProduct(int type, int companyFlag, int whiteListFlag, int categoryId, String attrs, String tradeMode,
            String priceType, String instrumentId, String price, String quantity, String moq, String storageName, String storageId,
            int deliveryType, String deliveryTime, String defineTime, String images, String otherAttrs, String effectiveTime,
            ApiCallback callback) {
        // The wire keys differ from the parameter names. companyFlag is sent as company_display,
        // whiteListFlag as white_list, moq as min_order_quantity, storageName as location_name,
        // storageId as location_id, deliveryTime as delivery_date_v3, defineTime as
        // delivery_date_custom, images as pics and effectiveTime as valid_period.
        post(LoginResult.class, MALL + "/products/publish", callback, "type", type, "company_display", companyFlag,
                "white_list", whiteListFlag, "category_id", categoryId, "product_attrs", attrs, "trade_mode", tradeMode,
                "price_type_v3", priceType, "instrument_id", instrumentId, "price", price, "quantity", quantity,
                "min_order_quantity", moq, "location_name", storageName, "location_id", storageId, "delivery_type", deliveryType,
                "delivery_date_v3", deliveryTime, "delivery_date_custom", defineTime, "pics", images, "other_attrs", otherAttrs,
                "valid_period", effectiveTime);
    }

    public static void updateSellQuotation(int id, String quantity, String price, String instrumentId, String priceType,
            String minOrderQuantity, ResponseCallback callback) {
        // The callback is wrapped by adapt before posting, and only these six fields plus the
        // common ones are sent.
        post(LoginResult.class, MALL + "/sellquotations/update", adapt(callback), "id", id, "quantity", quantity, "price", price,
                "instrument_id", instrumentId, "price_type_v3", priceType, "min_order_quantity", minOrderQuantity);
    }

    /** Buying stays behind the shop's payment check: the server answers whether the order is paid. */
    public static void fastBuy(int sellId, double price, double quantity, ApiCallback callback) {
        // price and quantity are doubles turned into text by String.valueOf, so 2 becomes "2.0"
        // and 1e7 becomes "1.0E7".
        post(FastBuyResult.class, MALL + "/orders/fastbuy/submit", callback, "sell_quotation_id", sellId, "price", price, "quantity", quantity);
    }

    public static void getCompanyBaseInfo(String companyId, ApiCallback callback) {
        get(CompanyBaseInfo.class, MALL + "/shops/" + companyId + "/company/base", callback);
    }

    public static void getCompanyIntroduction(String companyId, ApiCallback callback) {
        get(CompanyIntroduction.class, MALL + "/shops/" + companyId + "/company/introduction", callback);
    }

    public static void getCompanyPower(String companyId, ApiCallback callback) {
        get(CompanyPower.class, MALL + "/shops/" + companyId + "/company/power", callback);
    }

    public static void getCompanyLooks(int page, int size, String companyId, ApiCallback callback) {
        get(ShopsLookResult.class, MALL + "/shops/" + companyId + "/looks/list?page=" + page + "&size=" + size, callback);
    }

    public static void getQuotationCount(String companyId, ApiCallback callback) {
        get(QuotationCount.class, MALL + "/shops/" + companyId + "/quotations/count", callback);
    }

    public static void getCangkuInfo(String companyId, int page, int size, ApiCallback callback) {
        get(CangkuInfo.class, MALL + "/shops/" + companyId + "/warehouses/list?page=" + page + "&size=" + size, callback);
    }

    public static void getWhiteList(ApiCallback callback) {
        get(WhiteListResult.class, MALL + "/whitelist/list", callback);
    }

    public static void addWhiteName(String name, ApiCallback callback) {
        post(LoginResult.class, MALL + "/whitelist/add", callback, "name", name);
    }

    public static void updateWhiteName(String newName, String oldName, ApiCallback callback) {
        // Sends both the new and the old name as separate fields; as in every post here, a null
        // name goes out as the text "null".
        post(LoginResult.class, MALL + "/whitelist/update", callback, "new_name", newName, "old_name", oldName);
    }

    public static void deleteWhiteName(String name, ApiCallback callback) {
        post(LoginResult.class, MALL + "/whitelist/delete", callback, "name", name);
    }
}
