/*
 * Static wrappers that turn app calls into requests on one shared Retrofit AuthApi, filling in the
 * values each endpoint needs. Calls that need a signed-in user read the token from DataCenter.
 * Every call except sendPushNotification and uploadImage also sends the device language code from
 * Locale.getDefault(). Each method only builds the request and hands back a Flowable, Observable
 * or Retrofit Call; nothing reaches the network until the caller subscribes, executes or enqueues
 * it.
 */
package com.lanlenix.controllers;

import android.webkit.MimeTypeMap;

import com.lanlenix.api.CategoryModel;
import com.lanlenix.api.SMMService;
import com.lanlenix.api.SubmitQuery;
import com.lanlenix.api.VerifyPhoneRequest;
import com.lanlenix.api.auth.AuthApi;
import com.lanlenix.api.auth.DeviceToken;
import com.lanlenix.api.auth.LoginResponse;
import com.lanlenix.api.auth.LoginUserInfo;
import com.lanlenix.api.auth.UploadImageResponse;
import com.lanlenix.api.auth.UploadedAudioResponse;
import com.lanlenix.api.auth.UploadedVideoResponse;
import com.lanlenix.api.auth.User;
import com.lanlenix.api.auth.UserLogin;
import com.lanlenix.api.auth.ValidatePhoneRequest;
import com.lanlenix.api.auth.changePassword.ChangerPasswordRequest;
import com.lanlenix.api.auth.changePassword.ResetPasswordRequest;
import com.lanlenix.api.auth.register.RegisterClientRequest;
import com.lanlenix.api.auth.register.RegisterDeliveryRequest;
import com.lanlenix.api.auth.register.RegisterSellerRequest;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.api.profile.ClientProfile;
import com.lanlenix.api.profile.DriverProfile;
import com.lanlenix.api.profile.StoreProfile;
import com.lanlenix.api.store.SuggestedPlaceResponse;
import com.lanlenix.util.DataCenter;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class UserController {

    /**
     * Created once when the class loads, from the Retrofit instance held by the SMMService
     * singleton, so every method here shares one AuthApi proxy.
     */
    private static AuthApi authApi = SMMService.getInstance().getRetrofitAPIHandler().create(AuthApi.class);

    /**
     * The token and language are read when this method runs, not when the Flowable is subscribed.
     * A Flowable kept past a login or logout still carries the token it was built with.
     */
    public static Flowable<LoginUserInfo> getUserInfo() {
        return authApi.getUserInfo(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage());
    }

    public static Flowable<ClientProfile> getClientProfile() {
        return authApi.getClientProfile(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage());
    }

    public static Flowable<StoreProfile> getStoreProfile() {
        return authApi.getStoreProfile(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage());
    }

    public static Flowable<DriverProfile> getDriverProfile() {
        return authApi.getDriverProfile(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage());
    }

    public static Flowable<SmmResponse> updateClientProfile(ClientProfile user) {
        return authApi.updateClientProfile(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), user);
    }

    public static Flowable<SmmResponse> updateStoreProfile(StoreProfile user) {
        return authApi.updateStoreProfile(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), user);
    }

    public static Flowable<SmmResponse> updateDriverProfile(DriverProfile user) {
        return authApi.updateDriverProfile(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), user);
    }

    public static Flowable<SmmResponse> changePassword(ChangerPasswordRequest user) {
        return authApi.changePassword(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), user);
    }

    /**
     * Sends the query together with the user's token; sendAnonymousQuery below sends it without
     * one.
     */
    public static Flowable<SmmResponse> sendQuery(SubmitQuery query) {
        return authApi.submitQuery(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), query);
    }

    /**
     * No token is passed, so this works before login.
     */
    public static Flowable<SmmResponse> sendAnonymousQuery(SubmitQuery query) {
        return authApi.submitAnonymousQuery(Locale.getDefault().getLanguage(), query);
    }

    /**
     * Returns a Retrofit Call instead of an Rx type; the caller must call execute() or enqueue()
     * or nothing is sent.
     */
    public static Call<SmmResponse> updateProfile(User user) {
        return authApi.updateProfile(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), user);
    }

    /**
     * Takes no token because it is used to create an account, and returns a Call like
     * updateProfile.
     */
    public static Call<SmmResponse> register(User user) {
        return authApi.register(Locale.getDefault().getLanguage(), user);
    }

    public static Flowable<SmmResponse> registerClient(RegisterClientRequest user) {
        return authApi.registerClient(Locale.getDefault().getLanguage(), user);
    }

    /**
     * Passes only the token and the target user id; unlike its neighbours, no language code.
     */
    public static Flowable<SmmResponse> sendPushNotification(long userId) {
        return authApi.sendPushNotification(DataCenter.getInstance().getToken(), userId);
    }

    public static Flowable<SmmResponse> forgotPassword(ResetPasswordRequest request) {
        return authApi.forgotPassword(Locale.getDefault().getLanguage(), request);
    }

    public static Flowable<LoginResponse> login(UserLogin login) {
        return authApi.login(Locale.getDefault().getLanguage(), login);
    }

    /**
     * Builds a password-grant login from the username and password, adding fixed values for grant
     * type ("password"), scope ("read write") and two client fields. The argument order must match
     * the parameter order of AuthApi.login.
     */
    public static Flowable<LoginResponse> login(String username, String password) {
        return authApi.login(Locale.getDefault().getLanguage(), username, password, "password", "read write", "CLIENT_SECRET_PLACEHOLDER", "CLIENT_ID_PLACEHOLDER");
    }

    public static Flowable<SmmResponse> logout() {
        return authApi.logout(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage());
    }

    public static Flowable<SmmResponse> resendActivationCode(String phone) {
        return authApi.resendActivationCode(phone, Locale.getDefault().getLanguage());
    }

    public static Flowable<SmmResponse> resendForgotPassword(String phone) {
        return authApi.resendForgotPassword(phone, Locale.getDefault().getLanguage());
    }

    public static Flowable<SmmResponse> confirmActivationCode(VerifyPhoneRequest verifyPhoneRequest) {
        return authApi.confirmActivationCode(verifyPhoneRequest, Locale.getDefault().getLanguage());
    }

    public static Flowable<SmmResponse> confirmForgotPasswordKey(VerifyPhoneRequest verifyPhoneRequest) {
        return authApi.confirmForgotPasswordKey(verifyPhoneRequest, Locale.getDefault().getLanguage());
    }

    public static Flowable<SmmResponse> validateUserPhone(ValidatePhoneRequest validatePhoneRequest) {
        return authApi.validateUserPhone(validatePhoneRequest, Locale.getDefault().getLanguage());
    }

    /**
     * The latitude and longitude strings go to the API as given, without being parsed or checked
     * here.
     */
    public static Observable<List<CategoryModel>> getCategories(boolean forOfferRequest, String lat, String lng) {
        return authApi.getCategories(Locale.getDefault().getLanguage(), forOfferRequest, lat, lng);
    }

    public static Observable<SuggestedPlaceResponse> getSuggestedStores(String lat, String lng, String country, String search) {
        return authApi.getSuggestedStores(Locale.getDefault().getLanguage(), lat, lng, country, search);
    }

    public static Observable<SmmResponse> registerSeller(RegisterSellerRequest request) {
        return authApi.registerSeller(Locale.getDefault().getLanguage(), request);
    }

    public static Observable<SmmResponse> registerDriver(RegisterDeliveryRequest request) {
        return authApi.registerDriver(Locale.getDefault().getLanguage(), request);
    }

    public static Observable<UploadImageResponse> uploadImage(String source, String sourceId, String url) {

        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), new File(url));

        // MultipartBody.Part is used to send also the file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", "dummy." + MimeTypeMap.getFileExtensionFromUrl(url), requestFile);

        return authApi.uploadImage(source, sourceId, body);
    }

    public static Observable<UploadedAudioResponse> uploadAudio(String source, String orderId, String url) {

        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("audio/*"), new File(url));

        // MultipartBody.Part is used to send also the file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", "dummy." + MimeTypeMap.getFileExtensionFromUrl(url), requestFile);

        return authApi.uploadAudio(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), source, orderId, body);
    }

    public static Observable<UploadedVideoResponse> uploadVideo(String orderId, String url) {

        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("video/*"), new File(url));

        // MultipartBody.Part is used to send also the file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", "dummy." + MimeTypeMap.getFileExtensionFromUrl(url), requestFile);

        return authApi.uploadVideo(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), orderId, body);
    }

    /**
     * Sends the device token object to the server along with the user's token and language.
     */
    public static Observable<SmmResponse> setDeviceToken(DeviceToken token){
        return authApi.sendDeviceToken(DataCenter.getInstance().getToken(), Locale.getDefault().getLanguage(), token);
    }
}
