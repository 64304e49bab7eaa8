/*
 * Builds GET requests for news searches under one prefix: a futures-zone search by metal name and
 * exchange, and two price-related searches. The two price searches handle their parameters
 * identically and differ only in the endpoint path; both use is_steel to choose between sending
 * item_id or item_name. Replies are parsed into NewsResult through BaseApi.request.
 */
package app.api

import app.http.HttpClient
import app.network.ApiConfig
import com.lanlenix.model.news.NewsResult
import rx.Observable
/**
 * 新闻相关接口
 */
object NewsApi {


    /**
     * Prefix computed once when NewsApi is first accessed.
     */
    private val baseUrl = ApiConfig.baseUrl + "/newscenter"

    /**
     * 期货区资讯搜索
     * @param metalName 金属名称、合约简写
     * @param exchange 交易所 包括上海期货交易所、上海国际能源交易中心、 大连商品交易所、郑州商品交易所、中国金融期货交易所
     */
    fun getFutureZoneNews(metalName: String, exchange: String,
                          page: Int,
                          limit: Int): Observable<NewsResult> {

        // All four arguments are sent as given; page and limit are not checked here.
        return BaseApi.request(HttpClient.get("$baseUrl/app/future_zone_news_search")
                .putString("metal_name", metalName)
                .putString("exchange", exchange)
                .putInt("page", page)
                .putInt("limit", limit), NewsResult::class.java)
    }

    /**
     * 资讯搜索
     * @param priceName 价位名称，
     * @param category_id 资讯类别
     * @param item_id 现货ID metal（参考钢材，钢材无itemId）
     * @param itemName 品种名称（钢材时使用）
     * @param is_steel 是否是钢材返回数据 （0 为其他产品；1为钢材）
     * @param is_live 是否是直播返回数据 （0 为新闻列表数据；1为轮播直播数据）
     */
    fun getPriceNews(priceName: String,
                     category_id: Int,
                     item_id: Int, itemName: String,
                     is_steel: Int,
                     is_live: Int,
                     page: Int,
                     limit: Int): Observable<NewsResult> {
        // The request is kept in a local so the item parameter can be added after is_steel is
        // inspected, before it is handed to BaseApi.request.
        val request = HttpClient.get("$baseUrl/app/price_news_search")
                .putString("price_name", priceName)
                .putInt("category_id", category_id)
                .putInt("is_steel", is_steel)
                .putInt("is_live", is_live)
                .putInt("page", page)
                .putInt("limit", limit)
        // Only exactly 0 selects item_id; any other value sends item_name instead. E.g. is_steel =
        // 0 with item_id = 12 sends item_id=12 and ignores itemName, while is_steel = 1 sends
        // item_name and ignores item_id.
        if (is_steel == 0) {
            request.putInt("item_id", item_id)
        } else {
            request.putString("item_name", itemName)
        }
        return BaseApi.request(request, NewsResult::class.java)
    }

    /**
     * 资讯搜索
     * @param priceName 价位名称，
     * @param category_id 资讯类别
     * @param item_id 现货ID metal（参考钢材，钢材无itemId）
     * @param itemName 品种名称（钢材时使用）
     * @param is_steel 是否是钢材返回数据 （0 为其他产品；1为钢材）
     * @param is_live 是否是直播返回数据 （0 为新闻列表数据；1为轮播直播数据）
     */
    fun getPriceZoneNews(priceName: String,
                         category_id: Int,
                         item_id: Int, itemName: String,
                         is_steel: Int,
                         is_live: Int,
                         page: Int,
                         limit: Int): Observable<NewsResult> {
        // Same parameters as getPriceNews, sent to the price_zone_news_search path.
        val request = HttpClient.get("$baseUrl/app/price_zone_news_search")
                .putString("price_name", priceName)
                .putInt("category_id", category_id)
                .putInt("is_steel", is_steel)
                .putInt("is_live", is_live)
                .putInt("page", page)
                .putInt("limit", limit)
        // Same rule as getPriceNews: only is_steel == 0 sends item_id; any other value sends
        // item_name.
        if (is_steel == 0) {
            request.putInt("item_id", item_id)
        } else {
            request.putString("item_name", itemName)
        }
        return BaseApi.request(request, NewsResult::class.java)
    }

}
