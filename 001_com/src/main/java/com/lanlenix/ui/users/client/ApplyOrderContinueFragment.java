/*
 * Collects a delivery time slot and a map location for the current cart, then sends them as a cart
 * confirmation. onCreateView sets the title and starts loading delivery times into the spinner.
 * Choosing a spinner row stores its id in timeId. The map button and image open MapsActivity for a
 * result, which fills lat and lng. confirmClick checks both values, sends a ConfirmCartRequest,
 * and on success shows a dialog whose confirm action replaces this screen with
 * DeliveryOffersFragment for the order id in the response.
 */
package com.lanlenix.ui.users.client;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.api.CartResponse;
import com.lanlenix.api.DeliveryTimeModel;
import com.lanlenix.api.cart.ConfirmCartRequest;
import com.lanlenix.controllers.StoreController;
import com.lanlenix.ui.activities.MapsActivity;
import com.lanlenix.ui.adapters.DeliveryTimeDropDownAdapter;
import com.lanlenix.ui.fragments.base.BackHeaderFragment;
import com.lanlenix.ui.widget.ConfirmDialog;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.UiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ApplyOrderContinueFragment extends BackHeaderFragment {

    @BindView(R.id.time_delivery_spinner)
    Spinner spnLanguage;
    @BindView(R.id.select_map_button)
    AppCompatButton btnSelectMap;

    /**
     * Holds the same delivery times the spinner shows, so a spinner position i picks the matching
     * model; it is cleared before each load.
     */
    List<DeliveryTimeModel> data = new ArrayList<>();
    DeliveryTimeDropDownAdapter adapter;

    private static final String ORDER_ID = "order_id";
    private static final String ORDER_MODEL = "orderModel";
    private long orderId;

    private double lat = 0.0;
    private double lng = 0.0;
    /**
     * -1 means no slot is chosen yet, and confirmClick refuses to continue while it holds that
     * value; lat and lng use 0.0 the same way.
     */
    private int timeId = -1;

    @OnClick(R.id.confirm_order_button)
    public void confirmClick() {
        if (timeId == -1) {
            UiUtil.showMessage(getActivity(), getString(R.string.select_delivery_time));
            return;
        }

        // A coordinate of exactly 0.0 counts as "no location chosen", because that is both the
        // field default and the fallback when the map result lacks the extras.
        if (lat == 0.0 || lng == 0.0) {
            UiUtil.showMessage(getActivity(), getString(R.string.please_select_delivery_location));
            return;
        }
        // Coordinates go out as decimal strings, so a latitude of 30.05 is sent as "30.05".
        ConfirmCartRequest request = new ConfirmCartRequest();
        request.destinationLatitude = String.valueOf(lat);
        request.destinationLongitude = String.valueOf(lng);
        request.orderDeliveryTimeId = timeId;

        final ProgressDialog dialog = CustomProgressDialog.create(getActivity());
        dialog.show();
        // The request runs on the io scheduler and its callbacks run on the main thread, where the
        // dialogs and the fragment transaction are allowed to touch views.
        StoreController.confirmCartRequest(request).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<CartResponse>() {
                    @Override
                    public void accept(final CartResponse response) throws Exception {
                        dialog.dismiss();
                        ConfirmDialog confirmDialog =
                                new ConfirmDialog(getActivity(), getString(R.string.order_added_successfully),
                                        new ConfirmDialog.ConfirmLisntener() {
                                            @Override
                                            public void onConfirm() {
                                                dialog.dismiss();
                                                // The replacement is not added to the back stack, so
                                                // Back does not return to this form. The next screen
                                                // gets the order id from the response, not from this
                                                // fragment's orderId.
                                                FragmentUtil.replaceFragmentWithOutAddToBackStack(getActivity(),
                                                        DeliveryOffersFragment.newInstance(response.orderId),
                                                        R.id.fragment_container);

                                            }

                                            @Override
                                            public void onCancel() {
                                                dialog.dismiss();
                                            }
                                        }, false);
                        confirmDialog.show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        // An error can arrive after the fragment is detached; isAdded keeps
                        // getActivity and getView from being used then.
                        if (isAdded()) {
                            dialog.dismiss();
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), e);
                        }
                    }
                });
    }

    /**
     * The order id goes into the arguments bundle so it survives the fragment being recreated.
     */
    public static ApplyOrderContinueFragment newInstance(long orderId) {
        ApplyOrderContinueFragment fragment = new ApplyOrderContinueFragment();
        Bundle args = new Bundle();
        args.putLong(ORDER_ID, orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, orderId keeps its default of 0.
        if (getArguments() != null) {
            orderId = getArguments().getLong(ORDER_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_order_continue, container, false);
        bindingButterKnife(this, view);
        // tvTitle belongs to BackHeaderFragment and can only be used after bindingButterKnife has
        // bound the views.
        this.tvTitle.setText(getString(R.string.continue_order));
        setUpTimeSpinner();
        return view;
    }

    private void setUpTimeSpinner() {
        final ProgressDialog dialog = CustomProgressDialog.create(getActivity());
        dialog.show();
        data.clear();
        StoreController.getDeliveryTimes().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<ArrayList<DeliveryTimeModel>>() {
                    @Override
                    public void accept(ArrayList<DeliveryTimeModel> deliveryTimes) throws Exception {
                        // data and the adapter receive the same items in the same order, which
                        // keeps positions from onItemSelected aligned with data.
                        data.addAll(deliveryTimes);

                        adapter = new DeliveryTimeDropDownAdapter(getActivity(),
                                R.layout.item_drop_down_selected_delivery_time,
                                R.layout.item_drop_down_language, deliveryTimes);
                        spnLanguage.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        if (isAdded()) {
                            dialog.dismiss();
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), e);
                        }
                    }
                });
        spnLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes data directly, so this depends on data matching the
                // adapter's contents.
                timeId = data.get(i).id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spnLanguage.setAdapter(adapter);
    }

    @OnClick({R.id.select_map_image_view, R.id.select_map_button})
    public void mapClicked(View view) {
        // Request code 1265 must match the check in onActivityResult, or the chosen location is
        // ignored.
        startActivityForResult(MapsActivity.openWithResultFragment(getActivity()), 1265);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result, such as a cancelled map, leaves lat, lng and the
        // button label unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1265) {
            this.lat = data.getDoubleExtra("lat", 0.0);
            this.lng = data.getDoubleExtra("lng", 0.0);
            // The button text changes so the user can see that a location has been stored.
            this.btnSelectMap.setText(getString(R.string.location_selected));
        }
    }
}
