/*
 * Builds Observable requests for research-report permissions, report details, report search and
 * the full set of filter options. Each method assembles a GET through HttpClient against one of
 * two prefixes derived from ApiConfig.baseUrl and passes it to BaseApi.request with the bean class
 * the reply is parsed into. Only the two auth_agreement calls add an auth_token parameter, read
 * from SpUtils.token at the moment of the call, so they carry whatever token is stored then. No
 * state is kept between calls.
 */
package app.api

import app.http.HttpClient
import app.network.ApiConfig
import com.lanlenix.model.futures.FutureReportCheckBean
import com.lanlenix.model.futures.FutureReportDetailsResult
import com.lanlenix.model.futures.FutureReportListResult
import com.lanlenix.model.futures.FutureReportSearchResult
import com.lanlenix.utils.SpUtils
import rx.Observable
/**
 * 期现报告相关接口
 */
object FutureReportApi {
    /**
     * Prefix for the detail, search and filter-list calls; as a val in an object it is computed
     * once at first access of FutureReportApi, so a later change to ApiConfig.baseUrl is not
     * picked up here.
     */
    private val appBaseUrl = ApiConfig.baseUrl + "/researchcenter/app"
    /**
     * Prefix used only by the two auth_agreement calls.
     */
    private val v1BaseUrl = ApiConfig.baseUrl + "/researchcenter/v1"

    /**
     * 查询权限
     */
    fun checkAuthAgreement(companyId: Int): Observable<FutureReportCheckBean> {
        // Sends company_id and the stored token as query parameters; the permission result comes
        // back as a FutureReportCheckBean.
        return BaseApi.request(HttpClient.get("$v1BaseUrl/check/auth_agreement")
                .putInt("company_id", companyId)
                .putString("auth_token", SpUtils.token), FutureReportCheckBean::class.java)
    }

    /**
     * 操作权限
     */
    fun operateAuthAgreement(companyId: Int, researchId: Int, opType: Int): Observable<FutureReportCheckBean> {
        // Same endpoint family as checkAuthAgreement but under /op, adding op_type and
        // research_id; the reply is parsed into the same FutureReportCheckBean type.
        return BaseApi.request(HttpClient.get("$v1BaseUrl/op/auth_agreement")
                .putInt("company_id", companyId)
                .putInt("op_type",opType)
                .putString("auth_token", SpUtils.token)
                .putInt("research_id",researchId), FutureReportCheckBean::class.java)
    }


    /**根据研报id获取报告详情
     * @param id 研报id
     * @return FutureReportDetailsResult 研报详情响应数据
     */
    fun getResearchDetail(id: Int): Observable<FutureReportDetailsResult> {
        // Only research_id is sent, with no token parameter.
        return BaseApi.request(HttpClient.get(appBaseUrl + "/get/research_detail")
                .putInt("research_id",id),
                FutureReportDetailsResult::class.java)
    }

    /** 根据条件搜索研报列表
     *  @param companyIds 公司id,多个id使用逗号隔开，
     *  @param categoryIds 期货品种分类，多个id使用逗号隔开
     *  @param industryIds 产业链分类，多个id使用逗号隔开
     *  @param title 研报标题
     *  @param startDate 开始时间
     *  @param endDate 结束时间
     *  @param orderBy 排序规则
     *  @param page 页数
     *  @param limit 查询条数
     *
     */
    fun searchResearchList(
            companyIds: String = "",
            categoryIds: String = "",
            industryIds: String = "",
            title: String = "",
            startDate: String = "",
            endDate: String = "",
            orderBy: String = "",
            page: Int = 0,
            limit: Int = 20
    ): Observable<FutureReportListResult> {
        // Every parameter is sent even when the caller leaves it at its default, so an unset
        // filter still goes out as an empty string, and paging defaults to page 0 with 20 rows.
        return BaseApi.request(HttpClient.get(appBaseUrl + "/search/research_list")
                .putString("company_ids", companyIds)
                .putString("category_ids", categoryIds)
                .putString("industry_ids", industryIds)
                .putString("title", title)
                .putString("start_date", startDate)
                .putString("end_date", endDate)
                .putString("order_by", orderBy)
                .putInt("page", page)
                .putInt("limit", limit)
                .putString("company_ids", companyIds)
                ,
                FutureReportListResult::class.java)
    }

    /**
     * 获取页面全部筛选项列表
     */
    fun listAllPages(): Observable<FutureReportSearchResult> {
        // Takes no parameters; the reply holds every filter option at once.
        return BaseApi.request(HttpClient.get(appBaseUrl + "/get/page_choose_list_all")
                ,
                FutureReportSearchResult::class.java)
    }
}
