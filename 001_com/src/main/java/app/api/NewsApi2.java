/*
 * Builds requests for the news-center service and hands each one to BaseApi with the result class
 * to parse into, returning an rx Observable. Two request styles coexist. The zone and block calls
 * under newsCenterBase send plain query or form values. The calls under newsV4Base build a
 * protobuf request, serialise it to bytes, Base64-encode it and send it as the single query
 * parameter "parameter". Every method is static and the class holds only constants, so calls can
 * be made in any order; paging depends only on the index, size, page or number arguments the
 * caller passes.
 */
package app.api;

import com.lanlenix.model.express.ExpressNewsList;
import com.lanlenix.model.news.BaseNewsModel;
import com.lanlenix.model.news.BlockInfoListResult;
import com.lanlenix.model.news.BlockKindNewsListResult;
import com.lanlenix.model.news.BlockNewsListResult;
import com.lanlenix.model.news.FreeBlockResult;
import com.lanlenix.model.news.ZoneNewsInfoResult;
import com.lanlenix.model.news.ZoneNewsItemResult;
import com.lanlenix.model.news.ZoneNewsListResult;
import com.lanlenix.model.news.ZoneSecondItemResult;
import com.lanlenix.model.news.ZoneSecondItemResultV2;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.Base64Util;
import app.network.ApiConfig;
import datetime.DateUtils;
import app.http.HttpClient;
import rx.Observable;
import app.request.ApiResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import com.lanlenix.utils.StringUtils;

public class NewsApi2 extends BaseApi {
    /**
     * Both bases are built from ApiConfig.baseUrl as it stands when the class initialises.
     * newsV4Base is this path extended with /v4/news.
     */
    public static final String newsCenterBase = ApiConfig.baseUrl + "/newscenter";
    public static final String newsV4Base = ApiConfig.baseUrl + "/newscenter/v4/news";

    /**
     * Unlike most calls here, index and size are passed straight to param as ints rather than
     * through String.valueOf. item goes out as first_item_id.
     */
    public static Observable<ZoneNewsListResult> fetchZoneRecommendNews(int index, int size, String item) {
        return BaseApi.request(HttpClient.get(newsCenterBase + "/zone/recommend/news/list")
                .param("size", size)
                .param("index", index)
                .param("first_item_id", item), ZoneNewsListResult.class);
    }

    /**
     * The boolean is inverted into the status field: status true sends "0" and false sends "1".
     * blockId goes out as its decimal string, so 42 is sent as "42".
     */
    public static Observable<BaseNewsModel> setBlockSubscription(long blockId, boolean status) {
        return BaseApi.request(HttpClient.post(newsCenterBase + "/zone/subscribe/block")
                .field("block_id", String.valueOf(blockId))
                .field("status", (status ? "0" : "1")), BaseNewsModel.class);
    }

    /**
     * blockKind is sent unchanged as the block_id form field, with no splitting or checking done
     * here.
     */
    public static Observable<BaseNewsModel> batchSubscribeBlocks(String blockKind) {
        return BaseApi.request(HttpClient.post(newsCenterBase + "/zone/batch/subscribe/block")
                .field("block_id", blockKind), BaseNewsModel.class);
    }

    public static Observable<ZoneNewsInfoResult> fetchZoneNewsInfo(String newsId, long blockId) {
        return BaseApi.request(HttpClient.get(newsCenterBase + "/zone/news/info")
                .param("block_id", String.valueOf(blockId))
                .param("news_id", newsId), ZoneNewsInfoResult.class);
    }

    /**
     * The flag is sent as the text "true" or "false".
     */
    public static Observable<ZoneNewsItemResult> fetchZoneNewsItem(boolean isShowBlock) {
        return BaseApi.request(HttpClient.get(newsCenterBase + "/app/zone/news/item")
                .param("is_show_block", String.valueOf(isShowBlock)), ZoneNewsItemResult.class);
    }

    public static Observable<ZoneNewsListResult> fetchZoneNewsList(int index, int size) {
        return BaseApi.request(HttpClient.get(newsCenterBase + "/app/zone/news/list")
                .param("size", String.valueOf(size))
                .param("index", String.valueOf(index)), ZoneNewsListResult.class);
    }

    /**
     * Same parameter as fetchZoneItemNewsListV2, but this calls the unversioned path and parses
     * into ZoneSecondItemResult.
     */
    public static Observable<ZoneSecondItemResult> fetchZoneItemNewsList(int firstItemId) {
        return BaseApi.request(HttpClient.get(newsCenterBase + "/app/zone/item/news/list")
                .param("first_item_id", String.valueOf(firstItemId)), ZoneSecondItemResult.class);
    }

    /**
     * Differs from fetchZoneItemNewsList only by the /v2 path prefix and the
     * ZoneSecondItemResultV2 result type.
     */
    public static Observable<ZoneSecondItemResultV2> fetchZoneItemNewsListV2(int firstItemId) {
        return BaseApi.request(HttpClient.get(newsCenterBase + "/v2/app/zone/item/news/list")
                .param("first_item_id", String.valueOf(firstItemId)), ZoneSecondItemResultV2.class);
    }

    /**
     * startTime and endTime are sent as decimal strings without conversion, so the caller chooses
     * their unit.
     */
    public static Observable<ZoneNewsListResult> fetchSubscribedNewsList(int index, int size, long startTime, long endTime) {
        return BaseApi.request(HttpClient.get(newsCenterBase + "/app/zone/subscribe/news/list")
                .param("size", String.valueOf(size))
                .param("index", String.valueOf(index))
                .param("start_time", String.valueOf(startTime))
                .param("end_time", String.valueOf(endTime)), ZoneNewsListResult.class);
    }

    /**
     * blockIds is passed as one string, so the caller does any joining of several ids.
     */
    public static Observable<BlockInfoListResult> fetchBlockInfo(String blockIds) {
        return BaseApi.request(HttpClient.get(newsCenterBase + "/zone/block/info")
                .param("block_ids", blockIds), BlockInfoListResult.class);
    }

    public static Observable<BlockKindNewsListResult> fetchBlockKindNewsList(int firstItemId,
                                                                      int secondItemId,
                                                                      String blockKind,
                                                                      int size, int index) {
        // All five values go as query parameters, with the int ones turned into decimal strings.
        return BaseApi.request(HttpClient.get(newsCenterBase + "/app/zone/block/kind/news/list")
                .param("first_item_id", String.valueOf(firstItemId))
                .param("second_item_id", String.valueOf(secondItemId))
                .param("block_kind", blockKind)
                .param("size", String.valueOf(size))
                .param("index", String.valueOf(index)), BlockKindNewsListResult.class);
    }

    /**
     * Shares filter "0", is_app "true" and the result type with fetchBlockSetNewsList. Here the id
     * goes out under the key "id".
     */
    public static Observable<BlockNewsListResult> fetchBlockNewsList(long blockId, int index, int size) {
        return BaseApi.request(HttpClient.get(newsCenterBase + "/zone/block/news/list")
                .param("id", String.valueOf(blockId))
                .param("size", String.valueOf(size))
                .param("index", String.valueOf(index))
                .param("filter", "0")
                .param("is_app", "true"), BlockNewsListResult.class);
    }

    /**
     * Same fixed filter and is_app values as fetchBlockNewsList, but the id is sent as
     * block_set_id to the block_set path.
     */
    public static Observable<BlockNewsListResult> fetchBlockSetNewsList(long blockSetId, int index, int size) {
        return BaseApi.request(HttpClient.get(newsCenterBase + "/app/zone/block_set/news/list")
                .param("block_set_id", String.valueOf(blockSetId))
                .param("size", String.valueOf(size))
                .param("index", String.valueOf(index))
                .param("filter", "0")
                .param("is_app", "true"), BlockNewsListResult.class);
    }

    public static Observable<ExpressNewsList> fetchExclusiveReport() {
        // The URL is spelled out from ApiConfig.baseUrl, and it equals newsCenterBase +
        // "/news/get_exclusive_report".
        return BaseApi.request(HttpClient.get(ApiConfig.baseUrl + "/newscenter/news/get_exclusive_report"), ExpressNewsList.class);
    }

    public static Observable<FreeBlockResult> fetchFreeBlockSets() {
        return BaseApi.request(HttpClient.get(newsCenterBase + "/app/zone/block_set/list"), FreeBlockResult.class);
    }

    /**
     * Takes no arguments. It always asks for page 1 with number 100, so callers cannot page
     * through this list.
     */
    public static Observable<Newscenter.GetHotSellNewsSetReply> fetchHotSellNewsSets() {
        Newscenter.GetHotSellNewsSetRequest.Builder builderBuilder = Newscenter.GetHotSellNewsSetRequest.newBuilder();
        builderBuilder.setPage(1).setNumber(100);
        return BaseApi.request(HttpClient.get(newsV4Base + "/set/get_hot_sell_set_list")
                .param("parameter", Base64Util.encodeBase64(builderBuilder.build().toByteArray())), Newscenter.GetHotSellNewsSetReply.class);
    }

    public static Observable<Newscenter.GetNewsContentReply> fetchNewsContent(Long newsId) {
        // The request carries only the news id, which is serialised, Base64-encoded and sent as
        // "parameter".
        return BaseApi.request(HttpClient.get(newsV4Base + "/content")
                .param("parameter", Base64Util.encodeBase64(Newscenter.GetNewsContentRequest.newBuilder().setNewsId(newsId).build().toByteArray())), Newscenter.GetNewsContentReply.class);
    }

    /**
     * Same as fetchNewsListWithNotice with noticePopup fixed to false.
     */
    public static Observable<Newscenter.GetNewsListReply> fetchNewsList(int limit, int number, String type, String metal, long start, long end) {
        return fetchNewsListWithNotice(limit, number, type, metal, start, end, false);
    }

    /**
     * Each filter is set only when it carries a value. A non-positive limit, number, start or end
     * leaves that builder field at its default, as does a type or metal that
     * StringUtils.isNotEmpty rejects. For example, limit 20, number 0 and type "" set only the
     * page limit.
     */
    public static Observable<Newscenter.GetNewsListReply> fetchNewsListWithNotice(int limit, int number, String type, String metal, long start, long end, boolean noticePopup) {
        Newscenter.GetNewsListRequest.Builder builderBuilder = Newscenter.GetNewsListRequest.newBuilder();
        if (limit > 0) {
            builderBuilder.setPageLimit(limit);
        }
        if (number > 0) {
            builderBuilder.setPageNumber(number);
        }
        if (start > 0) {
            builderBuilder.setStartTime(start);
        }
        if (end > 0) {
            builderBuilder.setEndTime(end);
        }
        if (StringUtils.isNotEmpty(type)) {
            builderBuilder.setType(type);
        }
        if (StringUtils.isNotEmpty(metal)) {
            builderBuilder.setMetal(metal);
        }
        // The notice flag is set only when true; false leaves the builder field untouched.
        if (noticePopup) {
            builderBuilder.setIsNoticePopup(noticePopup);
        }
        System.out.println("------" + builderBuilder.build());
        // The message is built again here, serialised to bytes, Base64-encoded and sent as the
        // single "parameter" query value.
        return BaseApi.request(HttpClient.get(newsV4Base + "/list")
                .param("parameter", Base64Util.encodeBase64(builderBuilder.build().toByteArray())), Newscenter.GetNewsListReply.class);
    }

    /**
     * Applies the same conditional filters as fetchNewsListWithNotice but never sets the
     * notice-popup flag and prints nothing before sending.
     */
    public static Observable<Newscenter.GetNewsListReply> fetchNewsListFiltered(int limit, int number, String type, String metal, long start, long end, boolean noticePopup) {
        Newscenter.GetNewsListRequest.Builder builderBuilder = Newscenter.GetNewsListRequest.newBuilder();
        if (limit > 0) {
            builderBuilder.setPageLimit(limit);
        }
        if (number > 0) {
            builderBuilder.setPageNumber(number);
        }
        if (start > 0) {
            builderBuilder.setStartTime(start);
        }
        if (end > 0) {
            builderBuilder.setEndTime(end);
        }
        if (StringUtils.isNotEmpty(type)) {
            builderBuilder.setType(type);
        }
        if (StringUtils.isNotEmpty(metal)) {
            builderBuilder.setMetal(metal);
        }
        return BaseApi.request(HttpClient.get(newsV4Base + "/list")
                .param("parameter", Base64Util.encodeBase64(builderBuilder.build().toByteArray())), Newscenter.GetNewsListReply.class);
    }

    public static Observable<Newscenter.GetNewsListFromSetReply> fetchNewsListFromSet(int setId, int page, int number) {
        // Unlike the list calls, set id, page and number are always set, even when zero or
        // negative.
        Newscenter.GetNewsListFromSetRequest.Builder builderBuilder = Newscenter.GetNewsListFromSetRequest.newBuilder();
        builderBuilder.setSetId(setId);
        builderBuilder.setPage(page);
        builderBuilder.setNumber(number);
        return BaseApi.request(HttpClient.get(newsV4Base + "/set/get_news_list")
                .param("parameter", Base64Util.encodeBase64(builderBuilder.build().toByteArray())), Newscenter.GetNewsListFromSetReply.class);
    }

    public static Observable<ApiResponse<Newscenter.GetNewsMetalAndTypeReply>> fetchNewsMetalAndTypes() {
        // The is_new_type query value is part of the URL literal rather than added through param.
        // The call goes through requestWithCache, and its result comes wrapped in ApiResponse.
        return BaseApi.requestWithCache(HttpClient.get(newsV4Base + "/metal_type?is_new_type=1"), Newscenter.GetNewsMetalAndTypeReply.class);
    }

    public static Observable<Newscenter.NewsKeywordsSearchReply> searchNewsByKeywords(int pageLimit, int pageNumber, String keywords, int field, String newsType, boolean isLive) {
        // Fixes pageType to "01" and dateRange to 0. The sixth argument, newsType, lands in the
        // metal slot, which searchNewsKeywords writes as the request's news type.
        return searchNewsKeywords(pageLimit, pageNumber, keywords, field, "01", 0, newsType, isLive);
    }

    public static Observable<Newscenter.NewsKeywordsSearchReply> searchNews(int pageLimit, int pageNumber, String keywords, int field, String pageType) {
        // Uses an empty metal, no live colour and dateRange 0.
        return searchNewsKeywords(pageLimit, pageNumber, keywords, field, pageType, 0, "", false);
    }

    public static Observable<Newscenter.NewsKeywordsSearchReply> searchNewsWithType(int pageLimit, int pageNumber, String keywords, int field, String pageType, int dateRange) {
        // Same as searchNews, but passes the caller's dateRange through.
        return searchNewsKeywords(pageLimit, pageNumber, keywords, field, pageType, dateRange, "", false);
    }

    /**
     * keywords must not be null, because equals is called on it; an empty string turns
     * highlighting off. pageNumber and pageLimit are set only when positive. The metal argument
     * becomes the request's news type, and pageType becomes its news kind.
     */
    public static Observable<Newscenter.NewsKeywordsSearchReply> searchNewsKeywords(int pageLimit, int pageNumber, String keywords, int field,
                                                                              String pageType, int dateRange, String metal, boolean isLive) {
        Newscenter.NewsKeywordsSearchRequest.Builder builderBuilder = Newscenter.NewsKeywordsSearchRequest.newBuilder();
        if (pageNumber > 0) builderBuilder.setPageNumber(pageNumber);
        if (pageLimit > 0) builderBuilder.setPageLimit(pageLimit);
        builderBuilder.setKeywords(keywords);
        builderBuilder.setNewsType(metal);
        builderBuilder.setIsHighlight(!keywords.equals(""));
        builderBuilder.setLanguage("cn");
        // The live display colour is added only for live searches; otherwise the field stays at
        // its builder default.
        if (isLive) builderBuilder.setLiveDisplayColor("FF0000");
        builderBuilder.setField(field);
        // dateRange 0 sets the fixed earliest start string. A dateRange of 1 sets the start to the
        // same calendar day one year back at 00:00:00. Any other value leaves the start unset. The
        // end is always today at 23:59:59, formatted as yyyy-MM-dd followed by the time.
        if (dateRange == 0) {
            builderBuilder.setStartTime("1990-07-10 00:00:00");
        } else if (dateRange == 1) {
            // one year back
            Calendar instance = Calendar.getInstance(Locale.CHINA);
            instance.add(Calendar.YEAR, -1);
            builderBuilder.setStartTime(DateUtils.formatDate("yyyy-MM-dd", instance.getTime()) + " 00:00:00");
        }
        builderBuilder.setEndTime(DateUtils.formatDate("yyyy-MM-dd", new Date()) + " 23:59:59");
        // Field 4 sends sort "0"; every other field value sends "1".
        builderBuilder.setSortBy(field == 4 ? "0" : "1");
        builderBuilder.setNewsKind(pageType);
        // Language "cn" and the mixed-page flag are set on every search, whatever the arguments.
        builderBuilder.setIsMixedPage(true);
        return BaseApi.request(HttpClient.get(newsV4Base + "/search")
                .param("parameter", Base64Util.encodeBase64(builderBuilder.build().toByteArray())), Newscenter.NewsKeywordsSearchReply.class);
    }

    public static Observable<ApiResponse<Newscenter.GetNewsSetListReply>> fetchNewsSetList(int pageLimit, int pageNumber, int setType, boolean keepListState) {
        // pageLimit is written to the request's number field and pageNumber to its page field.
        // Each is set only when positive, while setType is always applied.
        Newscenter.GetNewsSetListRequest.Builder builderBuilder = Newscenter.GetNewsSetListRequest.newBuilder();
        if (pageLimit > 0) {
            builderBuilder.setNumber(pageLimit);
        }
        if (pageNumber > 0) {
            builderBuilder.setPage(pageNumber);
        }
        builderBuilder.setType(setType);
        // Goes through requestPaged with true and the caller's keepListState, and the reply comes
        // wrapped in ApiResponse.
        return BaseApi.requestPaged(HttpClient.get(newsV4Base + "/set_info")
                .param("parameter", Base64Util.encodeBase64(builderBuilder.build().toByteArray())), Newscenter.GetNewsSetListReply.class, true, keepListState);
    }

    public static Observable<ApiResponse<Newscenter.GetNewsIdsReply>> fetchNewsIds(String setId, boolean keepListState) {
        // The set id is a String here, while fetchNewsListFromSet takes an int set id.
        Newscenter.GetNewsIdsRequest.Builder builderBuilder = Newscenter.GetNewsIdsRequest.newBuilder();
        builderBuilder.setSetId(setId);
        return BaseApi.requestPaged(HttpClient.get(newsV4Base + "/set/get_news_ids")
                .param("parameter", Base64Util.encodeBase64(builderBuilder.build().toByteArray())), Newscenter.GetNewsIdsReply.class, true, keepListState);
    }

    public static Observable<Newscenter.NewUserReadGiftNewsReply> fetchNewUserGiftNews(String newsId) {
        // Only the news id is sent, serialised and Base64-encoded as "parameter".
        Newscenter.NewUserReadGiftNewsRequest.Builder builderBuilder = Newscenter.NewUserReadGiftNewsRequest.newBuilder();
        builderBuilder.setNewsId(newsId);
        return BaseApi.request(HttpClient.get(newsV4Base + "/user/read/giftnews")
                .param("parameter", Base64Util.encodeBase64(builderBuilder.build().toByteArray())), Newscenter.NewUserReadGiftNewsReply.class);
    }

}
