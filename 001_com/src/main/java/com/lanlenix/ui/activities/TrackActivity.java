/*
 * Shows live delivery tracking for one order on a Google map. onCreate reads the order id,
 * requests the map asynchronously, fetches the order details in the background, prepares three
 * marker styles, and opens a STOMP over WebSocket connection that uses the stored token. Each
 * message on the order's track topic is parsed as a driver location. The map is then cleared and
 * redrawn with the rotated driver marker, plus the customer destination and every store in the
 * order once the details have arrived. The map, the details and the markers are shared by the map
 * callback, the network callbacks and the UI thread, and onDestroy ends the subscription and the
 * connection.
 */
package com.lanlenix.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.GsonBuilder;
import com.lanlenix.R;
import com.lanlenix.api.cart.ChatOrderDetails;
import com.lanlenix.api.driver.DriverLocation;
import com.lanlenix.controllers.StoreController;
import com.lanlenix.ui.activities.base.BaseActivity;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.DataCenter;
import com.lanlenix.util.GPSTracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.java_websocket.WebSocket;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;

import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.client.StompClient;
import ua.naiksoftware.stomp.client.StompMessage;

public class TrackActivity extends BaseActivity implements OnMapReadyCallback {

    private static final String TAG = "TrackActivity";
    /**
     * Intent extra key for the order id; open sets it.
     */
    private static final String ORDER_ID = "orderID";

    @BindView(R.id.slide_image_view)
    ImageView imgBack;
    @BindView(R.id.title_text_view)
    AppCompatTextView tvTitle;

    private GoogleMap mMap;
    private MarkerOptions marker;
    private MarkerOptions markerStore;
    private MarkerOptions markerUser;
    /**
     * Zoom level used for every camera move.
     */
    private float defaultZoom = 14f;
    private long orderId;
    /**
     * Stays null until getOrderDetails succeeds, and messages that arrive before then draw only
     * the driver.
     */
    private ChatOrderDetails mChatOrderDetails;
    private StompClient mStompClient;
    private Subscription mTopicSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track);
        bindingButterKnife(this);

        // A missing extra gives order id 0.
        orderId = getIntent().getLongExtra(ORDER_ID, 0);
        Log.e(TAG, orderId + "");

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // mMap is assigned only in onMapReady.
        mapFragment.getMapAsync(this);

        getOrderDetails();

        marker = new MarkerOptions();
        marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.car));

        markerStore = new MarkerOptions();
        markerStore.icon(BitmapDescriptorFactory.fromResource(R.drawable.location));

        markerUser = new MarkerOptions();
        markerUser.icon(BitmapDescriptorFactory.fromResource(R.drawable.customer_location));

        tvTitle.setText(getString(R.string.track_order));
        imgBack.setImageResource(R.drawable.back_white);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Connects after the marker options are built, because incoming messages draw with them.
        connectToSoket();
    }

    private void getOrderDetails() {
        // retry(3L) resubscribes up to three times after a failure, so there are at most four
        // attempts. The call runs on the io scheduler and the result is delivered on the main
        // thread, where the field is read. The final error is dropped and the details stay null.
        StoreController.getChatOrderDetails(orderId)
                .retry(3L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatOrderDetails>() {
                    @Override
                    public void accept(ChatOrderDetails chatOrderDetails) throws Exception {
                        mChatOrderDetails = chatOrderDetails;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    /** A STOMP error: logged, then shown on the main thread while the screen is still there. */
    private void showStompError(final Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    AppSpecificUtil.handleErrorCallBack(TrackActivity.this, null, e);
                }
            }
        });
    }

    private void connectToSoket() {
        Map<String, String> headers = new HashMap<>();
        // The stored token has two space-separated parts, and only the second part is sent, both
        // as a header and as a query parameter. For example, "Bearer abc" yields "abc". A token
        // with no space throws here.
        headers.put("x-auth-token", DataCenter.getInstance().getToken().split(" ")[1]);

        String baseUrl = AppSpecificUtil.getBaseApplicationUrl();
        String token = DataCenter.getInstance().getToken().split(" ")[1];

        mStompClient = Stomp.over(WebSocket.class,
                baseUrl + "/websocket/tracker?access_token=" + token, headers);
        mStompClient.connect();

        // The topic path includes the order id; for order 57 it becomes
        // "/topic/client/order/57/map/track".
        mTopicSubscription = mStompClient.topic("/topic/client/order/" + orderId + "/map/track").subscribe(new Subscriber<StompMessage>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(final Throwable e) {
                showStompError(e);
            }

            @Override
            public void onNext(final StompMessage stompMessage) {
                Log.d(TAG, stompMessage.getPayload());
                // GoogleMap must be used on the main thread, so parsing and drawing are posted
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final DriverLocation driverLocation = new GsonBuilder().setPrettyPrinting().create().fromJson(stompMessage.getPayload(), DriverLocation.class);
                            // Clearing removes every marker, which is why the destination and
                            // store markers are drawn again for each message.
                            mMap.clear();
                            // The latitude field carries "latitude|bearing"
                            String latitude = driverLocation.driverCurrentLatitude.split("\\|")[0];
                            // For example, "31.95|120" gives latitude "31.95" and bearing "120".
                            // An empty bearing becomes 0.
                            String bearing = driverLocation.driverCurrentLatitude.split("\\|")[1];
                            if (TextUtils.isEmpty(bearing))
                                bearing = "0";

                            // flat(true) keeps the marker lying on the map, so the rotation in
                            // degrees turns the car icon to the bearing.
                            mMap.addMarker(marker.position(new LatLng(Double.valueOf(latitude), Double.valueOf(driverLocation.driverCurrentLongitude))).flat(true)
                                    .rotation(Float.valueOf(bearing)));
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(latitude), Double.valueOf(driverLocation.driverCurrentLongitude)), defaultZoom));

                            if (mChatOrderDetails != null) {
                                mMap.addMarker(markerUser.position(new LatLng(Double.valueOf(mChatOrderDetails.destinationLatitude), Double.valueOf(mChatOrderDetails.destinationLongitude))));
                                // One store marker is added per order item, with markerStore moved
                                // to each item's position before it is added.
                                for (int i = 0; i < mChatOrderDetails.orderItemDetails.size(); i++) {
                                    mMap.addMarker(markerStore.position(new LatLng(Double.valueOf(mChatOrderDetails.orderItemDetails.get(i).storeLatitude), Double.valueOf(mChatOrderDetails.orderItemDetails.get(i).storeLongitude))));
                                }
                            }
                        } catch (Exception ex) {
                            Log.e(TAG, ex.getMessage());
                        }
                    }
                });
            }
        });

        // Sends to the order's map destination with no payload, after the topic subscription above
        // is set up.
        mStompClient.send("/topic/client/order/" + orderId + "/map").subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {
                Log.e(TAG, "COMPLETED");

            }

            @Override
            public void onError(final Throwable e) {
                showStompError(e);
            }

            @Override
            public void onNext(Void aVoid) {
                Log.e(TAG, "MESSAGE");
            }
        });

    }

    /**
     * Called when the map is ready to be used.
     * Places a marker at the current device location, if one is available, and moves the camera to it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // getLatLng returns null when GPSTracker cannot supply a location, and the map then keeps
        // its default view.
        LatLng latLng = getLatLng();
        mMap = googleMap;

        if (latLng != null) {
            mMap.addMarker(marker.position(new LatLng(latLng.latitude, latLng.longitude)));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.latitude, latLng.longitude), defaultZoom));
        }
    }

    /**
     * Replaces all markers with a single driver marker at the given coordinates. It needs mMap to
     * have been set by onMapReady.
     */
    public void addNewMarker(long lat, long longtude) {
        mMap.clear();

        mMap.addMarker(marker.position(new LatLng(lat, longtude)));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, longtude), defaultZoom));
    }

    /**
     * Creates a new GPSTracker on each call and reads its coordinates only if canGetLocation is
     * true.
     */
    private LatLng getLatLng() {
        GPSTracker gpsTracker = new GPSTracker(this);
        LatLng currentLatLng = null;
        if (gpsTracker.canGetLocation()) {
            currentLatLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
        }
        return currentLatLng;
    }

    @Override
    protected void onDestroy() {
        // Stops topic delivery first and then closes the connection. Each step is skipped if its
        // field was never set.
        if (mTopicSubscription != null) {
            mTopicSubscription.unsubscribe();
        }
        if (mStompClient != null) {
            mStompClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * This is the entry point: it puts the order id into the intent that onCreate reads.
     */
    public static void open(Context context, long orderID) {
        Intent intent = new Intent(context, TrackActivity.class);
        intent.putExtra(ORDER_ID, orderID);
        Log.e(TAG, orderID + "");
        context.startActivity(intent);
    }
}
