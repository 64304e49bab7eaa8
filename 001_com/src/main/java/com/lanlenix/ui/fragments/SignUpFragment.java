/*
 * Drives one sign-up form for three account kinds, chosen by an int argument: clients, sellers and
 * delivery drivers. newInstance stores the kind in the arguments, onCreate reads it into userType,
 * and onCreateView binds the views and reshapes the form for that kind, loading store categories
 * for sellers. Clients register straight from the sign-up button. Sellers and drivers first have
 * their phone checked by the server through the continue button, then go to RegistrationActivity
 * with a partly filled request. Each button path that sends data runs validations first, and every
 * network call is held in one CompositeDisposable that onDestroy clears.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.api.CategoryModel;
import com.lanlenix.api.auth.ValidatePhoneRequest;
import com.lanlenix.api.auth.register.RegisterClientRequest;
import com.lanlenix.api.auth.register.RegisterDeliveryRequest;
import com.lanlenix.api.auth.register.RegisterSellerRequest;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.controllers.UserController;
import com.lanlenix.ui.activities.MapsActivity;
import com.lanlenix.ui.activities.RegistrationActivity;
import com.lanlenix.ui.adapters.CategoryDropDownAdapter;
import com.lanlenix.ui.fragments.base.BackButtonFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.IntentUtils;
import com.lanlenix.util.LocaleHelper;
import com.lanlenix.util.UiUtil;
import com.lanlenix.util.Validator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * SignUpFragment
 */
public class SignUpFragment extends BackButtonFragment {
    /**
     * field and constants
     */
    private static final String FRAGMENT_OPEN_TYPE = "openType";
    /**
     * Account kind read from the arguments in onCreate. It stays 0 when none were given, which
     * matches no OPEN_AS_ constant, so identifyUser leaves the layout as inflated and neither
     * continue branch builds a request.
     */
    private int userType;

    /**
     * Values passed to newInstance and compared against userType; these three are the only kinds
     * identifyUser, validations and continueClicked act on.
     */
    public static final int OPEN_AS_CLIENT = 2;
    public static final int OPEN_AS_SELLER = 3;
    public static final int OPEN_AS_DELIVERY = 4;

    /**
     * Created in onCreateView, shown before each network call and dismissed in that call's
     * callbacks.
     */
    private ProgressDialog dialog;
    /**
     * Holds every network subscription so onDestroy can dispose them together and stop callbacks
     * from reaching a destroyed fragment.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Store coordinates, 0 until MapsActivity returns a result to onActivityResult. They are also
     * passed to MapsActivity as its starting point and sent as strings in the seller request.
     */
    private double lat = 0;
    private double lng = 0;
    private CategoryDropDownAdapter categoriesAdapter;
    /**
     * Backing list shared with categoriesAdapter. getCategories appends the server results to it,
     * and continueClicked reads the chosen entry by spinner position.
     */
    private ArrayList<CategoryModel> categoriesData = new ArrayList<>();
    /**
     * Spinner position of the chosen category, -1 until the spinner reports a selection.
     * validations refuses seller input while it is still -1.
     */
    private int selectedCategory = -1;




    @BindView(R.id.privacy)
    AppCompatTextView privacy;
    @BindView(R.id.map_text_view)
    AppCompatTextView mapTextView;
    @BindView(R.id.title_text_view)
    AppCompatTextView titleTextView;

    @BindView(R.id.continue_button)
    AppCompatButton continueButton;
    @BindView(R.id.sign_in_button)
    AppCompatButton singInButton;
    @BindView(R.id.sign_up_button)
    AppCompatButton signUpButton;

    @BindView(R.id.name_edit_text)
    AppCompatEditText edtName;
    @BindView(R.id.phone_edit_text)
    AppCompatEditText edtPhone;
    @BindView(R.id.password_edit_text)
    AppCompatEditText edtPassword;
    @BindView(R.id.confirm_password_edit_text)
    AppCompatEditText edtConfirmPassword;

    @BindView(R.id.accept_privacy_checkbox)
    AppCompatCheckBox chkPrivacy;
    @BindView(R.id.category_spinner)
    Spinner spnCategories;

    /**
     * use to create SignUpFragment
     */
    public static SignUpFragment newInstance(int type) {
        // The kind travels in the arguments Bundle rather than a constructor parameter, so
        // onCreate can read it again when the system recreates the fragment.
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        args.putInt(FRAGMENT_OPEN_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * LifeCycle methods
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userType = getArguments().getInt(FRAGMENT_OPEN_TYPE);
        }
    }

    @Override
    public void onDestroy() {
        // clear disposes every pending request but leaves the container usable.
        disposables.clear();
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        // Views must be bound before identifyUser, which sets their text and visibility.
        bindingButterKnife(this, view);
        // Created before identifyUser because the seller branch calls getCategories, which shows
        // this dialog at once.
        dialog = CustomProgressDialog.create(getActivity());
        identifyUser();
        return view;
    }

    /**
     * identify registration user type
     * client , seller or delivery
     */
    private void identifyUser(){
        // Clients get the sign-in and sign-up buttons and no map link or categories. Sellers and
        // drivers get the continue button instead, and only sellers get the map link, the category
        // spinner and a category load.
        switch (userType){
            case OPEN_AS_CLIENT:
                titleTextView.setText(getString(R.string.create_client_account));
                mapTextView.setVisibility(View.GONE);
                privacy.setVisibility(View.VISIBLE);
                singInButton.setVisibility(View.VISIBLE);
                signUpButton.setVisibility(View.VISIBLE);

                continueButton.setVisibility(View.GONE);
                spnCategories.setVisibility(View.GONE);
                edtName.setHint(R.string.client_name);
                break;
            case OPEN_AS_SELLER:
                titleTextView.setText(getString(R.string.create_seller_account));
                mapTextView.setVisibility(View.VISIBLE);
                privacy.setVisibility(View.VISIBLE);
                singInButton.setVisibility(View.GONE);
                signUpButton.setVisibility(View.GONE);

                continueButton.setVisibility(View.VISIBLE);
                spnCategories.setVisibility(View.VISIBLE);
                edtName.setHint(R.string.store_name);
                // Categories are fetched only for sellers, since only they see the spinner.
                getCategories();
                break;
            case OPEN_AS_DELIVERY:
                titleTextView.setText(getString(R.string.create_delivery_account));
                mapTextView.setVisibility(View.GONE);
                privacy.setVisibility(View.VISIBLE);
                singInButton.setVisibility(View.GONE);
                signUpButton.setVisibility(View.GONE);

                continueButton.setVisibility(View.VISIBLE);
                spnCategories.setVisibility(View.GONE);
                edtName.setHint(R.string.driver_name);
                break;
        }
    }

    /**
     * continue button click listener
     */
    @OnClick(R.id.continue_button)
    public void continueClicked(View continueButton) {
        // Nothing is sent unless every field check passes; validations has already shown the error
        // for the first failing field.
        if (validations()) {
            ValidatePhoneRequest validatePhoneRequest = new ValidatePhoneRequest();
            validatePhoneRequest.login = edtPhone.getText().toString();
            dialog.show();
            // The phone check runs on the io scheduler and its result comes back on the main
            // thread, so the callbacks can touch views and the dialog.
            disposables.add(UserController.validateUserPhone(validatePhoneRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SmmResponse>() {
                        @Override
                        public void accept(SmmResponse smmResponse) throws Exception {
                            // Returns early once the fragment is detached, since there is then no
                            // host activity to open the next screen from.
                            if (!isAdded()) {
                                return;
                            }
                            dialog.dismiss();
                            // For a seller, the form values plus location and category go into a
                            // seller request. selectedCategory is at least 0 here because
                            // validations rejected -1.
                            if (userType == OPEN_AS_SELLER) {
                                // The cast holds because collectUserData fills and returns the
                                // same object it was given.
                                RegisterSellerRequest sellerRequest = (RegisterSellerRequest) collectUserData(new RegisterSellerRequest());
                                // Coordinates are sent as text; for example, lng 31.2 becomes
                                // "31.2".
                                sellerRequest.longitude = Double.toString(lng);
                                sellerRequest.latitude = Double.toString(lat);
                                sellerRequest.storeCategoryId = categoriesData.get(selectedCategory).id;
                                RegistrationActivity.openToContinueAsSeller(getActivity(), 122, sellerRequest);
                            } else if (userType == OPEN_AS_DELIVERY) {
                                // For a driver, only the shared form fields are sent on. The
                                // continue button is hidden for clients, so neither branch runs
                                // for them.
                                RegisterDeliveryRequest deliveryRequest = (RegisterDeliveryRequest) collectUserData(new RegisterDeliveryRequest());
                                RegistrationActivity.openToContinueAsDriver(getActivity(), 123, deliveryRequest);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // The dialog is dismissed only while attached; the error is then
                            // passed to the shared handler with the current activity and view.
                            if (isAdded()) {
                                dialog.dismiss();
                            }
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                        }
                    }));
        }
    }

    @OnClick(R.id.sign_up_button)
    public void signUpClicked(View signUpButton) {
        // Client path: registers in one step with no earlier phone check, then on success opens
        // RegistrationActivity with the entered phone number.
        if (validations()) {
            dialog.show();
            // collectUserData is evaluated here on the main thread, so the request holds the field
            // values as they were at the click.
            disposables.add(UserController.registerClient(collectUserData(new RegisterClientRequest()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SmmResponse>() {
                        @Override
                        public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                            // Both callbacks do nothing once the fragment is detached, so no
                            // dialog or screen is touched after the host is gone.
                            if (isAdded()) {
                                dialog.dismiss();
                                RegistrationActivity.openWithMobile(getActivity(), 120, edtPhone.getText().toString(), false, false);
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
                    }));
        }

    }

    /**
     * collect user data from registration form
     */
    private RegisterClientRequest collectUserData(RegisterClientRequest basicUserRequest) {
        // Fills the fields every account kind shares from the form and the current locale. It
        // returns the same object, so callers can cast it back to the subclass they passed in.
        basicUserRequest.mobile = edtPhone.getText().toString();
        basicUserRequest.name = edtName.getText().toString();
        basicUserRequest.password = edtPassword.getText().toString();
        basicUserRequest.language = LocaleHelper.getLanguage(getContext());

        return basicUserRequest;
    }

    @OnClick(R.id.sign_in_button)
    public void signInClicked(View signInButton){
        // Opens RegistrationActivity for an existing account; no form input is read.
        RegistrationActivity.open(getActivity(), 121);
    }
    @OnClick(R.id.privacy)
    public void privacyClicked(View privacyButton){
        // Opens the privacy page in a browser. Acceptance is recorded only by the checkbox that
        // validations checks.
        IntentUtils.openBrowser(getActivity(),"http://www.vendor.example/privacy.php");
    }

    @OnClick(R.id.map_text_view)
    public void mapClicked(View mapButton){
        // Checks location permission first; the map then opens either directly or after the
        // permission result.
        getLocationPermission();
    }

    public void getLocationPermission(){
        // Runtime permission checks apply only from Android M. Below that, or when either fine or
        // coarse location is already granted, the map opens at once; otherwise both are requested
        // with code 3333, which onRequestPermissionsResult answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                getActivity().checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED &&
                getActivity().checkSelfPermission( Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions( new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION},
                    3333
            );
        }else {
            openMapActivity();
        }
    }

    private void openMapActivity() {
        // Starts MapsActivity at the current lat and lng, first 0 and 0, with code 1265 so
        // onActivityResult can pick out its answer.
        startActivityForResult(MapsActivity.openWithResultFragment(getActivity(), lat, lng), 1265);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // a cancelled permission request delivers empty result arrays
        if (requestCode == 3333 && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            openMapActivity();
        }else {
            UiUtil.showMessage(getActivity(),getString(R.string.permission_denied));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the map request updates the location; a cancelled map
        // leaves lat, lng and the link text unchanged.
        if( resultCode == Activity.RESULT_OK) {
            if (requestCode == 1265 ) {
                // Missing extras fall back to 0.
                lat = data.getDoubleExtra("lat",0);
                lng = data.getDoubleExtra("lng",0);
                // This label change is the marker validations checks to decide that a seller has
                // picked a location.
                mapTextView.setText(getString(R.string.location_selected));
            }
        }
    }

    /**
     * validate data input
     */
    public boolean validations(){

        // Checks run in a fixed order and stop at the first failure, so one error shows at a time:
        // name, phone, password, confirmation, match, privacy, then the seller-only location and
        // category. Clients and drivers need a name that passes isValidName, while sellers only
        // need a non-empty store name, checked next.
        if (userType != OPEN_AS_SELLER && !Validator.isValidName(edtName.getText().toString())) {
            UiUtil.setEditTextError(edtName,getString(R.string.invalid_name));
            return false;
        }

        if (userType == OPEN_AS_SELLER && TextUtils.isEmpty(edtName.getText().toString())) {
            UiUtil.setEditTextError(edtName,getString(R.string.invalid_store_name));
            return false;
        }

        if (!Validator.isValidPhone(edtPhone.getText().toString())) {
            UiUtil.setEditTextError(edtPhone,getString(R.string.invalid_phone_format));
            return false;

        }if (!Validator.isValidPasswrd(edtPassword.getText().toString())) {
            UiUtil.setEditTextError(edtPassword,getString(R.string.invalid_password));
            return false;

        }if (!Validator.isValidPasswrd(edtConfirmPassword.getText().toString())) {
            UiUtil.setEditTextError(edtConfirmPassword,getString(R.string.invalid_password));
            return false;
        }

        // Both passwords must pass the format check before they are compared. Two values that each
        // pass but differ fail here and mark the confirmation field.
        if (!edtPassword.getText().toString().equals(edtConfirmPassword.getText().toString())) {
            UiUtil.setEditTextError(edtConfirmPassword,getString(R.string.password_does_not_matched));
            return false;
        }

        if (!chkPrivacy.isChecked()) {
            UiUtil.showMessage(getActivity(),getString(R.string.please_accept_our_privacy));
            return false;
        }

        if (userType == OPEN_AS_SELLER) {
            // A location counts as chosen when the map link shows the location_selected text,
            // which only onActivityResult sets.
            if (!mapTextView.getText().toString().equals(getString(R.string.location_selected))) {
                UiUtil.showMessage(getActivity(),getString(R.string.please_select_location));
                return false;
            }
            if (selectedCategory == -1){
                UiUtil.showMessage(getActivity(),getString(R.string.please_select_category));
                return false;
            }

        }
        return true;
    }

    /**
     * load  categories
     */
    private void getCategories() {
        // The adapter wraps categoriesData directly, so appending to that list and notifying the
        // adapter is enough to refresh the spinner.
        categoriesAdapter = new CategoryDropDownAdapter(getActivity(), R.layout.item_drop_down_selected_category, R.layout.item_drop_down_language, categoriesData);
        spnCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // Stores the position, which continueClicked uses to index categoriesData.
                selectedCategory = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnCategories.setAdapter(categoriesAdapter);
        dialog.show();
        // Fetches categories in the background. On success the list is appended and the adapter
        // notified; on failure the shared error handler runs.
        disposables.add(UserController.getCategories(false,null,null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CategoryModel>>() {
                    @Override
                    public void accept(List<CategoryModel> success) throws Exception {
                        dialog.dismiss();
                        // Appends to the list the adapter holds, then notifies the adapter so the
                        // spinner shows the new entries.
                        categoriesData.addAll(success);
                        categoriesAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if(isAdded()) {
                            dialog.dismiss();
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                        }
                    }
                }));
    }
}
