/*
 * Shows the details of a suggested place: name, category, address, opening hours, and a map with
 * the user's position and the place. The place model arrives as a Parcelable argument, and its
 * placeId drives a request for SuggestedPlaceDetails whose reply fills the views. The map arrives
 * on its own through onMapReady, so each of the two callbacks adds the store marker only if the
 * other's data is already present. The order button either asks a signed-out user to sign in or
 * opens the order form with the loaded details.
 */
package com.lanlenix.ui.users.client;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanlenix.R;
import com.lanlenix.api.store.SuggestedPlaceDetails;
import com.lanlenix.api.store.SuggestedPlaceModel;
import com.lanlenix.controllers.StoreController;
import com.lanlenix.ui.activities.RegistrationActivity;
import com.lanlenix.ui.fragments.base.BackHeaderFragment;
import com.lanlenix.ui.widget.ConfirmDialog;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.DataCenter;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.GPSTracker;
import com.lanlenix.util.IntentUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.cachapa.expandablelayout.ExpandableLayout;

public class SuggestedDetailsFragment extends BackHeaderFragment implements OnMapReadyCallback {
    private static final String ARG_SUGGESTED_MODEL = "suggestedModel";
    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.category_text_view)
    AppCompatTextView tvCategory;
    @BindView(R.id.address_text_view)
    AppCompatTextView tvAddress;
    @BindView(R.id.date_text_view)
    AppCompatTextView tvDate;
    @BindView(R.id.expandable_layout)
    ExpandableLayout expandableLayout;
    @BindView(R.id.date_details_text_view)
    AppCompatTextView tvDateDetails;
    @BindView(R.id.expand_collapse_image_view)
    ImageView imgExpandCollapse;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    private SuggestedPlaceModel model;
    private ConfirmDialog confirmDialog;
    /**
     * Marker templates built in onMapReady; they stay null until the map is ready, and
     * updateStoreInfo checks for that before placing the store marker.
     */
    private MarkerOptions userMarker;
    private MarkerOptions storeMarker;
    private GoogleMap mMap;
    /**
     * Reply of the details request; it stays null until the reply arrives, so mapClicked ignores
     * taps before then.
     */
    private SuggestedPlaceDetails placeDetails;

    public SuggestedDetailsFragment() {

    }

    public static SuggestedDetailsFragment newInstance(SuggestedPlaceModel model) {
        SuggestedDetailsFragment fragment = new SuggestedDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SUGGESTED_MODEL, model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            model = getArguments().getParcelable(ARG_SUGGESTED_MODEL);
            getStoreDetails();
        }
    }

    /**
     * The success path always dismisses the dialog, while the error path dismisses it and reports
     * only when the fragment is still added. Views are filled only when an activity and a view
     * both exist, because updateStoreInfo writes to bound views.
     */
    private void getStoreDetails() {
        ProgressDialog dialog = CustomProgressDialog.create(getContext());
        dialog.show();
        StoreController.getSuggestedStoreDetails(model.placeId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SuggestedPlaceDetails>() {
            @Override
            public void accept(SuggestedPlaceDetails suggestedPlaceModelBaseResponse) throws Exception {
                dialog.dismiss();
                placeDetails = suggestedPlaceModelBaseResponse;
                if (isAdded() && getView() != null) updateStoreInfo();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                if (isAdded()) {
                    dialog.dismiss();
                    AppSpecificUtil.handleErrorCallBack(getActivity(),getView(),throwable);
                }
            }
        });
    }

    /**
     * Copies the loaded details into the title and text views. The store marker is added here only
     * if the map and its template already exist; otherwise onMapReady adds it.
     */
    private void updateStoreInfo() {
        tvTitle.setText(placeDetails.name);
        tvCategory.setText(placeDetails.categoryName);
        tvAddress.setText(placeDetails.address);
        tvDate.setText(getString(R.string.opening_hours));
        if (mMap != null && storeMarker != null)
            mMap.addMarker(storeMarker.position(new LatLng(placeDetails.latitude, placeDetails.longitude)));
        // A missing openingHours or an empty weekday list shows the no-dates text instead.
        if (placeDetails.openingHours != null && placeDetails.openingHours.weekdayText.size() > 0) {
            // Puts each weekday entry on its own line, with a leading space on every line after
            // the first. For example, "Mon 9-17" and "Tue 9-17" become "Mon 9-17\n Tue 9-17".
            String text = TextUtils.join("\n ", placeDetails.openingHours.weekdayText);
            tvDateDetails.setText(text);
        } else tvDateDetails.setText(getString(R.string.no_dates_available));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggested_details, container, false);
        bindingButterKnife(this, view);
        // Binds the views first, then starts a details fetch whose reply can fill the views just
        // bound.
        getStoreDetails();
        return view;
    }

    @OnClick(R.id.map_image_view)
    public void mapClicked() {
        if (placeDetails == null) return;
        IntentUtils.openBrowserWithMap(getActivity(), placeDetails.latitude, placeDetails.longitude);
    }

    @OnClick(R.id.order_now_button)
    public void orderNowClicked() {
        // The sign-in prompt appears only when both the token and the user type are empty; if
        // either one is set, the order form opens with the loaded details.
        if (TextUtils.isEmpty(DataCenter.getInstance().getToken()) &&
                TextUtils.isEmpty(DataCenter.getInstance().getUserType())) {
            confirmDialog = new ConfirmDialog(getActivity(), getString(R.string.login_first),
                    getString(R.string.sign_in), getString(R.string.cancel), new ConfirmDialog.ConfirmLisntener() {
                @Override
                public void onConfirm() {
                    confirmDialog.dismiss();
                    RegistrationActivity.open(getActivity(), 121);
                }

                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        } else
            FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(),
                    ApplyOrderFragment.newInstance(false, 0, null, null, true, placeDetails), R.id.fragment_container);
    }

    @OnClick({R.id.date_text_view, R.id.expand_collapse_image_view})
    public void dateClicked() {
        // Toggles the hours panel and swaps the arrow: collapsing shows arrow_down and expanding
        // shows arrow_up.
        if (expandableLayout.isExpanded()) {
            expandableLayout.collapse();
            imgExpandCollapse.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.arrow_down));
        } else {
            expandableLayout.expand();
            imgExpandCollapse.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.arrow_up));
            // The scroll is posted so it runs after the current event, letting the expanded panel
            // take part in layout before the scroll view jumps to its bottom.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    scrollView.scrollTo(0, scrollView.getBottom());
                }
            });
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Builds both marker templates and adds the user marker when a location is known. It adds
        // the store marker if the details have already arrived; otherwise updateStoreInfo adds it
        // later.
        mMap = googleMap;
        userMarker = new MarkerOptions().icon(BitmapDescriptorFactory
                .fromResource(R.drawable.user_marker));
        storeMarker = new MarkerOptions().icon(BitmapDescriptorFactory
                .fromResource(R.drawable.store_marker));

        LatLng latLng = getLatLng();
        if (latLng != null) mMap.addMarker(userMarker.position(latLng));
        if (mMap != null && storeMarker != null && placeDetails != null)
            mMap.addMarker(storeMarker.position(new LatLng(placeDetails.latitude, placeDetails.longitude)));

        // Only move the camera when the user's location is known
        if (latLng != null) mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 9));
    }

    /**
     * Makes a new GPSTracker on each call and returns null when no location is available; callers
     * then skip the user marker and the camera move.
     */
    private LatLng getLatLng() {
        GPSTracker gpsTracker = new GPSTracker(getActivity());
        if (gpsTracker.canGetLocation()) {
            return new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MapView must receive the host's lifecycle calls. Here it is created with no saved state
        // and resumed before the map is requested, and the map is then delivered to onMapReady.
        mapView.onCreate(null);
        mapView.onResume();
        mapView.getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment's own onPause, and it is destroyed in
        // onDestroyView before super runs, while the view still exists.
        if (mapView != null) mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mapView != null) mapView.onDestroy();
        super.onDestroyView();
    }
}
