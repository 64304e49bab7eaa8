/*
 * Retrofit declaration of the client-side calls: finding stores by map, category or name, managing
 * favourites, building and confirming a cart, following, cancelling and rating orders, answering
 * driver offers, reading notifications, settings and lookup lists, and registering a push token.
 * Every method except getStoreReviews sends the Authorization and accept-language headers
 * unchanged, and getStoreReviews sends only the language. Paged lists are wrapped in Response so
 * callers can read status and headers, while the other calls yield the parsed body or an error.
 * Requests go out when the stream is subscribed, and the interface keeps no state between calls.
 */
package com.lanlenix.api.store;

import com.lanlenix.api.CartResponse;
import com.lanlenix.api.CauseCancelOrderModel;
import com.lanlenix.api.DeliveryTimeModel;
import com.lanlenix.api.NotificationItemModel;
import com.lanlenix.api.OrderHeader;
import com.lanlenix.api.OrderModel;
import com.lanlenix.api.OrderOffer;
import com.lanlenix.api.RateOrderData;
import com.lanlenix.api.SystemSettings;
import com.lanlenix.api.cart.Cart;
import com.lanlenix.api.cart.ChatOrderDetails;
import com.lanlenix.api.cart.ConfirmCartRequest;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.api.orders.OrderItem;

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

public interface StoresApi {

    /**
     * Uses the same endpoint as getStoresByCategory but sends only categoryId and coordinates,
     * with no name, sort, page or size parameters.
     */
    @GET("/api/mobile/store")
    Observable<Response<ArrayList<ItemInCategoryModel>>> getMapStores(
            @Header("Authorization") String bearerToken,
            @Header("accept-language") String apilang,
            @Query("categoryId") String categoryId,
            @Query("latitude") String latitude,
            @Query("longitude") String longitude);

    /**
     * Every query value is a String, so callers convert paging numbers themselves; Retrofit leaves
     * out a query whose value is null, so storeName or sort can be skipped by passing null.
     */
    @GET("/api/mobile/store")
    Observable<Response<ArrayList<ItemInCategoryModel>>> getStoresByCategory(
            @Header("Authorization") String bearerToken,
            @Header("accept-language") String apilang,
            @Query("categoryId") String category,
            @Query("storeName") String storeName,
            @Query("sort") String sort,
            @Query("latitude") String latitude,
            @Query("longitude") String longitude,
            @Query("page") String pageNum ,
            @Query("size") String resultsPerPage
    );

    /**
     * storeId travels as a query parameter on a POST with no body, so store 7 posts
     * /my-favorites/add?storeId=7.
     */
    @POST("/api/mobile/client/my-favorites/add")
    Flowable<SmmResponse> addStoreToFavourite(
            @Header("Authorization") String bearerToken,
            @Header("accept-language") String apilang,
            @Query("storeId") int storeId);

    /**
     * Coordinates and paging are sent as strings, the same way as in getStoresByCategory.
     */
    @GET("/api/mobile/client/my-favorites")
    Observable<Response<ArrayList<ItemInCategoryModel>>> getFavoritesStores(
            @Header("Authorization") String bearerToken,
            @Header("accept-language") String apilang,
            @Query("latitude") String lat,
            @Query("longitude") String lng,
            @Query("page") String pageNum ,
            @Query("size") String resultsPerPage);

    @POST("/api/mobile/client/my-favorites/remove")
    Flowable<SmmResponse> removeStoreFromFavourite(
            @Header("Authorization") String bearerToken,
            @Header("accept-language") String apilang,
            @Query("storeId") int storeId);

    /**
     * Sends the whole OrderItem, its store reference and its entry list, together in one request
     * body.
     */
    @POST("/api/mobile/client/order/order-item")
    Flowable<SmmResponse> addItemToCart(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Body OrderItem orderItem);

    @GET("/api/mobile/client/order/on-cart")
    Flowable<Cart> getCart(
            @Header("Authorization") String bearerToken,
            @Header("accept-language") String apilang
    );

    /**
     * The path id is an order item id, an int, unlike the long order ids taken by the order calls
     * below.
     */
    @DELETE("/api/mobile/client/order/order-item/{id}")
    Flowable<SmmResponse> deleteOrderItem(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Path("id") int orderItemId);

    /**
     * Returns CartResponse, making this the only POST here whose reply is not an SmmResponse.
     */
    @POST("/api/mobile/client/order/on-cart/confirm")
    Flowable<CartResponse> confirmCartRequest(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Body ConfirmCartRequest confirmCartRequest);

    @GET("/api/mobile/system-setting")
    Flowable<SystemSettings> getSystemSettings(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang);

   /**
    * Current and previous orders page with int page and size, unlike the String paging of the
    * store searches.
    */
   @GET("/api/mobile/client/order/current")
    Flowable<Response<ArrayList<OrderModel>>> getCurrentOrders(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
           @Query("page") int pageNum ,
           @Query("size") int resultsPerPage);

    /**
     * Client notifications, paged the same way as MyStoreApi.getMyStoreNotifications but under the
     * client path.
     */
    @GET("/api/mobile/client/notification")
    Observable<Response<ArrayList<NotificationItemModel>>> getUserNotifications(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Query("page") int pageNum ,
            @Query("size") int resultsPerPage
    );

    @DELETE("/api/mobile/client/notification/all")
    Flowable<SmmResponse> deleteAllNotifications(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang
    );

    @DELETE("/api/mobile/client/notification/{id}")
    Flowable<SmmResponse> deleteNotification(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Path("id") int notificationId
    );

    /**
     * Every call here that takes an order id takes it as a long; this reply is parsed into the
     * same Cart type that getCart returns.
     */
    @GET("/api/mobile/client/order/{id}")
    Flowable<Cart> getOrderDetails(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Path("id") long orderId);

    /**
     * Lookup list, like getCancelReasons, served outside the /api/mobile prefix.
     */
    @GET("/api/order-delivery-time-list")
    Flowable<ArrayList<DeliveryTimeModel>> getDeliveryTimes(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang);

    @GET("/api/mobile/client/order/previous")
    Flowable<Response<ArrayList<OrderModel>>> getPreviousOrder(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Query("page") int pageNum ,
            @Query("size") int resultsPerPage);

    /**
     * The order id goes into the path and the chosen reason id into the query, so order 42 with
     * reason 3 posts /order/42/cancel?orderCancellationReasonId=3.
     */
    @POST("/api/mobile/client/order/{id}/cancel")
    Flowable<SmmResponse> cancelOrder(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Path("id") long id,
            @Query("orderCancellationReasonId") int cancellationReasonId);

    @GET("/api/order-cancellation-reason-list")
    Flowable<ArrayList<CauseCancelOrderModel>> getCancelReasons(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang);

    /**
     * The POST and GET share the /rate path: this one sends a RateOrderData body, and getOrderRate
     * reads the same type back.
     */
    @POST("/api/mobile/client/order/{id}/rate")
    Flowable<SmmResponse> submitOrderRate(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Path("id") long id,
            @Body RateOrderData rate);

    @GET("/api/mobile/client/order/{id}/rate")
    Flowable<RateOrderData> getOrderRate(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Path("id") long id
    );

    /**
     * The only call in this interface without an Authorization header, so reviews are requested
     * with just a language and paging.
     */
    @GET("/api/mobile/store/{id}/rate")
    Observable<Response<ArrayList<StoreReview>>> getStoreReviews(
            @Header("accept-language") String apiLang,
            @Path("id") int storeId,
            @Query("page") int pageNum ,
            @Query("size") int resultsPerPage
    );

    /**
     * Targets the driver path, not the client path used by the calls around it.
     */
    @POST("/api/mobile/driver/order/{id}/mark-as-received")
    Flowable<SmmResponse> markOrderAsRecieved(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Path("id") long orderId
    );

    @GET("/api/mobile/client/order/{id}/header")
    Flowable<OrderHeader> getOrderHeader(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Path("id") long orderId
    );

    @GET("/api/mobile/client/order/{id}/driver-offer")
    Flowable<OrderOffer> getOrderOffers(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Path("id") long orderId
    );

    /**
     * Order and offer ids are both path values, so order 42 with offer 9 posts
     * /order/42/driver-offer/9/accept; rejectOffer follows the same shape.
     */
    @POST("/api/mobile/client/order/{orderId}/driver-offer/{offerId}/accept")
    Flowable<SmmResponse> acceptOffer(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Path("orderId") long orderId,
            @Path("offerId") long offerId
    );

    @POST("/api/mobile/client/order/{orderId}/driver-offer/{offerId}/reject")
    Flowable<SmmResponse> rejectOffer(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Path("orderId") long orderId,
            @Path("offerId") long offerId
    );

    /**
     * The place id is a String path value, which Retrofit URL-encodes before substituting it.
     */
    @GET("/api/mobile/store/google/place/{id}")
    Flowable<SuggestedPlaceDetails>          getSuggestedStoreDetails(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Path("id") String googleStoreId
    );

    @GET("/api/mobile/client/order/on-way/{id}")
    Flowable<ChatOrderDetails> getChatOrderDetails(
            @Header("Authorization") String token,
            @Header("accept-language") String apiLang,
            @Path("id") long orderId
    );

    /**
     * Client counterpart of MyStoreApi.sendFirebaseToken, with the token in the path under
     * /client/ instead of /store/.
     */
    @POST("/api/mobile/client/firebase-registeration-token/{token}")
    Flowable<SmmResponse> sendFirebaseToken(
            @Header("Authorization") String bearerToken,
            @Header("accept-language") String apilang,
            @Path(value = "token") String token
    );
}
