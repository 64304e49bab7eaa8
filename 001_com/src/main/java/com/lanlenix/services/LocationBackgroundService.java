/*
 * Runs an unbound background service that streams high-accuracy device locations to the server
 * through DriverController. onCreate builds and connects a GoogleApiClient. Once that client
 * reports onConnected, a fused location client is created and a callback is registered that turns
 * each reported fix into a DriverLocation and sends it on an io thread. onDestroy calls
 * removeUpdated, which unregisters that callback and disconnects the client. Callers start and
 * stop the whole cycle through the static startTrack and stopTrack helpers.
 */
package com.lanlenix.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import androidx.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.api.driver.DriverLocation;
import com.lanlenix.controllers.DriverController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LocationBackgroundService extends Service implements GoogleApiClient
        .ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Created in buildGoogleApiClient from onCreate; its connection callbacks drive onConnected
     * and onConnectionFailed.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Stays null until onConnected runs, which is why removeUpdated checks it before removing
     * updates.
     */
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Kept as a field so removeUpdated can pass the same callback instance that was registered.
     */
    private LocationCallback mLocationCallback;
    private final static String TAG = "LocationBackgroundService";

    @Override
    public void onCreate() {
        buildGoogleApiClient();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the service is destroyed before onConnected ran, the provider client is still null;
        // removeUpdated then skips removing updates and only disconnects.
        removeUpdated();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registers this service for both connection success and failure before connecting, so
     * onConnected or onConnectionFailed is called back afterwards.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Both intervals are 1000 ms, so fixes can arrive about once per second, and each fix
        // triggers a network send.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A single result can hold several locations, and each one is sent as its own
                // request.
                for (Location location : locationResult.getLocations()) {
                    Log.d("FSFS", "lat: " + location.getLatitude() + ", lng:" + location.getLongitude());
                    final DriverLocation driverLocation = new DriverLocation();
                    // The latitude field carries latitude and bearing joined by a pipe: latitude
                    // 41.5 with bearing 90.0 gives "41.5|90.0". The longitude stays a plain number
                    // string.
                    driverLocation.driverCurrentLatitude = String.valueOf(location.getLatitude()) + "|" + location.getBearing();
                    driverLocation.driverCurrentLongitude = String.valueOf(location.getLongitude());
                    try {
                        // The request is subscribed on the io scheduler and observed on the main
                        // thread. Success and error both only log, and no retry is made here.
                        DriverController.sendDriverLocation(driverLocation).subscribeOn(Schedulers.io()).
                                observeOn(AndroidSchedulers.mainThread()).
                                subscribe(new Consumer<SmmResponse>() {
                                              @Override
                                              public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                                                  Log.e("sent", "sent");
                                              }
                                          },
                                        new Consumer<Throwable>() {
                                            @Override
                                            public void accept(@NonNull Throwable throwable) throws Exception {
                                                Log.e("error", "error");

                                            }
                                        });
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
            }
        };
        // With a null looper, callbacks are delivered on the thread that makes this call.
        mFusedLocationProviderClient.requestLocationUpdates(locationRequest, mLocationCallback, null);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@androidx.annotation.NonNull ConnectionResult connectionResult) {
        // Retries the connection with the same client; a later success leads to onConnected again.
        mGoogleApiClient.reconnect();
    }

    /**
     * Checks the provider client because it is only set in onConnected. Any exception from removal
     * or disconnect is logged under TAG rather than rethrown.
     */
    public void removeUpdated() {
        try {
            if (mFusedLocationProviderClient != null) {
                mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
            }
            mGoogleApiClient.disconnect();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    /**
     * Starts the service by explicit intent, and onCreate then begins the connection sequence.
     * Repeated calls while the service runs do not re-run onCreate, so tracking is set up once.
     */
    public static void startTrack(Context context) {
        context.startService(new Intent(context, LocationBackgroundService.class));
    }

    /**
     * Stopping the service triggers onDestroy, which removes location updates and disconnects the
     * client.
     */
    public static void stopTrack(Context context) {
        context.stopService(new Intent(context, LocationBackgroundService.class));
    }
}
