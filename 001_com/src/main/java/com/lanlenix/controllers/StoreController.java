/*
 * Connects customer-facing screens to the Retrofit StoresApi for store search, map and favourites,
 * reviews, notifications, carts, orders, offers and ratings. Each method fills in the session
 * token from DataCenter, except getStoreReviews, and the language code of the default locale, then
 * returns the API's stream unchanged. One shared proxy is created in the static initializer. Cart
 * flows combine several methods here: items are added with addOrderToCart, read with getUserCart,
 * removed with deleteCartItem and submitted with confirmCartRequest.
 */
package com.lanlenix.controllers;

import com.lanlenix.api.CartResponse;
import com.lanlenix.api.CauseCancelOrderModel;
import com.lanlenix.api.DeliveryTimeModel;
import com.lanlenix.api.NotificationItemModel;
import com.lanlenix.api.OrderHeader;
import com.lanlenix.api.OrderModel;
import com.lanlenix.api.OrderOffer;
import com.lanlenix.api.RateOrderData;
import com.lanlenix.api.SMMService;
import com.lanlenix.api.SystemSettings;
import com.lanlenix.api.cart.Cart;
import com.lanlenix.api.cart.ChatOrderDetails;
import com.lanlenix.api.cart.ConfirmCartRequest;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.api.orders.OrderItem;
import com.lanlenix.api.store.ItemInCategoryModel;
import com.lanlenix.api.store.StoreReview;
import com.lanlenix.api.store.StoresApi;
import com.lanlenix.api.store.SuggestedPlaceDetails;
import com.lanlenix.util.DataCenter;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Response;

public class StoreController {
    private static StoresApi storeApi;

    static {
        // Built once on first use of the class and reused by every method below.
        storeApi = SMMService.getInstance().getRetrofitAPIHandler().create(StoresApi.class);
    }

    public static Observable<Response<ArrayList<ItemInCategoryModel>>> getStoresByCategory(String categoryId, String lat, String lng, String sortBy, String price, String distance, String offerType) {
        // All filter values are passed as strings exactly as given, including the coordinates;
        // this method does no parsing or validation of them.
        return storeApi.getStoresByCategory(DataCenter.getInstance().getToken(),Locale.getDefault().getLanguage(), categoryId, lat, lng, sortBy, price, distance, offerType);
    }
    public static Observable<Response<ArrayList<ItemInCategoryModel>>> getMapStores( String lat, String lng, String radius) {
        // The radius is passed through as a string, like the coordinates, so any unit or format
        // rules belong to the server.
        return storeApi.getMapStores(DataCenter.getInstance().getToken(),Locale.getDefault().getLanguage(), lat, lng, radius);
    }
    public static Observable<Response<ArrayList<ItemInCategoryModel>>> getFavoritesStores( String lat, String lng, String page, String pageSize) {
        // Here page and pageSize are strings, unlike the int paging parameters used for reviews
        // and notifications.
        return storeApi.getFavoritesStores(DataCenter.getInstance().getToken(),Locale.getDefault().getLanguage(), lat, lng, page, pageSize);
    }
    public static Observable<Response<ArrayList<StoreReview>>> getStoreReviews( int storeId, int page, int pageSize) {
        // This is the only method in this class that sends no session token, so store reviews are
        // requested without the user's login.
        return storeApi.getStoreReviews(Locale.getDefault().getLanguage(), storeId, page, pageSize);
    }  public static Observable<Response<ArrayList<NotificationItemModel>>> getUserNotifications( int page, int pageSize) {
        return storeApi.getUserNotifications(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(),page, pageSize);
    }

    public static Flowable<SmmResponse> addStoreToFavourite( int storeId) {
        // Paired with removeStoreFromFavourite; both identify the store by an int id and return
        // only a generic SmmResponse.
        return storeApi.addStoreToFavourite(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), storeId);
    }

    public static Flowable<SmmResponse> deleteNotification(int notificationId) {
        return storeApi.deleteNotification(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), notificationId);

    }   public static Flowable<SmmResponse> deleteAllNotification() {
        return storeApi.deleteAllNotifications(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage());

    }

    public static Flowable<ArrayList<DeliveryTimeModel>> getDeliveryTimes() {
        // The token is read when this method runs, so a stream built before login carries the old
        // token even if it is subscribed later.
        return storeApi.getDeliveryTimes(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage());
    }

    public static Flowable<SystemSettings> getSystemSettings() {
        return storeApi.getSystemSettings(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage());
    }    public static Flowable<Response<ArrayList<OrderModel>>> getCurrentOrders(int page,int pageSize) {
        // Current and previous orders are paged the same way, and both return the Retrofit
        // Response wrapper so headers and status can be read.
        return storeApi.getCurrentOrders(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(),page,pageSize);
    }
    public static Flowable<Response<ArrayList<OrderModel>>> getPreviousOrder(int page,int pageSize) {
        return storeApi.getPreviousOrder(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(),page,pageSize);
    }
    public static Flowable<SmmResponse> cancelOrder(long  orderId, int  resonId) {
        // The reason is sent as an int id, which can be taken from the reason list returned by
        // getCancelReasons.
        return storeApi.cancelOrder(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), orderId, resonId);
    }

    public static Flowable<SmmResponse> markOrderAsRecieved(long  orderId) {
        return storeApi.markOrderAsRecieved(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), orderId);

    }
    public static Flowable<SuggestedPlaceDetails> getSuggestedStoreDetails(String placeId) {
        // Takes a place id, such as SuggestedPlaceModel.placeId, and returns the fuller
        // SuggestedPlaceDetails for that place.
        return storeApi.getSuggestedStoreDetails(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(),placeId);
    }

    public static Flowable<SmmResponse> removeStoreFromFavourite( int storeId) {
        return storeApi.removeStoreFromFavourite(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), storeId);
    }

    public static Flowable<SmmResponse> addOrderToCart(OrderItem orderItem) {
        // Maps to the API's addItemToCart; the OrderItem payload is sent unchanged.
        return storeApi.addItemToCart(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(),orderItem);
    }
    public static Flowable<Cart> getUserCart() {
        // Returns the same Cart type as getOrderDetails, but for the current user's cart rather
        // than a given order id.
        return storeApi.getCart(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage());
    }

    public static Flowable<OrderOffer> getOrderOffers(long orderId) {
        return storeApi.getOrderOffers(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), orderId);
    }
    public static Flowable<RateOrderData> getOrderRate(long orderId) {
        return storeApi.getOrderRate(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), orderId);
    }
    public static Flowable<SmmResponse> submitOrderRate(long orderId,RateOrderData rateOrderData) {
        // The rating payload is sent with the order id; getOrderRate reads back a RateOrderData
        // for the same order.
        return storeApi.submitOrderRate(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), orderId, rateOrderData);
    }
    public static Flowable<Cart> getOrderDetails(long orderId) {
        return storeApi.getOrderDetails(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), orderId);
    }
    public static Flowable<OrderHeader> getOrderHeader(long orderId) {
        // Returns only the OrderHeader for the order, while getOrderDetails returns the full Cart.
        return storeApi.getOrderHeader(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), orderId);
    }
    public static Flowable<ChatOrderDetails> getChatOrderDetails(long orderId) {
        return storeApi.getChatOrderDetails(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), orderId);
    }
    public static Flowable<ArrayList<CauseCancelOrderModel>> getCancelReasons() {
        return storeApi.getCancelReasons(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage());
    }   public static Flowable<SmmResponse> deleteCartItem(int itemId) {
        // The cart item is deleted through the API's deleteOrderItem, using an int item id.
        return storeApi.deleteOrderItem(DataCenter.getInstance().getToken(),  Locale.getDefault().getLanguage(),itemId);
    }  public static Flowable<SmmResponse> acceptOrderOffer(long orderId,long offerId) {
        // An offer is identified by both the order id and the offer id; the accept and reject
        // calls take the same two ids.
        return storeApi.acceptOffer(DataCenter.getInstance().getToken(),  Locale.getDefault().getLanguage(),orderId
                ,offerId);
    }  public static Flowable<SmmResponse> rejectOrderOffer(long orderId,long offerId) {
        return storeApi.rejectOffer(DataCenter.getInstance().getToken(),  Locale.getDefault().getLanguage(),orderId
                ,offerId);
    }

    public static Flowable<CartResponse> confirmCartRequest(ConfirmCartRequest confirmCartRequest) {
        // Returns a CartResponse, the reply type specific to confirming a cart, instead of the
        // generic SmmResponse used by the other updates.
        return storeApi.confirmCartRequest(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), confirmCartRequest);
    }

    public static Flowable<SmmResponse> sendFirebaseToken(String FCMToken) {
        // The FCM token is the Firebase token being registered; the session token is still read
        // from DataCenter.
        return storeApi.sendFirebaseToken(DataCenter.getInstance().getToken(),Locale.getDefault().getLanguage(), FCMToken);
    }

}
