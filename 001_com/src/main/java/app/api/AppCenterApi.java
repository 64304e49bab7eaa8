/*
 * Wraps the application-center endpoints: feedback and fee appeals, meeting listings and sign-ups,
 * the new-energy metal price application, and content reports. Each method builds a GET or POST
 * with HttpClient and adds device or session details where the endpoint needs them. It then hands
 * the request to BaseApi.request, which yields an Observable of the parsed result.
 * getComingMeetings is a thin front for queryMeetings.
 */
package app.api;

import android.os.Build;

import app.http.HttpClient;
import app.http.BaseRequest;
import app.network.ApiConfig;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.app.MeetingListResult;
import com.lanlenix.model.app.MetalsMappingResult;
import com.lanlenix.model.app.MyMeetingListResult;
import com.lanlenix.utils.SpUtils;
import rx.Observable;
import com.lanlenix.utils.StringUtils;

/**
 * 应用中心接口
 */

public class AppCenterApi extends BaseApi {
  public static final String basePath = ApiConfig.baseUrl + "/appcenter";

  /**
   * 用户反馈+费用申诉
   *
   * @param content    建议；费用申诉内容
   * @param source     不传默认为1安卓用户 1-安卓用户 2-IOS用户 3-安卓商家 4-IOS商家
   */
  public static Observable<BaseEntity> submitAdvice(String content, String nick_name, String phone, int source) {
    HttpClient.getInstance();
    // Besides the caller's text, the form carries a fixed app version and device details read from
    // Build and ApiConfig. nick_name and phone pass through StringUtils.nullToEmpty, so a null
    // name or phone is sent as an empty field, whereas content is passed as given.
    BaseRequest params = HttpClient.post(basePath + "/user_advice")
        .field("content", content)
        .field("app_version", "7.4.71")
        .field("device_type", "android")
        .field("system_version", String.valueOf(Build.VERSION.RELEASE))
        .field("machine_type", ApiConfig.deviceModel)
        .field("nick_name", StringUtils.nullToEmpty(nick_name))
        .field("phone", StringUtils.nullToEmpty(phone))
        .field("source", String.valueOf(source));
    return request(params, BaseEntity.class);
  }

    /**
     * 会议/展会/培训/交流 - 即将举办&已举办 （改）
     *
     * @param cate 大类ID：1-会议；2-展会；3-培训；4-交流
     */
    public static Observable<MeetingListResult> getComingMeetings(String cate, int page, int pageSize) {
        // Sends an empty category_sort, so only the broad category and the paging vary between
        // calls.
        return queryMeetings(cate, "", page, pageSize);
  }

    /**
     * 会议/展会/培训/交流 - 即将举办&已举办 （改）
     *
     * @param meeting_type 大类ID：1-会议；2-展会；3-培训；4-交流
     * @param category_sort 类别ID
     */
    public static Observable<MeetingListResult> queryMeetings(String meeting_type, String category_sort,
                                                              int page, int pageSize) {
        HttpClient.getInstance();
        // page and pageSize go out as index and size, and language and is_show_app are fixed at 1
        // for every call.
        return request(HttpClient.get(basePath + "/meetings/coming_upcoming")
                .param("language", "1")
                .param("is_show_app", "1")
                .param("meeting_type", meeting_type)
                .param("category_sort", category_sort)
                .param("index", String.valueOf(page))
                .param("size", String.valueOf(pageSize)), MeetingListResult.class);
    }

  /**
   * 我的报名
   */
  public static Observable<MyMeetingListResult> getMyMeetings() {
    HttpClient.getInstance();
    return request(HttpClient.get(basePath + "/meetings/app/my/list"), MyMeetingListResult.class);
  }

  /**
   * 【活动】
   * 获取冰点价的品种mapping，用于申请新能源金属冰点价
   */
  public static Observable<MetalsMappingResult> getMetalsMapping() {
    HttpClient.getInstance();
    return request(HttpClient.get(basePath + "/mapping"), MetalsMappingResult.class);
  }

  /**
   * 【活动】
   * 新能源金属冰点价申请接入
   *
   * @param name 姓名
   * @param cellphone 电话
   * @param verify_code 验证码
   * @param company 公司名称
   * @param category 申请品种
   */
  public static Observable<BaseEntity> applyNewEnergyPrice(String name, String cellphone, String verify_code,
      String company, String category) {
    HttpClient.getInstance();
    // Besides the applicant details, the form includes the stored session token from SpUtils.token
    // as auth_token and a fixed android device type.
    return request(HttpClient.post(basePath + "/new_energy/price_apply")
        .field("name", name)
        .field("cellphone", cellphone)
        .field("verify_code", verify_code)
        .field("company", company)
        .field("category", category)
        .field("device_type", "android")
        .field("auth_token", SpUtils.token), BaseEntity.class);
  }

    /**
     * @param source 1:价格举报,2:评论举报,3:微社区举报,4:视频评论举报,5:新闻评论举报,6:俱乐部评论,7:举办活动评论,8:评论中心型评论
     *
     */
    // content_id：举报的评论id或截图的id
    public static Observable<BaseEntity> reportCase(String caseInfo, String pic,
                                                    long contentId, int source) {
        HttpClient.getInstance();
        // device_id is read from the stored xinge_token preference, and device joins
        // Build.MANUFACTURER and Build.MODEL with a space. source and contentId are passed to
        // field() as numbers rather than strings.
        return request(HttpClient.post(basePath + "/report")
                .field("os_type", "android")
                .field("os_version", "7.4.71")
                .field("device_id", SpUtils.getString("xinge_token"))
                .field("device", Build.MANUFACTURER + " " + Build.MODEL)
                .field("case_info",caseInfo)
                .field("pic", pic)
                .field("source", source)
                .field("content_id", contentId), BaseEntity.class);
    }
}
