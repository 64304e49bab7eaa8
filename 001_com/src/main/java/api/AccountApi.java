/*
 * Builds requests to the account endpoints under the platform url and passes each, with BaseEntity
 * as the result class, to the inherited request, which returns an Observable.
 */
package api;

import com.lanlenix.model.BaseEntity;

import app.api.ApiConfig;
import app.api.BaseApi;
import app.http.HttpClient;
import rx.Observable;

/**
 * Futures account opening through the app's partners: clicks on a partner, and the user's
 * request to open an account.
 */
public class AccountApi extends BaseApi {

    /**
     * Built once, when the class loads, from ApiConfig.platformUrl.
     */
    public static final String accountUrl = ApiConfig.platformUrl + "/futurescenter/account";

    public static Observable<BaseEntity> reportClick(int id) {
        // A POST with the id as a form field.
        return request(HttpClient.post(accountUrl + "/click").addField("id", id), BaseEntity.class);
    }

    public static Observable<BaseEntity> recordLinkClick(int id) {
        // Another name for reportClick that goes to the same click endpoint.
        return reportClick(id);
    }

    public static Observable<BaseEntity> queryAccount(int id) {
        // A GET with the id as a query parameter instead of a form field.
        return request(HttpClient.get(accountUrl + "/query").addParam("id", id), BaseEntity.class);
    }

    public static Observable<BaseEntity> submitAccountOpen(int id, String phone, String name, String classify, String source) {
        // All five values go as form fields of one POST, and empty or null values are passed on as
        // given.
        return request(HttpClient.post(accountUrl + "/open").addField("id", id).addField("phone", phone)
                .addField("name", name).addField("classify", classify).addField("source", source), BaseEntity.class);
    }
}
