package api;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.club.MobileAddressBook;

import app.api.ClubApi;
import rx.Observable;

/**
 * The card and club endpoints under the name the card screens use: every call is ClubApi's.
 */
public class CardApi extends ClubApi {

    public static Observable<BaseEntity> uploadMobileAddressBook(MobileAddressBook book) {
        return importMobileAddressBook(book);
    }

    public static Observable<BaseEntity> recordShare(String shareUrl, String shareType) {
        return recordSubmitCardOrShare(shareUrl, shareType);
    }
}
