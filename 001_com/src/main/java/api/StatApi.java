package api;

import com.lanlenix.model.BaseEntity;

/**
 * Click reports of the futures account partners (see AccountApi).
 */
public class StatApi {

    public static rx.Observable<BaseEntity> logDetailsClick(int id) {
        return AccountApi.reportClick(id);
    }
}
