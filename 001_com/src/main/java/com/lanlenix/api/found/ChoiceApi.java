package com.lanlenix.api.found;

import com.lanlenix.model.found.PublicUserInfos;

import java.util.List;

import api.CompanySearchApi;
import rx.Observable;

/**
 * Public infos of users, by id (see CompanySearchApi).
 */
public class ChoiceApi {

    public static Observable<PublicUserInfos> getPublicUserInfos(List<Integer> uids) {
        return CompanySearchApi.getUserInfos(uids);
    }

    /** The choice lists of one category (e.g. "business_type"). */
    public static Observable<com.lanlenix.model.mallCenter.ChoiceList> getChoices(String cat) {
        return app.api2.UserApi.getChoiceList(cat);
    }
}
