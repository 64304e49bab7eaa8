/*
 * Gives the driver side of the app static shortcuts to a Retrofit DriverApi proxy for orders,
 * offers, bills, location updates, notifications and payments. Each method passes the session
 * token from DataCenter and the device language code to the matching DriverApi method, then
 * returns that method's RxJava stream unchanged. Threading, error handling and subscription are
 * left to the caller. The shared proxy is created once, in the static initializer, before any
 * method can run.
 */
package com.lanlenix.controllers;

import com.lanlenix.api.NotificationItemModel;
import com.lanlenix.api.OrderModel;
import com.lanlenix.api.SMMService;
import com.lanlenix.api.SubmitQuery;
import com.lanlenix.api.cart.Cart;
import com.lanlenix.api.cart.ChatOrderDetails;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.api.driver.ApplyToOfferRequest;
import com.lanlenix.api.driver.BankAccountModel;
import com.lanlenix.api.driver.BillInformation;
import com.lanlenix.api.driver.BillInformationRequest;
import com.lanlenix.api.driver.DriverApi;
import com.lanlenix.api.driver.DriverLocation;
import com.lanlenix.api.driver.EnsurePaymentTransaction;
import com.lanlenix.util.DataCenter;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Response;

public class DriverController {
    private static DriverApi driverApi;

    static {
        // Runs once, when the class is first used, so every call below goes through the same proxy
        // built from SMMService's Retrofit instance.
        driverApi = SMMService.getInstance().getRetrofitAPIHandler().create(DriverApi.class);
    }


    public static Flowable<ArrayList<OrderModel>> getCurrentOrders() {
        // The token and the language are read when this method is called, not when the stream is
        // subscribed. A stream built before login keeps the token it had at build time. The
        // language is the ISO code of the default locale, such as "en".
        return driverApi.getCurrentOrders(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage());
    }

    public static Flowable<ArrayList<OrderModel>> getAvailableForOfferOrders() {
        return driverApi.getAvailableForOfferOrders(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage());
    }

    /**
     * Unlike the two plain list calls above, this one returns the full Retrofit Response, so the
     * caller can inspect the status and headers as well as the page body.
     */
    public static Flowable<Response<ArrayList<OrderModel>>> getPreviousOrder(int page, int pageSize) {
        return driverApi.getPreviousOrder(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), page, pageSize);
    }

    public static Flowable<ArrayList<BankAccountModel>> getBankAccounts() {
        return driverApi.getBankAccounts(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage());
    }

    public static Flowable<BillInformation> getBillInformation(long orderId) {
        return driverApi.getBillInformation(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), orderId);
    }

    /**
     * The bill payload goes to the server together with the order id; the reply is only a generic
     * SmmResponse, not the stored bill.
     */
    public static Flowable<SmmResponse> addBillInformation(long orderId, BillInformationRequest billInformation) {
        return driverApi.addBillInformation(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), orderId, billInformation);
    }

    public static Flowable<SmmResponse> sendDriverLocation(DriverLocation driverLocation) {
        return driverApi.sendDriverLocation(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), driverLocation);
    }

    /**
     * Uses the same DriverLocation payload as sendDriverLocation but calls a separate DriverApi
     * method.
     */
    public static Flowable<SmmResponse> sendDriverStartUpLocation(DriverLocation driverLocation) {
        return driverApi.sendDriverStartUpLocation(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), driverLocation);
    }

    /**
     * This is the only method in the class that returns an Observable; the rest return Flowables.
     * The Response wrapper exposes paging headers and the status code.
     */
    public static Observable<Response<ArrayList<NotificationItemModel>>> getUserNotifications(int page, int pageSize) {
        return driverApi.getUserNotifications(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), page, pageSize);
    }

    public static Flowable<Cart> getOrderDetails(long orderId) {
        return driverApi.getOrderDetails(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), orderId);
    }
    public static Flowable<SmmResponse> sendFirebaseToken(String token) {
        // The token argument is the Firebase token being registered; the session token still comes
        // from DataCenter.
        return driverApi.sendFirebaseToken(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), token);
    }
    public static Flowable<SmmResponse> driverCanMakeOffer() {
        return driverApi.driverCanMakeOffer(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage());
    }
    public static Flowable<SmmResponse> sendQuery(SubmitQuery submitQuery){
        return driverApi.submitQuery(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), submitQuery);
    }
    public static Flowable<SmmResponse> submitOffer(long orderId,ApplyToOfferRequest applyToOfferRequest) {
        // Sends the offer details for the given order id; the reply is only a generic SmmResponse.
        return driverApi.submitOffer(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), orderId,applyToOfferRequest);
    }
    public static Flowable<SmmResponse> submitPayment(EnsurePaymentTransaction ensurePaymentTransaction) {
        return driverApi.submitPayment(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), ensurePaymentTransaction);
    }
    public static Flowable<ChatOrderDetails> getChatOrderDetails(long orderId) {
        return driverApi.getChatOrderDetails(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), orderId);
    } public static Flowable<SmmResponse> deleteAllNotification() {
        // Clears the notifications on the server side only; any locally shown list must be
        // refreshed by the caller.
        return driverApi.deleteAllNotifications(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage());

    }  public static Flowable<SmmResponse> deleteNotification(int notificationId) {
        // The notification id is an int here, while order ids elsewhere in this class are longs.
        return driverApi.deleteNotification(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(),notificationId);

    }

}
