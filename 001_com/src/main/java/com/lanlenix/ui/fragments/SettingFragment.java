/*
 * Shows and edits the account settings for one of three kinds of user (client, store or driver),
 * chosen by an int argument given to newInstance. When the view is created it fetches the matching
 * profile through UserController, fills the form, and records the loaded phone number and language
 * index. Tapping the photo asks for storage permission, then previews and uploads the picked image
 * and keeps the returned image name. Store users can also pick a map location, which is written
 * onto storeProfile. Saving validates the form and asks for confirmation, then copies the fields
 * into the loaded profile and sends it; the reply leads to a logout, a locale refresh or a success
 * message.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.api.auth.UploadImageResponse;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.api.profile.ClientProfile;
import com.lanlenix.api.profile.DriverProfile;
import com.lanlenix.api.profile.StoreProfile;
import com.lanlenix.controllers.UserController;
import com.lanlenix.ui.activities.MapsActivity;
import com.lanlenix.ui.adapters.LanguageDropDownAdapter;
import com.lanlenix.ui.fragments.base.SlideHeaderFragment;
import com.lanlenix.ui.widget.ConfirmDialog;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.FileUtils;
import com.lanlenix.util.IntentUtils;
import com.lanlenix.util.LocaleHelper;
import com.lanlenix.util.PicassoUtils;
import com.lanlenix.util.UiUtil;
import com.lanlenix.util.Validator;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingFragment extends SlideHeaderFragment {

    /**
     * Annotated for ButterKnife binding; the form reads and writes these views only after
     * onCreateView has bound the layout.
     */
    @BindView(R.id.profile_image_view)
    ImageView imgProfile;
    @BindView(R.id.open_gallery_image_view)
    ImageView imgOpenGallery;
    @BindView(R.id.map_text_view)
    AppCompatTextView mapTextView;
    @BindView(R.id.name_edit_text)
    AppCompatEditText edtName;
    @BindView(R.id.phone_edit_text)
    AppCompatEditText edtPhone;
    @BindView(R.id.password_edit_text)
    AppCompatEditText edtPassword;
    @BindView(R.id.confirm_password_edit_text)
    AppCompatEditText edtConfirmPassword;
    @BindView(R.id.language_spinner)
    Spinner spnLanguage;

    /**
     * Mobile number as loaded from the server; the update callbacks compare the trimmed phone
     * field against it to decide whether to log out. It stays empty until a profile arrives.
     */
    private String oldPhoneNumber ="";
    /**
     * Spinner index chosen from the loaded profile's langKey; a different index at save time
     * triggers a locale refresh. It stays 0 until a profile arrives.
     */
    private int oldLanguageIndex;
    /**
     * One of the OPEN_AS_* values, read from the arguments in onCreate; with no arguments it stays
     * 0, no branch in identifyUser matches, and no profile is fetched.
     */
    private int userType;
    /**
     * Image name sent as avatarUrl on save: first derived from the loaded profile's avatarUrl,
     * then replaced by the name returned from a successful upload.
     */
    private String mProfileAvatarUrl ="";
    /**
     * Kept in a field so the anonymous listener created with it can dismiss it from onConfirm and
     * onCancel.
     */
    ConfirmDialog confirmDialog;

    /**
     * Only the profile that matches userType is fetched and assigned; the other two stay null.
     * storeProfile also holds the latitude and longitude from the map picker.
     */
    StoreProfile storeProfile;
    DriverProfile driverProfile;
    ClientProfile clientProfile;


    private static final String FRAGMENT_OPEN_TYPE = "openType";
    /**
     * These values choose which profile is fetched and saved and which owner string the upload
     * uses; identifyUser, saveEdits, onActivityResult and handleProfileForUser all switch on them.
     */
    public static final int OPEN_AS_CLIENT = 2;
    public static final int OPEN_AS_SELLER = 3;
    public static final int OPEN_AS_DELIVERY = 4;
    /**
     * Request code for the storage permission; it differs from the location code 3333, which lets
     * onRequestPermissionsResult tell the two requests apart.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_STORAGE = 4444;
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    public static final int PICK_PHOTO = 1818;

    /**
     * The type is stored in the arguments bundle rather than a field, so it survives when the
     * system recreates the fragment; onCreate reads it back.
     */
    public static SettingFragment newInstance(int userType) {
        SettingFragment settingFragment = new SettingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_OPEN_TYPE, userType);
        settingFragment.setArguments(bundle);
        return settingFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userType = getArguments().getInt(FRAGMENT_OPEN_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_setting,
                container, false);
        // Binding has to run before any bound view is touched; tvTitle and imgSlide are not
        // declared in this class and come from SlideHeaderFragment.
        bindingButterKnife(this, root);
        tvTitle.setText(getString(R.string.settings));
        imgSlide.setImageResource(R.drawable.sidebar);
        // The profile fetch is asynchronous and delivers through the main-thread scheduler, so
        // handleProfileForUser runs after this method returns. By then the spinner set up on the
        // next line already has its adapter, and setSelection can take effect.
        identifyUser();
        setUpLangSpinner();

        return root;
    }

    private void identifyUser() {
        // The map row is shown only to sellers, since only storeProfile carries a location.
        switch (userType) {
            case OPEN_AS_CLIENT:
                mapTextView.setVisibility(View.GONE);
                getClientProfile();
                break;

            case OPEN_AS_SELLER:
                mapTextView.setVisibility(View.VISIBLE);
                getStoreProfile();
                break;

            case OPEN_AS_DELIVERY:
                mapTextView.setVisibility(View.GONE);
                getDriverProfile();
                break;
        }
    }

    /**
     * Open activity to pick map location
     */
    @OnClick(R.id.map_text_view)
    public void mapClicked(View view) {
        // The map opens at once if permission is already held; otherwise it opens from
        // onRequestPermissionsResult after the grant.
        getLocationPermission();
    }

    /**
     * Open gallery to pick profile picture
     */
    @OnClick({R.id.open_gallery_image_view, R.id.profile_image_view})
    public void profileClicked(View view) {
        // The gallery result comes back to onActivityResult under PICK_PHOTO.
        getReadStoragePermission(PICK_PHOTO);
    }

    /**
     * Update profile for user
     */
    @OnClick(R.id.save_text_view)
    public void saveEdits() {
        // If validation fails, the error is already marked on the offending field and no dialog
        // appears.
        if (validUser()) {
            confirmDialog = new ConfirmDialog(getActivity(), getString(R.string.update_profile_message), new ConfirmDialog.ConfirmLisntener() {
                @Override
                public void onConfirm() {
                    confirmDialog.dismiss();
                    switch (userType) {
                        case OPEN_AS_CLIENT:
                            clientProfile.name = edtName.getText().toString();
                            clientProfile.mobile = edtPhone.getText().toString();
                            // Spinner index 1 maps to "en" and any other index to "ar"; this is
                            // the reverse of the mapping in handleProfileForUser.
                            clientProfile.langKey = spnLanguage.getSelectedItemPosition() == 1 ? "en" : "ar";
                            // An empty password field sends null. The check here is not trimmed,
                            // so a field holding only spaces is sent as it is.
                            clientProfile.password = edtPassword.getText().toString().isEmpty() ? null : edtPassword.getText().toString();
                            // The login is kept equal to the mobile number.
                            clientProfile.login = edtPhone.getText().toString();
                            // Takes whatever name mProfileAvatarUrl holds at this moment: the
                            // loaded image's name, or the name from the last upload that has
                            // finished.
                            clientProfile.avatarUrl = mProfileAvatarUrl;
                            updateClientProfile();
                            break;

                        case OPEN_AS_SELLER:
                            // The seller's latitude and longitude are not set here; they come from
                            // the map result and were checked in validUser.
                            storeProfile.name = edtName.getText().toString();
                            storeProfile.mobile = edtPhone.getText().toString();
                            storeProfile.langKey = spnLanguage.getSelectedItemPosition() == 1 ? "en" : "ar";
                            storeProfile.password = edtPassword.getText().toString().isEmpty() ? null : edtPassword.getText().toString();
                            storeProfile.login = edtPhone.getText().toString();
                            storeProfile.avatarUrl = mProfileAvatarUrl;
                            updateStoreProfile();
                            break;

                        case OPEN_AS_DELIVERY:
                            driverProfile.name = edtName.getText().toString();
                            driverProfile.mobile = edtPhone.getText().toString();
                            driverProfile.login = edtPhone.getText().toString();
                            driverProfile.langKey = spnLanguage.getSelectedItemPosition() == 1 ? "en" : "ar";
                            driverProfile.password = edtPassword.getText().toString().isEmpty() ? null : edtPassword.getText().toString();
                            driverProfile.avatarUrl = mProfileAvatarUrl;
                            updateDriverProfile();
                            break;
                    }
                }

                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                }
            });
            // The dialog is shown only while the fragment is attached, so it is not shown against
            // a detached fragment.
            if (isAdded())
                confirmDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 3333: location permission request code
        if (requestCode == 3333 && grantResults.length > 1 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            openMapActivity();
        } else if (requestCode == PERMISSIONS_REQUEST_ACCESS_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            IntentUtils.openGalleryToGetPhoto(this, PICK_PHOTO);

        } else {
            // Any other outcome shows the denial message: a refusal, an empty result array, or a
            // request code this fragment did not issue.
            UiUtil.showMessage(getActivity(), getString(R.string.permission_denied));
        }

    }

    /**
     * From API 23 (M) the permission is checked at runtime; below that it is granted at install
     * and the gallery opens directly. The requestCode argument is used only when the gallery opens
     * without asking.
     */
    public void getReadStoragePermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST_ACCESS_STORAGE);
            } else {
                IntentUtils.openGalleryToGetPhoto(this, requestCode);
            }
        } else {
            IntentUtils.openGalleryToGetPhoto(this, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results are ignored, so the previous location and avatar stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            // 1265: map location pick request code
            if (requestCode == 1265) {
                // Missing extras default to 0. For example, an intent without "lat" stores
                // latitude "0.0", and validUser then rejects the save.
                storeProfile.latitude = String.valueOf(data
                        .getDoubleExtra("lat", 0));
                storeProfile.longitude = String.valueOf(data
                        .getDoubleExtra("lng", 0));
                mapTextView.setText(getString(R.string.location_selected));
            } else if (requestCode == PICK_PHOTO && data != null) {
                // Turns the returned content Uri into a file path, which is used both for the
                // local preview and for the upload.
                String imagePath = FileUtils.getPath(data.getData(), getContext());

                // The preview appears before the upload finishes; if the upload then fails, the
                // new picture is shown while mProfileAvatarUrl keeps the old name.
                PicassoUtils.loadImageFromPath(imgProfile, imagePath);
                // The owner string follows the user type, and the image type is always "avatar".
                if (userType == OPEN_AS_SELLER) {
                    uploadImage("store", "avatar", imagePath);

                } else if (userType == OPEN_AS_DELIVERY) {
                    uploadImage("driver", "avatar", imagePath);

                } else if (userType == OPEN_AS_CLIENT) {
                    uploadImage("client", "avatar", imagePath);

                }


            }
        }
    }

    /**
     * Shows a progress dialog, then runs the upload on the io scheduler and delivers the result on
     * the main thread. Both callbacks dismiss the dialog.
     */
    private void uploadImage(String imageOwner, String imageType, String filePath) {
        ProgressDialog progressDialog = CustomProgressDialog.create(getContext());
        progressDialog.show();
        UserController.uploadImage(imageOwner, imageType, filePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadImageResponse>() {
                    @Override
                    public void accept(UploadImageResponse uploadImageResponse) throws Exception {
                        progressDialog.dismiss();
                        // This name is what the next save sends as avatarUrl; the callback only
                        // sets a field, so it is not gated on isAdded.
                        mProfileAvatarUrl = uploadImageResponse.imageName;


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        progressDialog.dismiss();
                        // The error handler needs the activity and the view, so it runs only while
                        // the fragment is attached.
                        if (isAdded())
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                    }
                });
    }

    /**
     * Get client profile from server
     */
    public void getClientProfile() {
        // The store and driver getters follow the same pattern: show a progress dialog, fetch on
        // io, and deliver on the main thread.
        final ProgressDialog progressDialog = CustomProgressDialog.create(getContext());
        progressDialog.show();
        UserController.getClientProfile().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ClientProfile>() {
                    @Override
                    public void accept(@NonNull ClientProfile clientProfile) throws Exception {
                        progressDialog.dismiss();
                        // A result that arrives after the fragment has detached is dropped;
                        // otherwise the profile is stored and handleProfileForUser fills the form
                        // from it.
                        if (isAdded()) {
                            SettingFragment.this.clientProfile = clientProfile;
                            handleProfileForUser();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        progressDialog.dismiss();
                        if (isAdded())
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                    }
                });
    }

    /**
     * Update profile for user
     */
    private void updateClientProfile() {
        final ProgressDialog progressDialog = CustomProgressDialog.create(getContext());
        progressDialog.show();
        // The response body is not read. On success, one of three outcomes follows, checked in
        // order: phone changed, language changed, or neither.
        UserController.updateClientProfile(clientProfile).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SmmResponse>() {
                    @Override
                    public void accept(@NonNull SmmResponse response) throws Exception {
                        if (isAdded()) {
                            progressDialog.dismiss();

                            // For example, a loaded "0123" with "0124" now in the field logs out,
                            // and the language change is not applied. Trailing spaces in the field
                            // do not count as a change.
                            if (!edtPhone.getText().toString().trim().equals(oldPhoneNumber)) {
                                AppSpecificUtil.logout(getActivity());
                            } else {
                                // Reached only when the phone is unchanged; the locale is
                                // refreshed with the same index-to-key mapping that was used when
                                // saving.
                                if (spnLanguage.getSelectedItemPosition() != oldLanguageIndex) {
                                    LocaleHelper.setLocaleAndRefresh(getActivity(), spnLanguage.getSelectedItemPosition() == 1 ? "en" : "ar");
                                } else {
                                    UiUtil.showMessage(getActivity(), getString(R.string.profile_updated_successfully));
                                }
                            }


                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        progressDialog.dismiss();
                        if (isAdded())
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);

                    }
                });


    }

    /**
     * Get store profile from server
     */
    public void getStoreProfile() {
        final ProgressDialog progressDialog = CustomProgressDialog.create(getContext());
        progressDialog.show();
        // The store profile also supplies the latitude and longitude that openMapActivity starts
        // from and that validUser checks.
        UserController.getStoreProfile().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StoreProfile>() {
                    @Override
                    public void accept(@NonNull StoreProfile storeProfile) throws Exception {
                        progressDialog.dismiss();
                        if (isAdded()) {
                            SettingFragment.this.storeProfile = storeProfile;
                            handleProfileForUser();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        progressDialog.dismiss();
                        if (isAdded())
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);

                    }
                });
    }

    /**
     * Update profile for user
     */
    private void updateStoreProfile() {
        final ProgressDialog progressDialog = CustomProgressDialog.create(getContext());
        progressDialog.show();
        // Same three outcomes as updateClientProfile: logout, locale refresh or success message.
        UserController.updateStoreProfile(storeProfile).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SmmResponse>() {
                    @Override
                    public void accept(@NonNull SmmResponse response) throws Exception {
                        if (isAdded()) {
                            progressDialog.dismiss();

                            if (!edtPhone.getText().toString().trim().equals(oldPhoneNumber)) {
                                AppSpecificUtil.logout(getActivity());
                            } else {
                                if (spnLanguage.getSelectedItemPosition() != oldLanguageIndex) {
                                    LocaleHelper.setLocaleAndRefresh(getActivity(), spnLanguage.getSelectedItemPosition() == 1 ? "en" : "ar");
                                } else {
                                    UiUtil.showMessage(getActivity(), getString(R.string.profile_updated_successfully));
                                }
                            }


                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        progressDialog.dismiss();
                        if (isAdded())
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);

                    }
                });

    }
    /**
     * Get driver profile from server
     */
    public void getDriverProfile() {
        final ProgressDialog progressDialog = CustomProgressDialog.create(getContext());
        progressDialog.show();
        // Same pattern as getClientProfile, for the driver profile.
        UserController.getDriverProfile().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DriverProfile>() {
                    @Override
                    public void accept(@NonNull DriverProfile driverProfile) throws Exception {
                        progressDialog.dismiss();
                        if (isAdded()) {
                            SettingFragment.this.driverProfile = driverProfile;
                            handleProfileForUser();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        progressDialog.dismiss();
                        if (isAdded())
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);

                    }
                });
    }

    /**
     * Sends the edited driverProfile; on success it follows the same phone, language and message
     * outcomes as the other two update methods.
     */
    private void updateDriverProfile() {
        final ProgressDialog progressDialog = CustomProgressDialog.create(getContext());
        progressDialog.show();
        UserController.updateDriverProfile(driverProfile).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SmmResponse>() {
                    @Override
                    public void accept(@NonNull SmmResponse response) throws Exception {
                        if (isAdded()) {
                            progressDialog.dismiss();

                            if (!edtPhone.getText().toString().trim().equals(oldPhoneNumber)) {
                                AppSpecificUtil.logout(getActivity());
                            } else {
                                if (spnLanguage.getSelectedItemPosition() != oldLanguageIndex) {
                                    LocaleHelper.setLocaleAndRefresh(getActivity(), spnLanguage.getSelectedItemPosition() == 1 ? "en" : "ar");
                                } else {
                                    UiUtil.showMessage(getActivity(), getString(R.string.profile_updated_successfully));
                                }
                            }


                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        progressDialog.dismiss();
                        if (isAdded())
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);

                    }
                });
    }

    /**
     * Fills the form from the fetched profile for the current userType and records the phone and
     * language snapshots that the update callbacks compare against later.
     */
    private void handleProfileForUser() {
        switch (userType) {
            case OPEN_AS_CLIENT:
                edtName.setText(clientProfile.name);
                edtPhone.setText(clientProfile.mobile);
                oldPhoneNumber = clientProfile.mobile;
                // The image URL is the application base URL followed by avatarUrl exactly as
                // returned.
                Picasso.get().load(AppSpecificUtil.getBaseApplicationUrl() + clientProfile.avatarUrl).into(imgProfile);
                // The key is lowercased and trimmed, so "EN " selects index 1; "ar", or any other
                // value, selects index 0.
                if (clientProfile.langKey.toLowerCase().trim().equals("en")) {
                    spnLanguage.setSelection(1);
                } else {
                    spnLanguage.setSelection(0);
                }
                // The index is read back after setSelection so that the snapshot matches what the
                // spinner actually shows.
                oldLanguageIndex = spnLanguage.getSelectedItemPosition();
                // Seeds the avatar name from the loaded profile, so a save without a new photo
                // sends the existing image name back.
                mProfileAvatarUrl = AppSpecificUtil.getImageName(clientProfile.avatarUrl);
                break;

            case OPEN_AS_SELLER:
                edtName.setText(storeProfile.name);
                edtPhone.setText(storeProfile.mobile);
                oldPhoneNumber = storeProfile.mobile;
                Picasso.get().load(AppSpecificUtil.getBaseApplicationUrl() + storeProfile.avatarUrl).into(imgProfile);
                if (storeProfile.langKey.toLowerCase().trim().equals("en")) {
                    spnLanguage.setSelection(1);
                } else {
                    spnLanguage.setSelection(0);
                }
                oldLanguageIndex = spnLanguage.getSelectedItemPosition();
                mProfileAvatarUrl = AppSpecificUtil.getImageName(storeProfile.avatarUrl);
                break;

            case OPEN_AS_DELIVERY:
                edtName.setText(driverProfile.name);
                edtPhone.setText(driverProfile.mobile);
                oldPhoneNumber = driverProfile.mobile;
                Picasso.get().load(AppSpecificUtil.getBaseApplicationUrl() + driverProfile.avatarUrl).into(imgProfile);
                if (driverProfile.langKey.toLowerCase().trim().equals("en")) {
                    spnLanguage.setSelection(1);
                } else {
                    spnLanguage.setSelection(0);
                }
                oldLanguageIndex = spnLanguage.getSelectedItemPosition();
                mProfileAvatarUrl = AppSpecificUtil.getImageName(driverProfile.avatarUrl);
                break;
        }
    }


    /**
     * Runs the checks in order; the first one that fails marks its field and returns false, so
     * only one error shows at a time.
     */
    private boolean validUser() {
        // Non-sellers must pass Validator.isValidName; sellers only need a non-empty store name.
        if (userType != OPEN_AS_SELLER && !Validator.isValidName(edtName.getText().toString())) {
            UiUtil.setEditTextError(edtName, getString(R.string.invalid_name));
            return false;
        } else if (userType == OPEN_AS_SELLER && TextUtils.isEmpty(edtName.getText().toString())) {
            UiUtil.setEditTextError(edtName, getString(R.string.invalid_store_name));
            return false;
        } else if (!Validator.isValidPhone(edtPhone.getText().toString())) {
            UiUtil.setEditTextError(edtPhone, getString(R.string.invalid_phone_format));
            return false;
        } else if (!edtPassword.getText().toString().trim().isEmpty() && !Validator.isValidPasswrd(edtPassword.getText().toString())) {
            UiUtil.setEditTextError(edtPassword, getString(R.string.invalid_password));
            return false;
        } else if (!edtConfirmPassword.getText().toString().trim().isEmpty() && !Validator.isValidPasswrd(edtConfirmPassword.getText().toString())) {
            UiUtil.setEditTextError(edtConfirmPassword, getString(R.string.invalid_password));
            return false;
        } else if (!edtPassword.getText().toString().trim().isEmpty() && !edtPassword.getText().toString().equals(edtConfirmPassword.getText().toString())) {
            UiUtil.setEditTextError(edtConfirmPassword, getString(R.string.password_does_not_matched));
            return false;
        }

        // A latitude or longitude of exactly 0 marks the map text with an error and makes the
        // method return false.
        if (userType == OPEN_AS_SELLER && (Double.valueOf(storeProfile.latitude) == 0 || Double.valueOf(storeProfile.longitude) == 0)) {
            // The row's text is replaced by the prompt so that the reason is visible even without
            // the error indicator.
            mapTextView.setText(getString(R.string.please_select_location));
            UiUtil.setTextViewError(mapTextView, getString(R.string.please_select_location));
            return false;
        }
        // Reached only when every field check has passed and, for sellers, both coordinates are
        // nonzero.
        return true;
    }

    /**
     * Does nothing until storeProfile has loaded. The map opens at the stored coordinates, and the
     * picked location returns under 1265.
     */
    private void openMapActivity() {
        if (storeProfile != null)
            startActivityForResult(MapsActivity
                            .openWithResultFragment(getActivity(),
                                    Double.valueOf(storeProfile.latitude), Double.valueOf(storeProfile.longitude)),
                    1265);
    }

    /**
     * The spinner entries come from R.array.lang. Their positions matter, because saving maps
     * index 1 to "en" and every other index to "ar".
     */
    private void setUpLangSpinner() {
        ArrayList<String> langs = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.lang)));

        LanguageDropDownAdapter adapter = new LanguageDropDownAdapter(getActivity(), R.layout.item_drop_down_selected_language, R.layout.item_drop_down_language, langs);

        // The listener does nothing, so a new selection takes effect only when the form is saved.
        spnLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spnLanguage.setAdapter(adapter);
    }


    /**
     * Permission is requested only when neither fine nor coarse location is granted; if either one
     * is held, the map opens directly. After a request, though, onRequestPermissionsResult opens
     * the map only when both are granted.
     */
    public void getLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION},
                        3333);
            } else {
                openMapActivity();
            }
        } else {
            openMapActivity();
        }
    }

}
