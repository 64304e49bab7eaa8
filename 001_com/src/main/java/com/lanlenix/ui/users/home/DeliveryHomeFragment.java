/*
 * Shows a driver the orders open for offers near their current location and lets them submit a fee
 * for one. Everything starts with an eligibility check (checkCanApply). On success it asks for
 * location permission, loads the fee settings and opens a STOMP connection. Each socket message
 * reloads the order list, and each non-empty load repeats the eligibility check. If the check
 * fails because the driver already has an order, the list is replaced by a link to the orders
 * screen and background tracking is started. The shared state is the data list backing the
 * adapter, the cached settings, the single STOMP client and the isRequest flag. onPause closes the
 * socket and onResume runs the check again.
 */
package com.lanlenix.ui.users.home;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.google.android.gms.maps.model.LatLng;
import com.lanlenix.R;
import com.lanlenix.api.OrderModel;
import com.lanlenix.api.SystemSettings;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.api.driver.ApplyToOfferRequest;
import com.lanlenix.api.driver.DriverLocation;
import com.lanlenix.controllers.DriverController;
import com.lanlenix.controllers.StoreController;
import com.lanlenix.services.LocationBackgroundService;
import com.lanlenix.ui.activities.MainActivity;
import com.lanlenix.ui.activities.MapsActivity;
import com.lanlenix.ui.adapters.DeliveryItemAdapter;
import com.lanlenix.ui.fragments.OrderParentFragment;
import com.lanlenix.ui.fragments.base.SlideHeaderFragment;
import com.lanlenix.ui.users.delivery.EnsurePaymentFragment;
import com.lanlenix.ui.users.delivery.OrderDetailsDeliveryFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.ui.widget.PopUpDeliveryCost;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.DataCenter;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.GPSTracker;
import com.lanlenix.util.LocationUtil;
import com.lanlenix.util.ServicesUtils;
import com.lanlenix.util.UiUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.java_websocket.WebSocket;

import rx.Observer;
import rx.Subscriber;

import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.client.StompClient;
import ua.naiksoftware.stomp.client.StompMessage;

/**
 * Receives the adapter's row callbacks; every position it is given is an index into data.
 */
public class DeliveryHomeFragment extends SlideHeaderFragment implements DeliveryItemAdapter.DeliveryItemCallback {

    private static final String TAG = DeliveryHomeFragment.class.getSimpleName();
    @BindView(R.id.order_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.no_data_text_view)
    AppCompatTextView noContent;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.action_text_view)
    AppCompatTextView noContentAction;
    private DeliveryItemAdapter adapter;
    /**
     * The same list instance is handed to the adapter in onCreateView. It is changed in place with
     * clear and addAll so the adapter keeps seeing it, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<OrderModel> data;
    /**
     * Null until getSystemSettings succeeds. deliveryApplyClicked reads the fee bounds from it and
     * will not open the cost popup while it is null.
     */
    private SystemSettings settings;

    public static Fragment newInstance() {
        return new DeliveryHomeFragment();
    }

    private StompClient mStompClient;
    private boolean firstSocketLoad;
    private boolean canApplyToOffers;
    /**
     * Set before an order load starts and cleared in its result handlers. Socket messages that
     * arrive while a load is in flight are dropped rather than queued.
     */
    private boolean isRequest;

    public DeliveryHomeFragment() {
        data = new ArrayList<>();
        firstSocketLoad = false;
        canApplyToOffers = false;
        isRequest = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_delivery_home, container, false);
        bindingButterKnife(this, root);
        tvTitle.setText(getString(R.string.home_page));
        imgSlide.setImageResource(R.drawable.sidebar);
        // The adapter gets the location once here, and getLatLng may still return null at this
        // point. Later loads pass a fresh location through updateLocation.
        adapter = new DeliveryItemAdapter(data, getLatLng(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.gray_light_dark))
                .sizeResId(R.dimen.recycler_divider_2)
                .build());
        recyclerView.setAdapter(adapter);
        // A blocked user never reaches the eligibility check, so no socket, settings fetch or
        // permission request happens. The only action offered is the payment screen.
        boolean isUserBlocked = DataCenter.getInstance().getUserIsBlocked();
        if (!isUserBlocked) {
            noContent.setVisibility(View.VISIBLE);
            noContent.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            noContentAction.setVisibility(View.GONE);
            noContentAction.setOnClickListener(null);
            // false makes a successful check also request permission, load settings and open the
            // socket.
            checkCanApply(false);
        } else {
            progressBar.setVisibility(View.GONE);
            noContent.setVisibility(View.VISIBLE);
            noContent.setText(getString(R.string.blocked_cannot_apply));
            noContentAction.setVisibility(View.VISIBLE);
            noContentAction.setText(getString(R.string.open_payment_screen));
            noContentAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(), EnsurePaymentFragment.newInstance(), R.id.fragment_container);
                }
            });
        }
        return root;
    }

    /**
     * fromSocket is true when this is called after an order load. A success then only refreshes
     * the eligible state and does not reopen the socket, which would otherwise happen after every
     * load.
     */
    private void checkCanApply(final boolean fromSocket) {
        DriverController.driverCanMakeOffer().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SmmResponse>() {
            @Override
            public void accept(@androidx.annotation.NonNull SmmResponse smmResponse) throws Exception {
                // Results can arrive after the fragment has been detached; isAdded keeps them from
                // touching views or resources then.
                if (isAdded()) {
                    if (!fromSocket) {
                        // With code 3333, tracking is never started, neither from
                        // getLocationPermission nor from onRequestPermissionsResult.
                        getLocationPermission(3333);
                        getSystemSettings();
                        connectToSoket();
                    }
                    // An eligible driver is not tracked in the background; tracking is started
                    // only on the current-order path below.
                    if (ServicesUtils.isServiceRunning(LocationBackgroundService.class, getContext())) {
                        LocationBackgroundService.stopTrack(getContext());
                    }
                    canApplyToOffers = true;
                    noContentAction.setVisibility(View.GONE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@androidx.annotation.NonNull Throwable throwable) throws Exception {
                if (isAdded()) {
                    if (mStompClient != null && mStompClient.isConnected()) {
                        mStompClient.disconnect();
                    }
                    // When the error means the driver already has an order, the list is hidden and
                    // the action links to the orders screen. Permission is then requested with the
                    // tracking code, so tracking starts as soon as permission is held.
                    boolean isHaveReviewOrder = AppSpecificUtil.checkIfDriverHasCurrentOrder(getActivity(), throwable);
                    if (isHaveReviewOrder) {
                        noContent.setVisibility(View.VISIBLE);
                        noContent.setText(getString(R.string.have_orders_cannot_apply));
                        noContentAction.setVisibility(View.VISIBLE);
                        noContentAction.setText(getString(R.string.open_orders_screen));
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        getLocationPermission(PERMISSIONS_REQUEST_TRACK_LOCATION);
                        noContentAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(), OrderParentFragment.newInstance(), R.id.fragment_container);
                            }
                        });
                    } else {
                        noContent.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        noContentAction.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        noContentAction.setOnClickListener(null);
                        // Other errors keep the list visible with its current items and pass the
                        // error to the shared handler.
                        AppSpecificUtil.handleErrorCallBack(getActivity(), null, throwable);
                    }
                }
            }
        });
    }

    private void getSystemSettings() {
        // Stores the fee bounds in settings; the success handler stores them even if the fragment
        // is no longer added.
        StoreController.getSystemSettings().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SystemSettings>() {
            @Override
            public void accept(SystemSettings systemSettings) throws Exception {
                settings = systemSettings;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@androidx.annotation.NonNull Throwable throwable) throws Exception {
                if (isAdded()) {
                    AppSpecificUtil.handleErrorCallBack(getActivity(), null, throwable);
                }
            }
        });
    }


    private void connectToSoket() {
        Map<String, String> params = new HashMap<>();
        // The stored token must contain a space. The part after the first space, "abc" from
        // "Bearer abc", is sent both as a header and as the access_token query parameter. A token
        // without a space makes split(" ")[1] throw ArrayIndexOutOfBoundsException.
        params.put("x-auth-token", DataCenter.getInstance().getToken().split(" ")[1]);
        String baseUrl = AppSpecificUtil.getBaseApplicationUrl();
        String tempToken = DataCenter.getInstance().getToken().split(" ")[1];
        // Dropping the previous client first leaves exactly one connection open, even when this
        // runs repeatedly from onCreateView and onResume.
        if (mStompClient != null) {
            mStompClient.disconnect();
        }
        mStompClient = Stomp.over(WebSocket.class, baseUrl + "/websocket/tracker?access_token=" + tempToken, params);
        mStompClient.connect();
        Subscriber<StompMessage> mSub = new Subscriber<StompMessage>() {
            @Override
            public void onCompleted() {
                Log.e(TAG, "COMPLETED");
            }

            @Override
            public void onError(final Throwable e) {
                AppSpecificUtil.showStompError(DeliveryHomeFragment.this, TAG, e);
            }

            @Override
            public void onNext(StompMessage stompMessage) {
                Log.d(TAG, stompMessage.getPayload());
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getAvailableOrdersForOffers();
                        } catch (Exception ex) {
                            // If starting the reload throws, the empty-list message is shown
                            // instead.
                            Log.e(TAG, ex.getMessage());
                            noContent.setVisibility(View.VISIBLE);
                            noContent.setText(getString(R.string.no_orders_to_show));
                        }
                    }
                });
            }
        };
        mStompClient.topic("/topic/driver/order/notify/track").subscribe(mSub);
        Observer<Void> observer = new Observer<Void>() {
            @Override
            public void onCompleted() {
                Log.e(TAG, "COMPLETED");
            }

            @Override
            public void onError(final Throwable e) {
                AppSpecificUtil.showStompError(DeliveryHomeFragment.this, TAG, e);
            }

            @Override
            public void onNext(Void aVoid) {
                Log.e(TAG, "MESSAGE");
            }
        };
        // Sends an empty frame to the notify destination right after subscribing; its observer
        // only logs.
        mStompClient.send("/topic/driver/order/notify").subscribe(observer);
    }

    /**
     * Keeps only orders whose destination is at a distance below 30 from the driver, as computed
     * by LocationUtil.distFrom. With 4 orders returned and 1 within range, 1 row is shown. With 4
     * orders returned but no location fix, nothing is kept and the no-orders message appears.
     */
    private void getAvailableOrdersForOffers() {
        if (!isRequest) {
            isRequest = true;
            DriverController.getAvailableForOfferOrders().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<OrderModel>>() {
                @Override
                public void accept(@androidx.annotation.NonNull ArrayList<OrderModel> orderModels) throws Exception {
                    isRequest = false;
                    // An empty server list clears the rows and does not repeat the eligibility
                    // check.
                    if (orderModels.size() > 0) {
                        LatLng latLng = getLatLng();
                        ArrayList<OrderModel> items = new ArrayList<>();
                        for (int i = 0; i < orderModels.size(); i++) {
                            if (latLng != null) {
                                // Destination coordinates arrive as strings and are parsed with
                                // Double.valueOf.
                                double distance = LocationUtil.distFrom(Double.valueOf(orderModels.get(i).orderDestinationLatitude), Double.valueOf(orderModels.get(i).orderDestinationLongitude),
                                        latLng.latitude, latLng.longitude);
                                if (distance < 30) {
                                    items.add(orderModels.get(i));
                                }
                            }
                        }
                        if (items.size() > 0) {
                            noContent.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            noContent.setVisibility(View.VISIBLE);
                            noContent.setText(getString(R.string.no_orders_to_show));
                        }
                        data.clear();
                        data.addAll(items);
                        adapter.updateLocation(getLatLng());
                        adapter.notifyDataSetChanged();
                        // Re-checks eligibility after every non-empty load; true avoids reopening
                        // the socket.
                        checkCanApply(true);
                    } else {
                        data.clear();
                        adapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                        noContent.setVisibility(View.VISIBLE);
                        noContent.setText(getString(R.string.no_orders_to_show));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@androidx.annotation.NonNull Throwable throwable) throws Exception {
                    if (isAdded()) {
                        // isRequest is reset here only while the fragment is added.
                        isRequest = false;
                        AppSpecificUtil.handleErrorCallBack(getActivity(), null, throwable);
                    }
                }
            });
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Together with onResume, this means socket messages are only processed while the fragment
        // is resumed.
        if (mStompClient != null) {
            mStompClient.disconnect();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        boolean isUserBlocked = DataCenter.getInstance().getUserIsBlocked();
        if (!isUserBlocked) {
            // On first display this runs as well as the call in onCreateView. Since connectToSoket
            // drops any earlier client, only the newest connection stays.
            checkCanApply(false);
        }
    }

    /**
     * method returns the current location of user
     *
     * @return LatLng if location founded, else return null
     */
    private LatLng getLatLng() {
        // A new tracker is built on each call, so adapter creation, each order load and each offer
        // submission read the location afresh.
        GPSTracker tracker = new GPSTracker(getActivity());
        if (tracker.canGetLocation()) {
            return new LatLng(tracker.getLatitude(), tracker.getLongitude());
        }
        return null;
    }


    /**
     * Only a permission grant for this code also starts background tracking.
     */
    public static final int PERMISSIONS_REQUEST_TRACK_LOCATION = 4235;

    /**
     * Checks for the location permission and requests it if missing; otherwise
     * sends the driver's start-up location and, for the tracking request code,
     * starts the background tracking.
     *
     * @param requestCode code for the Request call back
     * @return boolean if can get location
     */
    public boolean getLocationPermission(int requestCode) {
        // Permission is requested only when both fine and coarse are missing, so either one alone
        // is enough to continue. Below Android M the runtime check is skipped. After a request,
        // false is returned and the flow resumes in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    requestCode);
            return false;
        }
        DriverLocation location = new DriverLocation();
        LatLng latLng = getLatLng();
        if (latLng != null) {
            location.driverCurrentLongitude = String.valueOf(latLng.longitude);
            location.driverCurrentLatitude = String.valueOf(latLng.latitude);
            // retry(3) resubscribes after a failure up to three times, so up to four send attempts
            // are made.
            DriverController.sendDriverStartUpLocation(location).retry(3)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SmmResponse>() {
                        @Override
                        public void accept(@androidx.annotation.NonNull SmmResponse smmResponse) throws Exception {
                            if (isAdded()) {

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@androidx.annotation.NonNull Throwable throwable) throws Exception {
                            if (isAdded()) {

                            }
                        }
                    });
        }
        if (requestCode == PERMISSIONS_REQUEST_TRACK_LOCATION) {
            LocationBackgroundService.startTrack(getContext());
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant for the tracking code starts tracking; a grant for either code sends the start-up
        // location. Otherwise the matching location messages are shown.
        boolean granted = anyGranted(grantResults);
        if (requestCode == PERMISSIONS_REQUEST_TRACK_LOCATION) {
            if (granted) {
                LocationBackgroundService.startTrack(getContext());
            } else {
                UiUtil.showMessage(getActivity(), getString(R.string.grant_location_to_track));
            }
        }
        // Traces: 4235 with both permissions denied shows the tracking message and then the apply
        // message. 3333 denied shows only the apply message. 4235 granted starts tracking and
        // sends the start-up location.
        if (granted && (requestCode == 3333 || requestCode == PERMISSIONS_REQUEST_TRACK_LOCATION)) {
            DriverLocation location = new DriverLocation();
            LatLng latLng = getLatLng();
            if (latLng != null) {
                location.driverCurrentLongitude = String.valueOf(latLng.longitude);
                location.driverCurrentLatitude = String.valueOf(latLng.latitude);
                DriverController.sendDriverStartUpLocation(location).retry(3)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<SmmResponse>() {
                            @Override
                            public void accept(@androidx.annotation.NonNull SmmResponse smmResponse) throws Exception {
                                if (isAdded()) {

                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@androidx.annotation.NonNull Throwable throwable) throws Exception {
                                if (isAdded()) {

                                }
                            }
                        });
            }
        } else {
            UiUtil.showMessage(getActivity(), getString(R.string._grant_location_to_apply));
        }
    }

    private static boolean anyGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void deliveryItemClicked(int position) {
    }

    @Override
    public void deliveryApplyClicked(final int position) {
        // A tap made before settings exist only starts the fetch, so the driver must tap again
        // once it has arrived.
        if (settings == null) {
            getSystemSettings();
            return;
        }
        // The order is captured at tap time, so a reload of data while the popup is open does not
        // change which order receives the offer.
        final OrderModel order = data.get(position);
        PopUpDeliveryCost popUpDeliveryCost = new PopUpDeliveryCost(getActivity(), new PopUpDeliveryCost.CallbackResult() {
            @Override
            public void deliveryCost(int cost) {
                ApplyToOfferRequest applyToOfferRequest = new ApplyToOfferRequest();
                // The location is read when the cost is confirmed; with no fix, the method returns
                // with a message before any request is made.
                LatLng latLng = getLatLng();
                if (latLng == null) {
                    UiUtil.showMessage(getActivity(), getString(R.string._grant_location_to_apply));
                    return;
                }
                applyToOfferRequest.driverFees = cost;
                applyToOfferRequest.driverLatitude = String.valueOf(latLng.latitude);
                applyToOfferRequest.driverLongitude = String.valueOf(latLng.longitude);
                // Dismissed in both result handlers.
                final ProgressDialog dialog = CustomProgressDialog.create(getContext());
                dialog.show();
                DriverController.submitOffer(order.orderId, applyToOfferRequest)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<SmmResponse>() {
                            @Override
                            public void accept(@androidx.annotation.NonNull SmmResponse smmResponse) throws Exception {
                                // The dialog is dismissed before the isAdded check, so it closes
                                // even if the fragment has been detached.
                                dialog.dismiss();
                                if (isAdded()) {
                                    UiUtil.showMessage(getActivity(), getString(R.string.offer_submitted));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@androidx.annotation.NonNull Throwable throwable) throws Exception {
                                dialog.dismiss();
                                if (isAdded()) {
                                    AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                                }
                            }
                        });
            }
        });
        popUpDeliveryCost.setMinimumValue(settings.driverFeesFrom);
        popUpDeliveryCost.setMaximumValue(settings.driverFeesTo);
        popUpDeliveryCost.showDialog();
    }

    @Override
    public void deliveryLocationClicked(int position) {
        // The coordinate strings are parsed here in the same way as in the distance filter.
        MapsActivity.openInDelivery(getContext(), Double.valueOf(data.get(position).orderDestinationLatitude),
                Double.valueOf(data.get(position).orderDestinationLongitude), 153);
    }

    @Override
    public void orderDetailsClicked(int position) {
        ((MainActivity) getActivity()).unSelectTabs();
        // The cast requires the host to be MainActivity. The details screen replaces this fragment
        // without a back-stack entry.
        FragmentUtil.replaceFragmentWithOutAddToBackStack(this, OrderDetailsDeliveryFragment.newInstance(data.get(position).orderId), R.id.fragment_container);
    }
}
