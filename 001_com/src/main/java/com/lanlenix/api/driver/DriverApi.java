/*
 * Declares the driver-side HTTP endpoints as a Retrofit interface. Retrofit builds the
 * implementation and turns each annotation into a request, with bodies converted by its configured
 * converter. Every method sends the Authorization and accept-language values the caller passes in.
 * The RxJava return types mean that nothing is sent until subscription, and the Retrofit instance
 * needs an RxJava 2 call adapter. Because the paths begin with a slash, they resolve against the
 * base URL's host.
 */
package com.lanlenix.api.driver;

import com.lanlenix.api.NotificationItemModel;
import com.lanlenix.api.OrderModel;
import com.lanlenix.api.SubmitQuery;
import com.lanlenix.api.cart.Cart;
import com.lanlenix.api.cart.ChatOrderDetails;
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

public interface DriverApi {

    @GET("/api/mobile/driver/order/current")
    Flowable<ArrayList<OrderModel>> getCurrentOrders(

            @Header("Authorization") String authorization,
            @Header("accept-language") String acceptLanguage

    );


    /**
     * Asks whether the driver may currently submit offers. The answer comes back as an
     * SmmResponse.
     */
    @GET("/api/mobile/driver/can-submit-offer")
    Flowable<SmmResponse> driverCanMakeOffer(

            @Header("Authorization") String authorization,
            @Header("accept-language") String acceptLanguage

    );


    @POST("/api/mobile/driver/order/{id}/offer")
    Flowable<SmmResponse> submitOffer(

            @Header("Authorization") String authorization,
            @Header("accept-language") String acceptLanguage,
            @Path("id") long orderItemId,
            @Body ApplyToOfferRequest applyToOfferRequest

    );


    @GET("/api/mobile/order/available-for-submit-offer")
    Flowable<ArrayList<OrderModel>> getAvailableForOfferOrders(

            @Header("Authorization") String authorization,
            @Header("accept-language") String acceptLanguage

    );


    @GET("/api/mobile/order/{id}")
    Flowable<Cart> getOrderDetails(

            @Header("Authorization") String authorization,
            @Header("accept-language") String acceptLanguage,
            @Path("id") long orderId
    );


    /**
     * Wraps the list in Response, so the caller can read the HTTP status and headers as well as
     * the body. Paging uses query parameters: page 2 with size 20 appends ?page=2&size=20.
     */
    @GET("/api/mobile/driver/order/previous")
    Flowable<Response<ArrayList<OrderModel>>> getPreviousOrder(

            @Header("Authorization") String authorization,
            @Header("accept-language") String acceptLanguage,
            @Query("page") int page, @Query("size") int size
    );


    @GET("/api/mobile/driver/order/on-way/{id}")
    Flowable<ChatOrderDetails> getChatOrderDetails(

            @Header("Authorization") String authorization,
            @Header("accept-language") String acceptLanguage,
            @Path("id") long orderId
    );


    /**
     * Posts a DriverLocation to the order-scoped path. sendDriverStartUpLocation posts the same
     * body type to /api/mobile/driver/current-location, so choosing the wrong method sends the
     * position to the other endpoint.
     */
    @POST("/api/mobile/driver/order/current-location")
    Flowable<SmmResponse> sendDriverLocation(

            @Header("Authorization") String authorization,
            @Header("accept-language") String acceptLanguage,
            @Body DriverLocation driverLocation

    );


    @POST("/api/mobile/driver/current-location")
    Flowable<SmmResponse> sendDriverStartUpLocation(

            @Header("Authorization") String authorization,
            @Header("accept-language") String acceptLanguage,
            @Body DriverLocation driverLocation

    );


    /**
     * Reading and adding a receipt share one path and differ only by GET and POST. The POST body
     * is a BillInformationRequest, while the GET reply is the fuller BillInformation with taxes
     * and totals.
     */
    @GET("/api/mobile/order/{id}/receipt")
    Flowable<BillInformation> getBillInformation(

            @Header("Authorization") String authorization,
            @Header("accept-language") String acceptLanguage,
            @Path("id") long orderId

    );


    @POST("/api/mobile/order/{id}/receipt")
    Flowable<SmmResponse> addBillInformation(

            @Header("Authorization") String authorization,
            @Header("accept-language") String acceptLanguage,
            @Path("id") long orderId,
            @Body BillInformationRequest billInformation

    );


    @GET("/api/mobile/bank-account")
    Flowable<ArrayList<BankAccountModel>> getBankAccounts(

            @Header("Authorization") String authorization,
            @Header("accept-language") String acceptLanguage

    );


    @POST("/api/mobile/driver/payment")
    Flowable<SmmResponse> submitPayment(

            @Header("Authorization") String authorization,
            @Header("accept-language") String acceptLanguage,
            @Body EnsurePaymentTransaction paymentTransaction

    );


    @POST("/api/mobile/driver/query")
    Flowable<SmmResponse> submitQuery(

            @Header("Authorization") String authorization,
            @Header("accept-language") String acceptLanguage,
            @Body SubmitQuery submitQuery

    );


    /**
     * Puts the token in the URL path rather than in a body. Retrofit URL-encodes path values by
     * default, so characters such as ':' in the token are escaped.
     */
    @POST("/api/mobile/driver/firebase-registeration-token/{token}")
    Flowable<SmmResponse> sendFirebaseToken(

            @Header("Authorization") String authorization,
            @Header("accept-language") String acceptLanguage,
            @Path("token") String firebaseToken

    );


    /**
     * Unlike the other calls, returns an Observable. Like getPreviousOrder, it wraps the list in
     * Response and pages with page and size.
     */
    @GET("/api/mobile/driver/notification")
    Observable<Response<ArrayList<NotificationItemModel>>> getUserNotifications(

            @Header("Authorization") String authorization,
            @Header("accept-language") String acceptLanguage,
            @Query("page") int page, @Query("size") int size

    );

    @DELETE("/api/mobile/driver/notification/{id}")
    Flowable<SmmResponse> deleteNotification(

            @Header("Authorization") String authorization,
            @Header("accept-language") String acceptLanguage,
            @Path("id") int id

    );


    /**
     * Uses the literal segment all instead of an id to remove every notification.
     */
    @DELETE("/api/mobile/driver/notification/all")
    Flowable<SmmResponse> deleteAllNotifications(

            @Header("Authorization") String authorization,
            @Header("accept-language") String acceptLanguage

    );




}
