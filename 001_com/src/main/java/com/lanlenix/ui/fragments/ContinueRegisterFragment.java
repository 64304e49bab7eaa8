/*
 * Second registration step for a seller or a driver, whichever userType the arguments name.
 * onCreate turns the JSON in the arguments into one of two request objects. Each image the user
 * picks from the gallery is uploaded right away, and the image name the server returns is written
 * back into that request. The send button checks that both the avatar name and the licence name
 * are set before it submits the request. The request object is the state the upload callbacks,
 * validation and the register calls share, so both uploads must finish before send can pass
 * validation.
 */
package com.lanlenix.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanlenix.R;
import com.lanlenix.api.auth.UploadImageResponse;
import com.lanlenix.api.auth.register.RegisterDeliveryRequest;
import com.lanlenix.api.auth.register.RegisterSellerRequest;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.controllers.UserController;
import com.lanlenix.ui.activities.RegistrationActivity;
import com.lanlenix.ui.fragments.base.BackButtonFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.FileUtils;
import com.lanlenix.util.IntentUtils;
import com.lanlenix.util.PicassoUtils;
import com.lanlenix.util.UiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ContinueRegisterFragment extends BackButtonFragment {

    /**
     * Request code for the storage permission, kept apart from the two pick codes so
     * onRequestPermissionsResult can tell its own result apart.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_STORAGE = 4444;
    /**
     * Passed with the gallery intent and returned in onActivityResult, where it decides which
     * image view and upload type the picked file goes to; PICK_LICENCE_PHOTO below does the same
     * for the second image.
     */
    public static final int PICK_PROFILE_PHOTO = 1818;
    public static final int PICK_LICENCE_PHOTO = 1819;

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String USER_TYPE = "userType";
    public static final String USER_DATA = "userData";

    // parameters
    private int userType = 0;
    /**
     * Values for userType; the default 0 matches neither, so with no arguments or an unknown type
     * no request object is built.
     */
    public static final int SELLER_USER = 201;
    public static final int DRIVER_USER = 202;

    @BindView(R.id.profile_image_view)
    RoundedImageView profileImageView;
    @BindView(R.id.license_image_view)
    RoundedImageView licenseImageView;
    @BindView(R.id.license_text_view)
    AppCompatTextView licenseTextView;

    /**
     * Local file paths, used only for the preview and the upload; the request keeps the names the
     * server returns instead.
     */
    private String profileImagePath, licenseImagePath;

    /**
     * Only the request matching userType is built in onCreate, and the other stays null; the
     * upload callbacks fill its avatarUrl and licence.
     */
    private RegisterSellerRequest registerSellerRequest;
    private RegisterDeliveryRequest registerDeliveryRequest;

    /**
     * One progress dialog shared by the uploads and the register call, built in onCreateView
     * before any click handler can run.
     */
    private ProgressDialog dialog;

    public ContinueRegisterFragment() {
        // Required empty public constructor
    }

    /**
     * userData must be the JSON of the request type that matches userType, for example a
     * RegisterSellerRequest with SELLER_USER.
     */
    public static ContinueRegisterFragment newInstance(String userData, int userType) {
        ContinueRegisterFragment fragment = new ContinueRegisterFragment();
        Bundle args = new Bundle();
        args.putInt(USER_TYPE, userType);
        args.putString(USER_DATA, userData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Picks the class Gson parses into: 201 builds registerSellerRequest and 202 builds
            // registerDeliveryRequest.
            userType = getArguments().getInt(USER_TYPE, 0);
            if (userType == SELLER_USER) {
                registerSellerRequest = new Gson().fromJson(getArguments().getString(USER_DATA), RegisterSellerRequest.class);
            } else if (userType == DRIVER_USER) {
                registerDeliveryRequest = new Gson().fromJson(getArguments().getString(USER_DATA), RegisterDeliveryRequest.class);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_continue_register, container, false);
        bindingButterKnife(this, rootView);

        // views are bound only now, so the hint text is set here
        if (userType == SELLER_USER) {
            // The hint is set here because the text view is only bound after bindingButterKnife;
            // sellers are asked for a commercial-register photo, drivers for a licence.
            licenseTextView.setText(getString(R.string.chose_cr_photo));
        } else if (userType == DRIVER_USER) {
            licenseTextView.setText(getString(R.string.chose_license_photo));
        }

        dialog = CustomProgressDialog.create(getContext());

        return rootView;
    }

    @OnClick(R.id.send_activation_button)
    public void sendActivationClicked(View view) {
        // No network call goes out until validation finds both image names set in the request.
        if (validation()) {
            if (userType == DRIVER_USER) {
                registerAsDriver();
            } else if (userType == SELLER_USER) {
                registerAsSeller();
            }
        }
    }

    /**
     * Sends the seller request off the main thread and handles the result on it. On success it
     * opens RegistrationActivity with the mobile number taken from the request; on failure it
     * passes the error to AppSpecificUtil.
     */
    private void registerAsSeller() {
        dialog.show();
        UserController.registerSeller(registerSellerRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SmmResponse>() {
                    @Override
                    public void accept(@NonNull SmmResponse result) throws Exception {
                        // The callback can arrive after the fragment has been detached, when
                        // getActivity would return null, so the UI is touched only while it is
                        // added.
                        if (isAdded()) {
                            dialog.dismiss();
                            RegistrationActivity.openWithMobile(getActivity(), 120, registerSellerRequest.mobile, false, false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isAdded()) {
                            dialog.dismiss();
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                        }
                    }
                });
    }

    /**
     * Same flow as registerAsSeller, but with the delivery request and its mobile number.
     */
    private void registerAsDriver() {
        dialog.show();
        UserController.registerDriver(registerDeliveryRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SmmResponse>() {
                    @Override
                    public void accept(@NonNull SmmResponse result) throws Exception {
                        if (isAdded()) {
                            dialog.dismiss();
                            RegistrationActivity.openWithMobile(getActivity(), 120, registerDeliveryRequest.mobile, false, false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isAdded()) {
                            dialog.dismiss();
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                        }
                    }
                });
    }

    /**
     * Checks the avatar before the licence and stops at the first gap, so only one message shows
     * at a time. Any userType other than SELLER_USER takes the driver branch.
     */
    private boolean validation() {
        if (userType == SELLER_USER) {
            if (registerSellerRequest.avatarUrl == null) {
                UiUtil.showMessage(getActivity(), getString(R.string.please_upload_profile));
                return false;
            } else if (registerSellerRequest.licence == null) {
                UiUtil.showMessage(getActivity(), getString(R.string.please_upload_cr));
                return false;
            }
        } else {
            if (registerDeliveryRequest.avatarUrl == null) {
                UiUtil.showMessage(getActivity(), getString(R.string.please_upload_profile));
                return false;
            } else if (registerDeliveryRequest.licence == null) {
                UiUtil.showMessage(getActivity(), getString(R.string.please_upload_license));
                return false;
            }
        }
        return true;
    }

    /**
     * Both image taps go through the permission check, carrying the pick code that
     * onActivityResult will route on.
     */
    @OnClick(R.id.profile_image_view)
    public void profileClicked(View view) {
        getReadStoragePermission(PICK_PROFILE_PHOTO);
    }

    @OnClick(R.id.license_image_view)
    public void licenseClicked(View view) {
        getReadStoragePermission(PICK_LICENCE_PHOTO);
    }

    /**
     * Turns the returned URI into a file path with FileUtils.getPath, shows it in the matching
     * view and starts its upload. The folder and type strings depend on userType and the request
     * code: a seller's licence pick uploads as ("store", "commercial-register"), and a driver's as
     * ("driver", "driving-license").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result is used only when it is RESULT_OK and the URI resolves to a path.
        if (resultCode == Activity.RESULT_OK && FileUtils.getPath(data.getData(), getContext()) != null) {
            if (requestCode == PICK_PROFILE_PHOTO) {
                profileImagePath = FileUtils.getPath(data.getData(), getContext());
                PicassoUtils.loadImageFromPath(profileImageView, profileImagePath);
                if (userType == SELLER_USER)
                    uploadImage("store", "avatar", profileImagePath);
                else if (userType == DRIVER_USER)
                    uploadImage("driver", "avatar", profileImagePath);
            } else if (requestCode == PICK_LICENCE_PHOTO) {
                licenseImagePath = FileUtils.getPath(data.getData(), getContext());
                PicassoUtils.loadImageFromPath(licenseImageView, licenseImagePath);
                if (userType == SELLER_USER)
                    uploadImage("store", "commercial-register", licenseImagePath);
                else if (userType == DRIVER_USER)
                    uploadImage("driver", "driving-license", licenseImagePath);
            }
        } else {
            // Reached on a cancelled pick, or when the URI can't be resolved to a file path.
            UiUtil.showMessage(getActivity(), getString(R.string.please_select_a_photo_from_gallery));
        }
    }

    /**
     * Runtime permission checks apply from API 23; on older versions the gallery opens at once.
     * The request code is passed to the gallery intent so onActivityResult knows which image was
     * picked.
     */
    public void getReadStoragePermission(int request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_ACCESS_STORAGE);
        } else {
            IntentUtils.openGalleryToGetPhoto(ContinueRegisterFragment.this, request);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows the denial message when the result is for another code, empty (the dialog was
        // dismissed) or not granted.
        if (requestCode != PERMISSIONS_REQUEST_ACCESS_STORAGE || grantResults.length == 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            UiUtil.showMessage(getActivity(), getString(R.string.permission_denied));
        }
    }

    /**
     Upload image..

     @param userType: store or driver
     @param imageType: avatar or the licence document type..
     @param imagePath: path of saved image..
     */
    private void uploadImage(final String userType, final String imageType, String imagePath) {
        // Shows the progress dialog for the whole upload; both callbacks dismiss it.
        dialog.show();
        UserController.uploadImage(userType, imageType, imagePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadImageResponse>() {
                    @Override
                    public void accept(UploadImageResponse result) throws Exception {
                        if (isAdded())
                            dialog.dismiss();
                        // The userType here is the String parameter ("store" or "driver"), which
                        // hides the int field of the same name; it picks which request gets the
                        // image name.
                        if (userType.equals("store")) {
                            // Any imageType other than "avatar" fills licence, which covers both
                            // "commercial-register" and "driving-license".
                            if (imageType.equals("avatar"))
                                registerSellerRequest.avatarUrl = result.imageName;
                            else
                                registerSellerRequest.licence = result.imageName;
                        } else if (userType.equals("driver")) {
                            if (imageType.equals("avatar"))
                                registerDeliveryRequest.avatarUrl = result.imageName;
                            else
                                registerDeliveryRequest.licence = result.imageName;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isAdded()) {
                            dialog.dismiss();
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                        }
                    }
                });
    }
}
