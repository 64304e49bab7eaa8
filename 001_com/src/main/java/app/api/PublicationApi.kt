/*
 * Wraps publication-center endpoints for the item list, the cycle list, publication lists and
 * child report lists, and also builds a download URL as a plain string. Each Observable method
 * sends query parameters with a GET and has BaseApi.request parse the reply into its bean. Only
 * getPublicationChildList and getExportDataUrl add the token read from SpUtils.token at call time.
 */
package app.api

import app.http.HttpClient
import app.network.ApiConfig
import com.lanlenix.model.information.CycleTypeBean
import com.lanlenix.model.information.MetalListBean
import com.lanlenix.model.information.MetalReportListBean
import com.lanlenix.model.information.ReportDetailsBean
import com.lanlenix.utils.SpUtils
import rx.Observable
/**
 * 报道 期现报告 相关接口
 */
object PublicationApi {

    /**
     * Public, unlike the private prefixes in the other API objects, so code outside PublicationApi
     * can read it.
     */
    val baseUrl = ApiConfig.baseUrl + "/publicationcenter/user/v1/app"

    /**
     * 获取金属列表
     */
    fun getItemList(): Observable<MetalListBean> {
        return BaseApi.request(HttpClient.get(baseUrl + "/item_list"), MetalListBean::class.java)
    }

    /**
     * @param itemId 现货品种id，品种有分组，不能传组别，item_id为-1表示全部
     * @param subscribe 是否关注 0全部 1关注
     */
    fun getCycleList(itemId: Int, subscribe: Int): Observable<CycleTypeBean> {
        // itemId is sent unchanged, so -1 passes straight through as the "all items" value
        // described above.
        return BaseApi.request(HttpClient.get(baseUrl + "/cycle_list")
                .putInt("item_id", itemId)
                .putInt("subscribe", subscribe)
                , CycleTypeBean::class.java)
    }

    /** 报道列表
     * @param itemId item_id 现货品种id，品种有分组，不能传组别，item_id为-1表示全部
     * @param cycle 周期 0全部/1日报/3周报/5月报
     * @param subscribe 是否关注 0全部 1关注
     */
    fun getPublicationList(itemId: Int, cycle: Int = 0, subscribe: Int = 0, page: Int, limit: Int = 10): Observable<MetalReportListBean> {
        // Because page comes after parameters with defaults, a caller that sets only itemId and
        // page must name it, e.g. getPublicationList(5, page = 1), which sends cycle 0, subscribe
        // 0 and limit 10.
        return BaseApi.request(HttpClient.get(baseUrl + "/publication_list")
                .putInt("item_id", itemId)
                .putInt("subscribe", subscribe)
                .putInt("page", page)
                .putInt("limit", limit)
                .putInt("cycle", cycle)
                , MetalReportListBean::class.java)
    }

    /** 报道详情列表
     * @param publicationId 系列id
     * @param reportType 报告类型
     * @param reportYear 报告年份
     */
    fun getPublicationChildList(publicationId: Int, reportType: Int = 0, reportYear: Int = 0, page: Int, limit: Int = 10): Observable<ReportDetailsBean> {
        // Same defaults pattern as getPublicationList: a call such as getPublicationChildList(8,
        // page = 1) sends report_type 0, report_year 0 and limit 10, plus the stored token.
        return BaseApi.request(HttpClient.get(baseUrl + "/publication_child_list")
                .putInt("publication_id", publicationId)
                .putInt("report_type", reportType)
                .putInt("report_year", reportYear)
                .putInt("page", page)
                .putInt("limit", limit)
                .putString("auth_token", SpUtils.token)
                , ReportDetailsBean::class.java)
    }

    /**
     * Makes no request and only returns a URL for the caller to open.
     */
    fun getExportDataUrl(publicationChildId: Int): String {
        // Values are concatenated directly, e.g. id 42 gives baseUrl +
        // "/export_data?pub_child_id=42&auth_token=" followed by the stored token.
        return baseUrl + "/export_data?pub_child_id=" + publicationChildId + "&auth_token=" + SpUtils.token
    }
}
