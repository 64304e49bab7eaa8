/*
 * Wraps the Retrofit MyStoreApi so the shop-owner screens can read and update their store's
 * details, images, offers and video, submit queries, and manage notifications. Every method adds
 * the DataCenter session token and the default locale's language code, then hands back the API's
 * RxJava stream. The proxy is built once in the static initializer and shared by all methods.
 */
package com.lanlenix.controllers;

import com.lanlenix.api.NotificationItemModel;
import com.lanlenix.api.SMMService;
import com.lanlenix.api.SubmitQuery;
import com.lanlenix.api.auth.UploadedVideoResponse;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.api.myStore.MyStoreApi;
import com.lanlenix.api.myStore.MyStoreDetails;
import com.lanlenix.api.myStore.ShopDetailsRequest;
import com.lanlenix.api.myStore.ShopImagesRequest;
import com.lanlenix.api.myStore.ShopOffersRequest;
import com.lanlenix.util.DataCenter;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Response;

public class MyStoreController {
    private static MyStoreApi myStoreApi;

    static {
        // Created when the class is first loaded, from the same Retrofit handler used by the other
        // controllers.
        myStoreApi = SMMService.getInstance().getRetrofitAPIHandler().create(MyStoreApi.class);
    }

    /**
     * Returns an Observable rather than a Flowable, so callers of this method subscribe through a
     * different RxJava type than for the update calls.
     */
    public static Observable<MyStoreDetails> getMyStoreDetails() {
        return myStoreApi.getMyStoreDetails(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage());
    }
    public static Flowable<SmmResponse> sendQuery(SubmitQuery query) {
        return myStoreApi.submitQuery(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(),query);
    }

    /**
     * Details, images, offers and video are each sent through their own API method, so updating
     * one does not resend the others.
     */
    public static Flowable<SmmResponse> updateMyStoreDetails(ShopDetailsRequest shopDetailsRequest) {
        return myStoreApi.updateMyStoreDetails(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), shopDetailsRequest);

    }

    public static Flowable<SmmResponse> updateMyStoreImages(ShopImagesRequest shopImagesRequest) {
        return myStoreApi.updateMyStoreImages(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), shopImagesRequest);

    }

    public static Flowable<SmmResponse> updateMyStoreOffers(ShopOffersRequest shopOffersRequest) {
        return myStoreApi.updateMyStoreOffers(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), shopOffersRequest);
    }

    public static Flowable<SmmResponse> deleteNotification(int notificationId) {
        return myStoreApi.deleteNotification(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), notificationId);

    }
    public static Flowable<SmmResponse> sendFirebaseToken(String FCMToken) {
        // The argument is the Firebase token being registered; the session token is read from
        // DataCenter separately.
        return myStoreApi.sendFirebaseToken(DataCenter.getInstance().getToken(),Locale.getDefault().getLanguage(), FCMToken);
    }

    public static Flowable<SmmResponse> deleteAllNotification() {
        return myStoreApi.deleteAllNotifications(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage());

    }  public static Flowable<SmmResponse> updateMyStoreVideo(UploadedVideoResponse uploadedVideoResponse) {
        // Takes the response of an earlier video upload and attaches that uploaded video to the
        // store.
        return myStoreApi.updateMyStoreVideo(DataCenter.getInstance().getToken(),Locale.getDefault().getLanguage(), uploadedVideoResponse);
    } public static Observable<Response<ArrayList<NotificationItemModel>>> getMyStoreNotifications( int page, int pageSize) {
        // Paged like the other notification lists: the page and pageSize are passed through
        // unchanged, and the Response wrapper lets the caller read headers and status.
        return myStoreApi.getMyStoreNotifications(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(),page, pageSize);
    }
}
