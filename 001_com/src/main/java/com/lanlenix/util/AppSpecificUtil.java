/*
 * Static helpers shared across screens. They build server URLs for static media from one base
 * address and pull file names out of paths. They turn failed HTTP calls into on-screen messages or
 * a session-expired logout, grab a thumbnail frame from a video, and convert order data into chat
 * message models. Error handling funnels into handleErrorCallBack, which showStompError and
 * handleLoginError fall back to; an invalid_token reply leads to logout, which clears stored
 * credentials in DataCenter and reopens registration. Login state and the current user id come
 * from the DataCenter singleton, so it must be initialised before these helpers run.
 */
package com.lanlenix.util;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import retrofit2.HttpException;
import com.lanlenix.R;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.api.cart.OrderItemDetails;
import com.lanlenix.api.cart.OrderItemMedia;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.controllers.UserController;
import com.lanlenix.firebase.chat.MessageModel;
import com.lanlenix.ui.activities.RegistrationActivity;
import com.lanlenix.ui.users.client.RateServiceFragment;
import com.lanlenix.ui.widget.ConfirmDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class AppSpecificUtil {

    public static String getBaseApplicationImagesUrl(){
        return getBaseApplicationUrl() + "/statics/client/order/images/";
    }

    public static String getBaseApplicationVideosUrl(){
        return getBaseApplicationUrl() +  "/statics/store/videos/";
    }

    public static String getBaseApplicationAudioUrl(){
        return getBaseApplicationUrl() + "/statics/client/order/audio/";
    }

    /**
     * The store image and offer helpers return only a relative path, unlike the base URL helpers
     * above, so callers must prefix getBaseApplicationUrl themselves.
     */
    public static String getStorePathImagesUrl(){
        return "/statics/store/images/store-images/";
    }

    public static String getStorePathOffersUrl(){
        return "/statics/store/offers/store-images/";
    }


    /**
     * Keeps the text after the last slash of each entry, so "a/b/c.jpg" gives "c.jpg" and a name
     * with no slash is kept whole. Null or empty entries are skipped, so the result can be shorter
     * than the input.
     */
    public static ArrayList<String> getImagesNames(ArrayList<String> listImages) {
        ArrayList<String> imagesNames = new ArrayList<>();
        for (int i = 0; i < listImages.size(); i++) {
            if (!TextUtils.isEmpty(listImages.get(i))) {
                String names[] = listImages.get(i).split("/");
                // The length check matters because split drops trailing empty strings: "/" splits
                // to an empty array and adds nothing.
                if (names.length > 0)
                    imagesNames.add(names[names.length - 1]);
            }
        }
        return imagesNames;
    }

    /** A STOMP error: logged, then shown on the main thread while the fragment is still there. */
    public static void showStompError(final Fragment fragment, String tag, final Throwable e) {
        // Logged on the calling thread before the hop to the main thread, so the error is recorded
        // even if the fragment is gone when the runnable runs.
        Log.e(tag, String.valueOf(e.getMessage()), e);
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached by the time the main thread runs this; isAdded
                // keeps getActivity from handing null to the handler.
                if (fragment.isAdded()) {
                    handleErrorCallBack(fragment.getActivity(), null, e);
                }
            }
        });
    }

    /**
     * Picks one message for a failed request: no network first, then for HTTP errors the JSON
     * error body, and a generic internal error for anything else.
     */
    public static void handleErrorCallBack(final Activity activity,final View root,Throwable throwable){
        // The network check runs only with a non-null activity; without one the code goes straight
        // to inspecting the throwable.
        if (activity != null && !NetworkUtils.isNetworkAvailable(activity)) {
            UiUtil.showMessage(activity,activity.getString(R.string.no_internet_connection));
            return;
        }
        if (throwable instanceof HttpException) {
            ResponseBody body = ((HttpException) throwable).response().errorBody();
            try {
                // string() reads and consumes the error body, so it cannot be read again after
                // this point.
                JSONObject jObjError = new JSONObject(body.string());
                // The match is trimmed and case-insensitive, so " Invalid_Token " also opens the
                // session-expired dialog; confirming runs logout, cancelling does nothing.
                if (jObjError.has("error") && jObjError.getString("error").trim().toLowerCase().contains("invalid_token")) {
                    new ConfirmDialog(
                            activity,
                            activity.getString(R.string.session_expired),
                            new ConfirmDialog.ConfirmLisntener() {
                                @Override
                                public void onConfirm() {
                                    logout(activity);
                                }

                                @Override
                                public void onCancel() {

                                }
                            },
                            false
                    ).show();
                }else if (jObjError.has("apiError") && jObjError.getJSONObject("apiError").has("localizedErrorMessage")){
                    // A server-localized message under apiError is shown as-is.
                    UiUtil.showMessage(activity ,jObjError.getJSONObject("apiError").getString("localizedErrorMessage"));
                }else {
                    UiUtil.showMessage(activity ,activity.getString(R.string.internal_error) );
                }
            } catch (Throwable e) {
                // A body that is not JSON, or a missing field, lands here and shows the generic
                // internal error.
                UiUtil.showMessage(activity ,activity.getString(R.string.internal_error) );
                return;
            }
            return;
        }
        UiUtil.showMessage(activity ,activity.getString(R.string.internal_error)  );

    }

    /**
     * Returns true only when the error body carries apiError.errorNumber equal to "1100" after
     * trimming; no network, a non-HTTP error or an unparsable body all give false. org.json's
     * getString also turns a numeric 1100 into "1100", so both forms match.
     */
    public static boolean checkIfDriverHasCurrentOrder(final Activity activity,Throwable throwable){
        if (!NetworkUtils.isNetworkAvailable(activity)) return false;
        if (throwable instanceof HttpException) {
            ResponseBody body = ((HttpException) throwable).response().errorBody();
            try {
                // request(Long.MAX_VALUE) buffers the whole body and the clone reads a copy, so
                // the body stays unconsumed for any later reader.
                body.source().request(Long.MAX_VALUE);
                JSONObject jObjError = new JSONObject(body.source().buffer().clone().readUtf8());
                if (jObjError.has("apiError") && jObjError.getJSONObject("apiError").has("errorNumber")&& jObjError.getJSONObject("apiError").getString("errorNumber").trim().equals("1100")){
                    return true;
                }else {
                    return false;
                }
            } catch (Throwable e) {
                return false;
            }
        }
       return false;

    }

    /**
     * Routes login failures: an error_description mentioning "activated" opens registration with
     * the phone, an invalid_grant error shows the invalid-login message, and everything else goes
     * to handleErrorCallBack.
     */
    public static void handleLoginError(final Activity activity,Throwable throwable,String phone){
        if (throwable instanceof HttpException) {
            ResponseBody body = ((HttpException) throwable).response().errorBody();
            try {
                // Reading through a cloned buffer leaves the body intact, which the
                // handleErrorCallBack fallbacks rely on since they read it again with
                // body.string().
                body.source().request(Long.MAX_VALUE);
                JSONObject jObjError = new JSONObject(body.source().buffer().clone().readUtf8());
                // This branch checks for "error" but reads "error_description"; when that field is
                // absent getString throws and the catch sends the error to the generic handler,
                // skipping the invalid_grant test.
                if (jObjError.has("error") && jObjError.getString("error_description").trim().toLowerCase().contains("activated")) {
                    RegistrationActivity.openWithMobile(activity, 120, phone,false,true);
                }else if (jObjError.has("error") && jObjError.getString("error").trim().toLowerCase().contains("invalid_grant")) {
                    UiUtil.showMessage(activity,activity.getString(R.string.invalid_login));
                }else {
                    handleErrorCallBack(activity , null , throwable);
                }
            } catch (Exception e) {
                handleErrorCallBack(activity , null , throwable);
            }
        } else {
            handleErrorCallBack(activity , null , throwable);
        }
    }

    public static String getBaseApplicationRecieptUrl(){
        return getBaseApplicationUrl() + "/statics/order/order-receipt/images/";
    }

    /**
     * Every absolute static URL in this class is built on this result, taken from
     * ApiConfig.serverUrl given a fixed address.
     */
    public static String getBaseApplicationUrl() {
        return app.network.ApiConfig.serverUrl("http://203.0.113.10:8080");
    }

    // returns the last path segment of the given url
    public static String getImageName(String url) {
        if (!TextUtils.isEmpty(url)&&url.contains("/")){
            String[] urlStrings =url.split("/") ;
            return urlStrings[urlStrings.length-1];
        }
        return "";
    }

    /**
     * Grabs the frame nearest the start of a video at a path or URL. Any failure is rethrown as a
     * plain Throwable carrying the cause's message, and the result is null when no frame can be
     * extracted.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath)
            throws Throwable
    {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try
        {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // From API 14 the header-map overload is used; the empty map adds no request headers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            // The time is in microseconds, so 1 asks for the frame closest to the very start;
            // OPTION_CLOSEST allows a frame that is not a key frame.
            bitmap = mediaMetadataRetriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)"+ e.getMessage());

        }
        finally
        {
            // release runs on success and failure alike, so the native retriever is freed even
            // when the exception is rethrown.
            if (mediaMetadataRetriever != null)
            {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }


    //Logout Function

    public static void logout(final Activity activity) {

        // The server logout is fire-and-forget: it runs on the io scheduler and its result is only
        // logged, while the local cleanup below proceeds without waiting for it.
        UserController
                .logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SmmResponse>() {

                    @Override
                    public void accept(@NonNull SmmResponse simpleResponse) throws Exception {
                        Log.e("sent", "sent");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Log.e("error", "error");

                    }
                });

        // Clears location, token, user id, refresh token, user type and Firebase topic; other
        // stored fields such as user name, avatar and money value stay.
        DataCenter.getInstance().clearLocation();
        DataCenter.getInstance().clearToken();
        DataCenter.getInstance().clearUserId();
        DataCenter.getInstance().clearRefreshToken();
        DataCenter.getInstance().clearUserType();
        DataCenter.getInstance().clearFirebaseTopicName();
        try {
            // Deleting the instance id invalidates the current push token and getToken requests a
            // fresh one; an IOException is only printed and logout continues.
            FirebaseInstanceId.getInstance().deleteInstanceId();
            FirebaseInstanceId.getInstance().getToken();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The current activity finishes before registration opens, so it does not stay on the back
        // stack.
        activity.finish();
        RegistrationActivity.openWithClear(activity, 121);

    }

    // to check if user not log in with sign in or skip
    public static boolean isUserNotLogIn() {
        // Both must be empty, so a stored user type alone counts as logged in; getToken defaults
        // to null, which TextUtils.isEmpty treats as empty.
        if ((TextUtils.isEmpty(DataCenter.getInstance().getToken())) && (TextUtils.isEmpty(DataCenter.getInstance().getUserType())))
            return true;
        else
            return false;
    }

    // map from OrderItemDetails to Message model
    public static List<MessageModel> mapFromOrderItemToMessageModel(List<OrderItemDetails> orderItemDetails) {
        // Flattens the media of every order item into one message each, in order; two items
        // holding one and two media entries give three messages.
        List<MessageModel> messageModelList = new ArrayList<>();
        for (OrderItemDetails orderItemDetailsItem : orderItemDetails) {
            for (OrderItemMedia orderItemMediaItem : orderItemDetailsItem.orderItemMedia) {
                MessageModel bagModel = new MessageModel();
                // Only TEXT, IMAGE and VOICE fill content; any other type keeps the plain
                // MessageModel created above with no text, image or audio set.
                switch (orderItemMediaItem.orderItemMediaType) {
                    case "TEXT":
                        bagModel = MessageModel.getTextType();
                        bagModel.text = orderItemMediaItem.orderItemMediaValue;
                        break;
                    case "IMAGE":
                        bagModel = MessageModel.getImageType();
                        bagModel.image = orderItemMediaItem.orderItemMediaValue;
                        break;
                    case "VOICE":
                        bagModel = MessageModel.getVoiceType();
                        bagModel.audio = orderItemMediaItem.orderItemMediaValue;
                        break;
                }
                // The stored user id must be numeric; the empty default makes parseLong throw
                // NumberFormatException.
                bagModel.senderId = Long.parseLong(DataCenter.getInstance().getUserId());
                bagModel.storeName = orderItemDetailsItem.storeName;
                messageModelList.add(bagModel);
            }

        }

        return messageModelList;
    }

    public static List<Integer> convertToIntObject(TypedArray typedArray) {
        List<Integer> arr = new ArrayList<>();
        typedArray.length();
        for (int i = 0; i < typedArray.length(); i++) {
            // getResourceId returns the default 0 for entries that are not resource references, so
            // those positions hold 0.
            arr.add(typedArray.getResourceId(i, 0));
        }
        return arr;
    }

    public static boolean isRateVisible(FragmentActivity activity, String rateServiceTag) {
        // False when no fragment has the tag or it is not visible; the cast assumes the tag
        // belongs to a RateServiceFragment.
        RateServiceFragment frag = (RateServiceFragment) activity.getSupportFragmentManager().findFragmentByTag(rateServiceTag);
        return frag != null && frag.isVisible();
    }

    public static boolean isEnglish() {
        // Only the default locale's language code is compared, so en-US and en-GB both count as
        // English.
        String langLocale = Locale.getDefault().getLanguage().toLowerCase().trim();
        return langLocale.equals("en") ? true : false;
    }
}
