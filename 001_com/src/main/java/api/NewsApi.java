/*
 * Gives the news screens thin wrappers over the inherited NewsApi2 fetchers, renaming them or
 * reshaping their results, plus two requests built here. getAuthorInfo sends plain query
 * parameters. getCachedNewsList packs its filters into a protobuf message, Base64-encodes the
 * bytes and sends them as one query parameter through BaseApi.requestPaged. Every method returns
 * an Observable from BaseApi or NewsApi2, and nothing here keeps state.
 */
package api;

import com.lanlenix.model.news.BlockKindNewsListResult;
import com.lanlenix.model.news.FreeBlockResult;
import com.lanlenix.model.news.ZoneNewsItemResult;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.Base64Util;

import app.api.BaseApi;
import app.api.NewsApi2;
import app.http.HttpClient;
import app.request.ApiResponse;
import net.rentarex.Response2;
import rx.Observable;

/**
 * The news center under the names the news screens use (see NewsApi2).
 */
public class NewsApi extends NewsApi2 {

    public static Observable<Newscenter.NewsKeywordsSearchReply> searchNews(int pageLimit, int pageNumber, String keywords, int field, String pageType, int dateRange) {
        // Passes pageType straight through to the typed variant of the inherited search.
        return searchNewsWithType(pageLimit, pageNumber, keywords, field, pageType, dateRange);
    }

    /** An author's profile and news, a page at a time. */
    public static Observable<Newscenter.GetNewsAuthorInfoReply> getAuthorInfo(int userId, int page, int number) {
        // The numbers are turned into strings because the query is built as text; newsV4Base comes
        // from NewsApi2.
        return BaseApi.request(HttpClient.get(newsV4Base + "/author/info")
                .param("user_id", String.valueOf(userId)).param("page", String.valueOf(page))
                .param("number", String.valueOf(number)), Newscenter.GetNewsAuthorInfoReply.class);
    }

    public static Observable<Response2<Newscenter.GetNewsMetalAndTypeReply>> getMetalAndType() {
        // The first argument of Response2.of is true only when response.data is non-null, so an
        // empty reply arrives as a result flagged false rather than as an error.
        return fetchNewsMetalAndTypes().map(response -> Response2.of(response.data != null, response.data));
    }

    public static Observable<BlockKindNewsListResult> blockKindNews(int firstItemId, int secondItemId, String blockKind, int size, int index) {
        return fetchBlockKindNewsList(firstItemId, secondItemId, blockKind, size, index);
    }

    public static Observable<FreeBlockResult> getFreeBlocks() {
        return fetchFreeBlockSets();
    }

    public static Observable<ZoneNewsItemResult> getZoneItems(boolean isShowBlock) {
        return fetchZoneNewsItem(isShowBlock);
    }

    public static Observable<ApiResponse<Newscenter.GetNewsIdsReply>> getNewsIds(String setId, boolean keepListState) {
        return fetchNewsIds(setId, keepListState);
    }

    public static Observable<ApiResponse<Newscenter.GetNewsSetListReply>> getNewsSetList(int pageLimit, int pageNumber, int setType, boolean keepListState) {
        return fetchNewsSetList(pageLimit, pageNumber, setType, keepListState);
    }

    public static Observable<Newscenter.GetNewsListReply> getNewsList(int limit, int number, String type, String metal, long start, long end) {
        return fetchNewsList(limit, number, type, metal, start, end);
    }

    /** The same list, with the last copy answered first (keepListState: the list is still empty). */
    public static Observable<ApiResponse<Newscenter.GetNewsListReply>> getCachedNewsList(int limit, int number, String type, String metal, long start, long end, boolean keepListState) {
        // Only meaningful filters are put in the builder. A limit, number, start or end of zero or
        // less, and a null or empty type or metal, are left at the protobuf default, so the server
        // sees them as unset.
        Newscenter.GetNewsListRequest.Builder builder = Newscenter.GetNewsListRequest.newBuilder();
        if (limit > 0) {
            builder.setPageLimit(limit);
        }
        if (number > 0) {
            builder.setPageNumber(number);
        }
        if (start > 0) {
            builder.setStartTime(start);
        }
        if (end > 0) {
            builder.setEndTime(end);
        }
        if (type != null && !type.isEmpty()) {
            builder.setType(type);
        }
        if (metal != null && !metal.isEmpty()) {
            builder.setMetal(metal);
        }
        // The whole request message is serialized, Base64-encoded and sent as the single
        // "parameter" query value. For example, limit 20 and number 1 with nothing else give a
        // message that holds only the two page fields. The true flag and keepListState are passed
        // on to requestPaged unchanged.
        return BaseApi.requestPaged(HttpClient.get(newsV4Base + "/list")
                .param("parameter", Base64Util.encodeBase64(builder.build().toByteArray())), Newscenter.GetNewsListReply.class, true, keepListState);
    }
}
