/*
 * Retrofit declaration of the store owner's own-store endpoints: reading the store profile,
 * replacing its images, offers, video and details, paging and deleting its notifications, sending
 * a query, and registering a push token. Every method passes the caller's Authorization and
 * accept-language strings unchanged as request headers. The interface keeps no state, so the calls
 * impose no order on each other. Reads come back as Observable and writes as Flowable, and the
 * request is sent when the stream is subscribed.
 */
package com.lanlenix.api.myStore;

import com.lanlenix.api.NotificationItemModel;
import com.lanlenix.api.SubmitQuery;
import com.lanlenix.api.auth.UploadedVideoResponse;
import com.lanlenix.api.common.SmmResponse;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MyStoreApi {

    @GET("/api/mobile/my-store")
    Observable<MyStoreDetails> getMyStoreDetails(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang
    );

    @POST("/api/mobile/my-store/images")
    Flowable<SmmResponse> updateMyStoreImages(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Body ShopImagesRequest shopImagesRequest
    );

    @POST("/api/mobile/my-store/offers")
    Flowable<SmmResponse> updateMyStoreOffers(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Body  ShopOffersRequest shopOffersRequest
    );

    @POST("/api/mobile/my-store/video")
    Flowable<SmmResponse> updateMyStoreVideo(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Body  UploadedVideoResponse uploadedVideoResponse
    );

    @POST("/api/mobile/my-store/details")
    Flowable<SmmResponse> updateMyStoreDetails(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Body ShopDetailsRequest shopDetailsRequest);

    /**
     * Wrapped in Response so the caller gets the status code and headers along with the list, and
     * a non-2xx reply arrives as a Response instead of an error; page 2 with size 10 requests
     * /notification?page=2&size=10.
     */
    @GET("/api/mobile/my-store/notification")
    Observable<Response<ArrayList<NotificationItemModel>>> getMyStoreNotifications(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Query("page") int pageNum ,
            @Query("size") int resultsPerPage
    );

    @DELETE("/api/mobile/my-store/notification/all")
    Flowable<SmmResponse> deleteAllNotifications(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang
    );

    /**
     * The id is substituted into the path, so notification 15 sends DELETE
     * /api/mobile/my-store/notification/15.
     */
    @DELETE("/api/mobile/my-store/notification/{id}")
    Flowable<SmmResponse> deleteNotification(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Path("id") int notificationId
    );

    @POST("/api/mobile/my-store/query")
    Flowable<SmmResponse> submitQuery(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Body SubmitQuery submitQuery
    );

    /**
     * The push token travels in the URL path rather than a body, and Retrofit URL-encodes it
     * before substituting; the store path differs from the client path used by
     * StoresApi.sendFirebaseToken.
     */
    @POST("/api/mobile/store/firebase-registeration-token/{token}")
    Flowable<SmmResponse> sendFirebaseToken(
            @Header("Authorization") String bearerToken,
            @Header("accept-language") String apilang,
            @Path("token") String firebaseToken);
}
