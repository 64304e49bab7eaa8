/*
 * Keeps one manager that fetches the user profile and vip list in parallel, merges them and caches
 * the result through DataManager. getData emits only results with code 0. Five login-related error
 * codes are passed to LoginCodeChecker first, and every other failure is dropped. doOnSetData
 * handles a newly set valid result: it saves it as JSON in preferences, rebuilds the vip flags and
 * sets up the per-user databases. getUniqueId and getUserId read the cached value and fall back to
 * "" and -1.
 */
package com.lanlenix.model.manager;

import com.lanlenix.model.UserInfo;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.UserVipInfo;
import com.lanlenix.model.Vip.RefreshTokenResult;
import com.lanlenix.model.greendao.GaldeRenMessManager;
import com.lanlenix.model.greendao.BossSellDBManager;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.LoginCodeChecker;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.SpUtils;

import app.api2.UserApi;

import rx.Observable;
import com.lanlenix.utils.StringUtils;

public class UserInfoManager extends DataManager<UserInfoResult> {

    private static UserInfoManager instance;

    public static UserInfoManager INS() {
        if (instance == null) {
            instance = new UserInfoManager();
        }

        return instance;
    }

    public void clear() {
        set(null);
    }

    @Override
    public Observable<UserInfoResult> getData() {
        // The vip list replaces membership_list only when it is non-empty; otherwise the list from
        // the user info stands. Expects userVipInfo to be non-null; the vip list is applied only when
        // userInfoResult.data.user is present.
        return Observable.zip(UserApi.getUserInfo(), UserApi.getUserVipInfo(), (UserInfoResult userInfoResult, UserVipInfo userVipInfo) -> {
                    if (userVipInfo.data != null && userVipInfo.data.size() > 0
                            && userInfoResult.data != null && userInfoResult.data.user != null) {
                        userInfoResult.data.user.membership_list = userVipInfo.data;
                    }
                    return userInfoResult;
                })
                .map(obj -> {
                    // A null result or a nonzero code maps to null, which the trailing filter
                    // removes. Only codes 10003, 10021, 10028, 10066 and 20003 reach
                    // LoginCodeChecker on the way.
                    if (obj != null) {
                        switch (obj.code) {
                            case 0:
                                return obj;
                            case 10003:
                            case 10021:
                            case 10028:
                            case 10066:
                            case 20003:
                                LoginCodeChecker.handleErrorCode(obj);
                                break;
                        }
                    }
                    return null;
                }).filter(obj -> obj != null && obj.code == 0);
    }

    public String getUniqueId() {
        UserInfoResult userInfoResult = get();
        // Returns an empty string when nothing is cached or when any link from data through user
        // to unique_id is missing.
        return userInfoResult == null || userInfoResult.data == null || userInfoResult.data.getUser() == null
                || userInfoResult.data.getUser().unique_id == null ? "" : userInfoResult.data.getUser().unique_id;
    }

    public Integer getUserId() {
        UserInfoResult userInfoResult = get();
        // User ids of 0 or below count as absent, so a cached user_id of 0 yields -1, the same as
        // an empty cache.
        return userInfoResult == null || userInfoResult.data == null || userInfoResult.data.getUser() == null || userInfoResult.data.getUser().user_id <= 0
                ? -1 : userInfoResult.data.getUser().user_id;
    }

    public void refreshToken() {
        UserApi.refreshToken()
                .subscribe((RefreshTokenResult result) -> {
                    // Only a success carrying a non-empty token is stored. The static
                    // SpUtils.token is then reloaded from storage before refresh() runs, and
                    // errors go to the empty handler.
                    if (result != null && result.code == 0 && result.data != null) {
                        if (StringUtils.isNotEmpty(result.data.token)) {
                            SpUtils.saveStringAndSync("token", result.data.token);
                            SpUtils.token = SpUtils.getString("token");
                            refresh();
                        }
                    }
                }, e -> {
                    // failures are ignored
                });
    }

    /**
     * Only ever turns flags on through SpUtils.enableVip, using the distinct powers of two 4, 8,
     * 16 and 2, so several can hold at once; doOnSetData calls resetVip first.
     */
    private void handleVip(UserInfo userInfo) {
        if (userInfo.membership_list != null && !userInfo.membership_list.isEmpty()) {
            for (UserInfo.UserServiceInfo userServiceInfo : userInfo.membership_list) {
                // Only active memberships count, and an active one whose service_id matches
                // neither configured id adds no flag.
                if (userServiceInfo.isActived()) {
                    if (AppConstants.firstServiceId == userServiceInfo.service_id) {
                        SpUtils.enableVip(4);
                    } else if (AppConstants.secondServiceId == userServiceInfo.service_id) {
                        SpUtils.enableVip(8);
                    }
                }
            }
        }

        long now = System.currentTimeMillis();
        // end_time is in seconds and is scaled to milliseconds; for example, 2000 becomes 2000000
        // before it is compared with the current time.
        long end_time = userInfo.end_time * 1000L;
        // Flag 16 needs an end time still in the future and a positive user_type.
        if (end_time > 0 && end_time - now > 0 && userInfo.user_type > 0) {
            SpUtils.enableVip(16);
        }

        long ly_end_time = userInfo.ly_end_time * 1000L;
        // Flag 2 follows the same rule using the ly_end_time and ly_user_type fields.
        if (ly_end_time > 0 && ly_end_time - now > 0 && userInfo.ly_user_type > 0) {
            SpUtils.enableVip(2);
        }
    }

    @Override
    public void doOnSetData(UserInfoResult userInfo) {
        // Null or invalid results are not persisted and leave the vip flags, company id and
        // databases untouched.
        if (userInfo == null) {
            return;
        }
        if (userInfo.data != null) {
            if (UserInfoResult.isValid(userInfo)) {
                SpUtils.saveString("user_info", JsonUtils.toJson(userInfo));
                UserInfo user = userInfo.data.getUser();
                if (user != null) {
                    // Resetting first ensures flags left by an earlier user or an expired
                    // membership do not survive, because handleVip cannot clear them.
                    SpUtils.resetVip();
                    handleVip(user);

                    // The company id is written to storage and to the static field only when it
                    // differs from the value held in memory.
                    if (SpUtils.companyId != user.company_id) {
                        SpUtils.saveInt("company_id_key", user.getCompany_id());
                        SpUtils.companyId = user.company_id;
                    }
                    // Both per-user stores are initialised with this user's id each time a valid
                    // result with a user is set.
                    GaldeRenMessManager.init(user.user_id);
                    BossSellDBManager.init(user.user_id);
                }
            }
        }
    }

}
