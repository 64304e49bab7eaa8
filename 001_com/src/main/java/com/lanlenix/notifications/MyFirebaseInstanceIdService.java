/*
 * Runs when Firebase issues a new registration token and sends that token to the backend through
 * the controller that matches the stored user type. Clients use StoreController, drivers use
 * DriverController and stores use MyStoreController. Any other user type sends nothing. Each
 * upload runs on a new thread, is retried on failure, and its final error is only logged; a
 * success is ignored.
 */
package com.lanlenix.notifications;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.controllers.DriverController;
import com.lanlenix.controllers.MyStoreController;
import com.lanlenix.controllers.StoreController;
import com.lanlenix.util.DataCenter;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseInstanceIdService";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();


        // Only these three type strings send the token; any other value drops out of the switch,
        // so that user's token is never sent.
        switch (DataCenter.getInstance().getUserType()){
            case "MOBILE_CLIENT":
                // retry(3) resubscribes up to three times after an error, giving at most four
                // attempts. subscribeOn(newThread) keeps the network call off the caller's thread.
                // The Disposable is not kept, so the upload cannot be cancelled from here.
                StoreController.sendFirebaseToken(refreshedToken).retry(3).subscribeOn(Schedulers.newThread()).subscribe(new Consumer<SmmResponse>() {
                    @Override
                    public void accept(@NonNull SmmResponse result) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable e) throws Exception {
                                // Reached only after the last retry fails; the token is then never
                                // sent for this refresh.
                                Log.e("Token " , e.toString());
                            }
                        });

                break;

            case "MOBILE_DRIVER":
                // Same retry, thread and logging behaviour as the client branch, but through
                // DriverController.
                DriverController.sendFirebaseToken(refreshedToken).retry(3).subscribeOn(Schedulers.newThread()).subscribe(new Consumer<SmmResponse>() {
                    @Override
                    public void accept(@NonNull SmmResponse result) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        Log.e("Token " , e.toString());
                    }
                });

                break;

            case "MOBILE_STORE":
                // Same as the other branches, but through MyStoreController for store accounts.
                MyStoreController.sendFirebaseToken(refreshedToken).retry(3).subscribeOn(Schedulers.newThread()).subscribe(new Consumer<SmmResponse>() {
                    @Override
                    public void accept(@NonNull SmmResponse result) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        Log.e("Token " , e.toString());
                    }
                });

                break;

        }

    }
}
