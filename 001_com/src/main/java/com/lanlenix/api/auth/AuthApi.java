/*
 * Declares the Retrofit endpoints the mobile client uses for accounts: category lookup,
 * registration of three user kinds, phone activation, login, password reset, media upload, profile
 * read and update, device tokens and query submission. Retrofit builds the implementation from the
 * annotations, and each method sends one HTTP request assembled from its path, headers, query
 * values and body, with the annotated classes of this package as bodies and replies. Methods
 * returning Call run only when executed or enqueued, while Observable and Flowable ones issue a
 * fresh request on every subscription, so subscribing twice sends two requests.
 */
package com.lanlenix.api.auth;

import com.lanlenix.api.CategoryModel;
import com.lanlenix.api.SubmitQuery;
import com.lanlenix.api.VerifyPhoneRequest;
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

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Authorization and accept-language values are sent exactly as passed, so any scheme prefix must
 * already be in the token string; Retrofit omits a header or query whose value is null rather than
 * sending it empty. Multipart uploads take a prebuilt MultipartBody.Part, which carries its own
 * form name and content type, and reply with the stored file's name.
 */
public interface AuthApi {

    /**
     * with-suggested goes into the URL as true or false; latitude and longitude are plain strings,
     * so the caller fixes their format, and a null pair is left out of the URL.
     */
    @GET("/api/category-list")
    Observable<List<CategoryModel>> getCategories(@Header("accept-language") String language,
                                                  @Query("with-suggested") boolean flag,
                                                  @Query("latitude") String latitude,
                                                  @Query("longitude") String longitude);

    /**
     * The path has no leading slash, so Retrofit resolves it relative to the base URL's path,
     * whereas the /api paths replace that path; the Call must be run with execute or enqueue.
     */
    @POST("register")
    Call<SmmResponse> register(@Header("accept-language") String language,
                               @Body User user);

    /**
     * Client, driver and store registration post to sibling paths, each with its own request type;
     * this one returns a Flowable while the driver and store variants return an Observable, so
     * callers chain them with different Rx types.
     */
    @POST("/api/mobile/register/client")
    Flowable<SmmResponse> registerClient(@Header("accept-language") String language,
                                         @Body RegisterClientRequest user);

    @POST("/api/mobile/register/driver")
    Observable<SmmResponse> registerDriver(@Header("accept-language") String language,
                                           @Body RegisterDeliveryRequest registerDeliveryRequest);

    @POST("/api/mobile/register/store")
    Observable<SmmResponse> registerSeller(@Header("accept-language") String language,
                                         @Body RegisterSellerRequest registerSellerRequest);

    /**
     * Sends the whole User as the body, together with the token, to a relative path resolved like
     * register.
     */
    @POST("update_profile")
    Call<SmmResponse> updateProfile(@Header("Authorization") String token,
                                    @Header("accept-language") String language,
                                    @Body User user);

    /**
     * Carries no body, only the two headers; the outcome comes back in the SmmResponse.
     */
    @GET("is_token_valid")
    Call<SmmResponse> validateToken(@Header("Authorization") String token,
                                    @Header("accept-language") String language);

    /*Upload video to server*/
    @Multipart
    @POST("/api/mobile/video")
    Observable<UploadedVideoResponse> uploadVideo(@Header("Authorization") String bearer,
                                            @Header("accept-language") String language,
                                            @Query("userType") String userType,
                                            @Part MultipartBody.Part offerVideos);
    /*Upload image to server*/
    @Multipart
    @POST("/api/mobile/image?")
    Observable<UploadImageResponse> uploadImage(@Query("userType") String userType,
                                               @Query("imageType") String imageType,
                                               @Part MultipartBody.Part image);

    /**
     * Upload audio to server
     */
    @Multipart
    @POST("/api/mobile/audio?")
    Observable<UploadedAudioResponse> uploadAudio(@Header("Authorization") String token,
                                                  @Header("accept-language") String language,
                                                  @Query("userType") String userType,
                                                  @Query("audioType") String audioType,
                                                  @Part MultipartBody.Part audio);

    /**
     * Get suggested stores
     */
    @GET("/api/mobile/store/google/place")
    Observable<SuggestedPlaceResponse> getSuggestedStores(@Header("accept-language") String language,
                                                          @Query("nextPageToken") String pageToken,
                                                          @Query("storeName") String storeName,
                                                          @Query("latitude") String latitude,
                                                          @Query("longitude") String longitude);

    /**
     * A GET whose device token travels as the device_token query value on a relative path; a null
     * deviceToken drops that parameter from the URL.
     */
    @GET("set_device_token")
    Flowable<SmmResponse> setDeviceToken(@Header("Authorization") String token,
                                         @Header("accept-language") String language,
                                         @Query("device_token") String deviceToken);


    /**
     * Both login overloads target the same token endpoint; this one serializes UserLogin as the
     * body, whose initial values fill grant type, scope and client fields so callers need set only
     * username and password.
     */
    @POST("/oauth/token")
    Flowable<LoginResponse> login(@Header("accept-language") String language,
                                 @Body UserLogin body);

    /**
     * Same endpoint with each field passed as a separate query parameter and no body; any null
     * argument is dropped from the URL.
     */
    @POST("/oauth/token")
    Flowable<LoginResponse> login(@Header("accept-language") String language,
                                  @Query("username") String username,
                                  @Query("password") String password,
                                  @Query("grant_type") String grantType,
                                  @Query("scope") String scope,
                                  @Query("client_secret") String clientSecret,
                                  @Query("client_id") String clientId);

    /*Login api*/
    @POST("/api/mobile/login/validate")
    Flowable<SmmResponse> validateUserPhone(@Body ValidatePhoneRequest phoneRequest,
                                         @Header("accept-language") String language);


    /**
     * Requests the activation code again for the given login; confirmActivationCode then posts the
     * code back inside a VerifyPhoneRequest.
     */
    @GET("/api/mobile/activation-code/resend")
    Flowable<SmmResponse> resendActivationCode(@Query("login") String phone,
                                               @Header("accept-language") String language);

    /**
     * The language header follows the body parameter here; Retrofit maps parameters by annotation,
     * so their order does not change the request.
     */
    @POST("/api/mobile/activate")
    Flowable<SmmResponse> confirmActivationCode(@Body VerifyPhoneRequest verifyPhoneRequest,
                                                @Header("accept-language") String language);

    /*forget password api*/
    @POST("/api/mobile/reset-password/init")
    Flowable<SmmResponse> forgotPassword(@Header("accept-language") String language,
                                         @Body ResetPasswordRequest phoneRequest);

    /*confirm verify code*/
    @POST("/api/mobile/reset-key/validate")
    Flowable<SmmResponse> confirmForgotPasswordKey(@Body VerifyPhoneRequest verifyPhoneRequest,
                                                   @Header("accept-language") String language);


    /**
     * Counterpart of resendActivationCode for the password-reset key, using the same login query
     * parameter.
     */
    @GET("/api/mobile/reset-key/resend")
    Flowable<SmmResponse> resendForgotPassword(@Query("login") String phone,
                                               @Header("accept-language") String language);

    /**
     * The new password, reset key and login all travel in ChangerPasswordRequest, alongside an
     * Authorization header that is omitted when the token is null.
     */
    @POST("/api/mobile/reset-password/finish")
    Flowable<SmmResponse> changePassword(@Header("Authorization") String token,
                                         @Header("accept-language") String language,
                                      @Body ChangerPasswordRequest changerPasswordRequest);

    /**
     * Returns LoginUserInfo for the account behind the token; absent numeric or boolean fields
     * arrive as zero or false, as described in that class.
     */
    @GET("/api/mobile/user-info")
    Flowable<LoginUserInfo> getUserInfo(@Header("Authorization") String token,
                                        @Header("accept-language") String language);


    /*Logout*/
    @POST("/api/mobile/user/logout")
    Flowable<SmmResponse> logout(@Header("Authorization") String token,
                                          @Header("accept-language") String language);

    /**
     * Posts a DeviceToken body with the Authorization header and reads the reply as SmmResponse.
     */
    @POST("/api/mobile/register/store")
    Observable<SmmResponse> sendDeviceToken(@Header("Authorization") String token,
                                            @Header("accept-language") String language,
                                            @Body DeviceToken deviceToken);


    /**
     * orderId fills the {id} segment; as a primitive long it can never be null, and this call
     * sends no language header.
     */
    @POST("/api/mobile/order/{id}/chat/notification/send")
    Flowable<SmmResponse> sendPushNotification(@Header("Authorization") String token,
                                                @Path("id") long orderId);

    /**
     * The account endpoints differ only by role segment; each GET returns that role's profile
     * type, and the POST at the same path with the same type updates it.
     */
    @GET("/api/mobile/account/client")
    Flowable<ClientProfile> getClientProfile(@Header("Authorization") String token,
                                                @Header("accept-language") String language);

    @GET("/api/mobile/account/driver")
    Flowable<DriverProfile> getDriverProfile(@Header("Authorization") String token,
                                             @Header("accept-language") String language);

    @GET("/api/mobile/account/store")
    Flowable<StoreProfile> getStoreProfile(@Header("Authorization") String token,
                                           @Header("accept-language") String language);

    /**
     * The update replies with a generic SmmResponse, not with the updated profile, so a fresh copy
     * needs another GET.
     */
    @POST("/api/mobile/account/client")
    Flowable<SmmResponse> updateClientProfile(@Header("Authorization") String token,
                                               @Header("accept-language") String language,
                                               @Body ClientProfile clientProfile);

    @POST("/api/mobile/account/driver")
    Flowable<SmmResponse> updateDriverProfile(@Header("Authorization") String token,
                                                   @Header("accept-language") String language,
                                                   @Body DriverProfile driverProfile);

    @POST("/api/mobile/account/store")
    Flowable<SmmResponse> updateStoreProfile(@Header("Authorization") String token,
                                             @Header("accept-language") String language,
                                             @Body StoreProfile storeProfile);

    /**
     * Both query submissions send a SubmitQuery body; the anonymous variant posts to its own path
     * with no Authorization header.
     */
    @POST("/api/mobile/client/query")
    Flowable<SmmResponse> submitQuery(@Header("Authorization") String token,
                                      @Header("accept-language") String language,
                                      @Body SubmitQuery submitQuery);

    @POST("/api/mobile/anonymous/query")
    Flowable<SmmResponse> submitAnonymousQuery(@Header("accept-language") String language,
                                      @Body SubmitQuery submitQuery);
}
