/*
 * Shows a map with one marker and serves two modes chosen by the intent. In pick mode, opened
 * through openWithResultFragment, tapping the map moves the marker and records its coordinates.
 * The choose button then returns those coordinates as LAT_KEY and LNG_KEY with RESULT_OK. In
 * driver mode, opened through openInDelivery, the marker stays fixed at the passed point, and the
 * deliver-me controls hand that point to IntentUtils.openBrowserWithMap. onCreate sets the title,
 * buttons and marker icon by mode, and onMapReady later places the marker and sets the camera and
 * tap handling.
 */
package com.lanlenix.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanlenix.R;
import com.lanlenix.ui.activities.base.BaseActivity;
import com.lanlenix.ui.widget.ConfirmDialog;
import com.lanlenix.util.GPSTracker;
import com.lanlenix.util.IntentUtils;

/**
 * An activity that displays a Google map with a marker (pin) to indicate a particular location.
 */
public class MapsActivity extends BaseActivity implements OnMapReadyCallback {
    public final static int OPEN_FOR_RESULT = 1265;
    public static final String LAT_KEY = "lat";
    public static final String LNG_KEY = "lng";

    /**
     * openInDelivery stores this value under OPEN_FOR_DRIVER_USAGE_KEY. Any other value, including
     * the default 0, selects pick mode.
     */
    private static final int OPEN_FOR_DRIVER_USAGE_VALUE = 123;
    private static final String OPEN_FOR_DRIVER_USAGE_KEY = "showInDriver";
    private static final String OPEN_FOR_DRIVER_USAGE_TYPE_KEY = "showInDriverType";
    /**
     * Passed as usageType to openInDelivery. CLIENT selects the client title, while SELLER or any
     * other value falls through to the seller title.
     */
    public static final int OPEN_FOR_DRIVER_USAGE_VALUE_CLIENT = 153;
    public static final int OPEN_FOR_DRIVER_USAGE_VALUE_SELLER = 163;

    private GoogleMap mMap;

    @BindView(R.id.slide_image_view) ImageView imgBack;
    @BindView(R.id.title_text_view) AppCompatTextView tvTitle;
    @BindView(R.id.deliver_me_image_view) ImageView imgDeliverMe;
    @BindView(R.id.choose_button) AppCompatButton btnChoose;
    @BindView(R.id.deliver_me_button) AppCompatButton btnDeliverMe;

    /**
     * The point where the marker is first placed and the one deliverMeClicked sends; map taps in
     * pick mode do not change it.
     */
    private LatLng currentLocation;
    private MarkerOptions marker;
    /**
     * Filled from GPS in getLatLng and overwritten by each map tap in pick mode. chooseClicked
     * returns these values, so they stay 0 if no location can be read and no tap happens.
     */
    private double lat = 0;
    private double lng = 0;

    private float defaultZoom = 17;
    private int openUsageType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        bindingButterKnife(this);
        openUsageType = getIntent().getIntExtra(OPEN_FOR_DRIVER_USAGE_KEY, 0);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later and asynchronously, so the title, buttons and marker icon set
        // below are ready before it reads marker.
        mapFragment.getMapAsync(this);

        if (openUsageType == OPEN_FOR_DRIVER_USAGE_VALUE) {
            if (getIntent().getIntExtra(OPEN_FOR_DRIVER_USAGE_TYPE_KEY, 0) == OPEN_FOR_DRIVER_USAGE_VALUE_CLIENT) {
                tvTitle.setText(getString(R.string.clien_location));
            } else {
                tvTitle.setText(getString(R.string.seller_location));
            }
            btnChoose.setVisibility(View.GONE);
            btnDeliverMe.setVisibility(View.VISIBLE);
            imgDeliverMe.setVisibility(View.VISIBLE);
            // Both branches create the MarkerOptions without a position; onMapReady and map taps
            // set it.
            marker = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.customer_location));
        } else {
            tvTitle.setText(getString(R.string.location_on_map));
            btnChoose.setVisibility(View.VISIBLE);
            btnDeliverMe.setVisibility(View.GONE);
            imgDeliverMe.setVisibility(View.GONE);
            marker = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
        }
        imgBack.setImageResource(R.drawable.back_white);
    }

    /**
     * Places the marker at the passed location (or the device location) once the map is ready
     * and, unless opened for a driver, lets the user move it by tapping the map.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Reads the device location first so that lat and lng serve as the fallback position.
        getLatLng();
        mMap = googleMap;
        // The passed coordinates are used only when both extras exist and both are nonzero. For
        // example, lat 0 with lng 30 falls back to the device location.
        if (getIntent().hasExtra(LAT_KEY) && getIntent().hasExtra(LNG_KEY)
                && getIntent().getDoubleExtra(LAT_KEY, 0) != 0 && getIntent().getDoubleExtra(LNG_KEY, 0) != 0) {
            currentLocation = new LatLng(getIntent().getDoubleExtra(LAT_KEY, lat), getIntent().getDoubleExtra(LNG_KEY, lng));
        } else {
            currentLocation = new LatLng(lat, lng);
        }
        // The same MarkerOptions object is reused: position() updates it each time before a marker
        // is added.
        mMap.addMarker(marker.position(currentLocation));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, defaultZoom));
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // After the tiles load, the camera is moved again to the same point at zoom
                // 17.011, just above the zoom it animated to.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, defaultZoom + 0.011f));
            }
        });
        // Driver mode keeps the marker fixed by not installing a tap listener.
        if (openUsageType != OPEN_FOR_DRIVER_USAGE_VALUE) {
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Clears the map so that only the newly tapped marker remains.
                    mMap.clear();
                    mMap.addMarker(marker.position(latLng));
                    MapsActivity.this.lat = latLng.latitude;
                    MapsActivity.this.lng = latLng.longitude;
                }
            });
        }
    }

    /**
     * Marks the intent for driver mode and passes the point to show; usageType picks the client or
     * seller title.
     */
    public static void openInDelivery(Context context, double lat, double lng, int usageType) {
        Intent intent = new Intent(context, MapsActivity.class);
        intent.putExtra(OPEN_FOR_DRIVER_USAGE_KEY, OPEN_FOR_DRIVER_USAGE_VALUE);
        intent.putExtra(OPEN_FOR_DRIVER_USAGE_TYPE_KEY, usageType);
        intent.putExtra(LAT_KEY, lat);
        intent.putExtra(LNG_KEY, lng);
        context.startActivity(intent);
    }

    /**
     * Builds a pick-mode intent with a starting point, which the caller launches for a result.
     */
    public static Intent openWithResultFragment(Context context, double lat, double lng) {
        Intent intent = new Intent(context, MapsActivity.class);
        intent.putExtra(LAT_KEY, lat);
        intent.putExtra(LNG_KEY, lng);
        return intent;
    }

    /**
     * Without extras, onMapReady starts at the device location.
     */
    public static Intent openWithResultFragment(Context context) {
        return new Intent(context, MapsActivity.class);
    }

    @OnClick(R.id.slide_image_view)
    public void backClicked(View v) {
        onBackPressed();
    }

    @OnClick(R.id.choose_button)
    public void chooseClicked(View v) {
        // Returns the last tapped point or, if there was no tap, the GPS reading from getLatLng;
        // it never returns the passed-in coordinates.
        Intent intent = new Intent();
        intent.putExtra(LAT_KEY, lat);
        intent.putExtra(LNG_KEY, lng);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.deliver_me_button, R.id.deliver_me_image_view})
    public void deliverMeClicked(View v) {
        IntentUtils.openBrowserWithMap(this, currentLocation.latitude, currentLocation.longitude);
    }

    /**
     * When GPS cannot give a location, a dialog is shown and either answer finishes the activity,
     * while lat and lng stay 0.
     */
    private void getLatLng() {
        GPSTracker tracker = new GPSTracker(this);
        if (tracker.canGetLocation()) {
            lat = tracker.getLatitude();
            lng = tracker.getLongitude();
        } else {
            new ConfirmDialog(this, getString(R.string.turn_on_gps), new ConfirmDialog.ConfirmLisntener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            }, false).show();
        }
    }
}
