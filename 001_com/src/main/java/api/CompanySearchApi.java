package api;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.TrialDayResult;
import com.lanlenix.model.club.SearchCompanyResult;
import com.lanlenix.model.found.PublicUserInfos;
import com.lanlenix.model.user.CheckExistResult;

import com.lanlenix.utils.ListUtils;

import java.util.List;

import app.api.ApiConfig;
import app.api.BaseApi;
import app.http.HttpClient;
import rx.Observable;
import rx.functions.Action1;

/**
 * User center lookups: whether a phone is registered, public user infos, the spot trial days and
 * signing in another device by a scanned code.
 */
public class CompanySearchApi extends BaseApi {

    public static final String usercenterUrl = ApiConfig.platformUrl + "/usercenter";

    private static CompanySearchApi instance;

    public static CompanySearchApi getInstance() {
        if (instance == null) {
            instance = new CompanySearchApi();
        }
        return instance;
    }

    /** The days left of the user's spot price trial, to the callback (errors are only logged). */
    public void fetchTrialInfo(Action1<TrialDayResult> callback) {
        getTrialDay().subscribe(callback, Throwable::printStackTrace);
    }

    public static Observable<TrialDayResult> getTrialDay() {
        return request(HttpClient.get(usercenterUrl + "/trial_days"), TrialDayResult.class);
    }

    public static Observable<CheckExistResult> checkExist(String phone) {
        return request(HttpClient.get(usercenterUrl + "/check_exist").addParam("cellphone", phone), CheckExistResult.class);
    }

    public static Observable<PublicUserInfos> getUserInfos(List<Integer> uids) {
        return request(HttpClient.get(usercenterUrl + "/public_user_infos").addParam("uids", ListUtils.join(uids)), PublicUserInfos.class);
    }

    public static Observable<PublicUserInfos> fetchUserInfos(List<Integer> uids) {
        return getUserInfos(uids);
    }

    /** Confirms the sign-in that the scanned code stands for. */
    public static Observable<BaseEntity> qrLogin(String code) {
        return request(HttpClient.post(usercenterUrl + "/qr_login").addField("code", code), BaseEntity.class);
    }

    public static Observable<BaseEntity> scanLogin(String code) {
        return qrLogin(code);
    }

    /** Company names matching keyword (the first page). */
    public static Observable<SearchCompanyResult> searchCompany(String keyword) {
        return app.api.ClubApi.searchCompanies(1, 20, keyword);
    }
}
