/*
 * Map and location helpers built on the Google Maps Android API, the platform Geocoder and plain
 * trigonometry. The setUpMapIfNeeded overloads fetch the map of a SupportMapFragment
 * asynchronously. The first two then drop a marker and move the camera once the tiles load, and
 * all three install a click listener. That listener either hands over to the private setUpMap
 * overloads or starts the PlacePicker with request code 1. setUpMap replaces the listeners, so
 * later clicks open the external Google Maps app through openGoogleMaps. The remaining methods
 * compute a great-circle distance, offset a coordinate, and turn a coordinate into a short place
 * label through the Geocoder.
 */
package com.lanlenix.util;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationUtil {

    /**
     * Log tag used when a Geocoder lookup fails.
     */
    private static final String TAG = LocationUtil.class.getSimpleName();

    /**
     * Opens the Google Maps app at the point, with the address as the pin label. For lat 1.5, lng
     * 2.5 and address X the URI is geo:1.5,2.5?q=1.5,2.5(X). If no installed activity handles the
     * intent, for example because the app is absent, nothing happens and no error is raised.
     */
    public static void openGoogleMaps(Context ctx, double latitude, double longitude, String address) {
        // Create a Uri from an intent string. Use the result to create an Intent.
        Uri gmmIntentUri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + address + ")");	// Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
// Make the Intent explicit by setting the Google Maps package
        mapIntent.setPackage("com.google.android.apps.maps");
// Attempt to start an activity that can handle the Intent
        if (mapIntent.resolveActivity(ctx.getPackageManager()) != null) {
            ctx.startActivity(mapIntent);
        }
    }

    // Adds a centred marker with the given title.
    private static void addMarker(final GoogleMap mMap, double Lat, double Lng, String address) {

        LatLng currentLocation = new LatLng(Lat, Lng);
        mMap.addMarker(new MarkerOptions().position(currentLocation).anchor(0.5f, 0.5f).title(address));
    }

    /**
     * MapId must name a SupportMapFragment already held by the activity's support manager,
     * otherwise the cast or the getMapAsync call throws. The method returns at once, before any
     * marker exists.
     */
    public static void setUpMapIfNeeded(int MapId, final FragmentActivity activity, final double lat, final double lng, final int zoomlevel, final String title, final boolean forDisplay) {
        SupportMapFragment mMapFragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(MapId);
        // The Maps API runs this callback later on the main thread, once the map is ready.
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                if (googleMap != null) {
                    final GoogleMap mMap = googleMap;
                    final LatLng location = new LatLng(lat, lng);
                    Marker marker = googleMap.addMarker(new MarkerOptions().position(location).title(title));
                    // The camera move waits until the map has finished loading, then zooms to the
                    // given integer level centred on the point.
                    googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoomlevel));
                        }
                    });

                    // In display mode the first click only calls setUpMap, which replaces this
                    // listener, so it is the second click that opens Google Maps. Otherwise every
                    // click launches the PlacePicker. Its result arrives in the activity's
                    // onActivityResult with request code 1, and Play services failures are only
                    // printed.
                    mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {
                            if (forDisplay) {
                                LocationUtil.setUpMap(mMap, activity, lat, lng, title, zoomlevel);
                            }
                            else {
                                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                                try {
                                    activity.startActivityForResult(builder.build(activity), 1);
                                } catch (GooglePlayServicesRepairableException e) {
                                    e.printStackTrace();
                                } catch (GooglePlayServicesNotAvailableException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Same flow as the activity version, except the map fragment must be a child of fragment. The
     * PlacePicker result is also delivered to the fragment's onActivityResult.
     */
    public static void setUpMapIfNeeded(int MapId, final Fragment fragment, final double lat, final double lng, final int zoomlevel, final String title, final boolean forDisplay) {
        SupportMapFragment mMapFragment = (SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(MapId);
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                if (googleMap != null) {
                    final GoogleMap mMap = googleMap;
                    final LatLng location = new LatLng(lat, lng);
                    Marker marker = googleMap.addMarker(new MarkerOptions().position(location).title(title));
                    googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoomlevel));
                        }
                    });
                    // Limits the camera centre to a one-degree box north-east of the point. For
                    // lat 10, lng 20 the target stays within latitude 10 to 11 and longitude 20 to
                    // 21, so the point itself sits on the box's south-west corner.
                    googleMap.setLatLngBoundsForCameraTarget(new LatLngBounds(new LatLng(lat, lng), new LatLng(lat+1,lng+1 )));
                    mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {
                            if (forDisplay) {
                                // Passes the host activity, so this click must arrive while the
                                // fragment is attached.
                                LocationUtil.setUpMap(mMap, fragment.getActivity(), lat, lng, title, zoomlevel);
                            }
                            else {
                                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                                try {
                                    fragment.startActivityForResult(builder.build(fragment.getActivity()), 1);
                                } catch (GooglePlayServicesRepairableException e) {
                                    e.printStackTrace();
                                } catch (GooglePlayServicesNotAvailableException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * Acts only when mMap is null. The map it obtains is used only inside the listeners and is not
     * handed back. Unlike the other overloads, it adds no marker and moves no camera; it only
     * installs the click behaviour.
     */
    public static void setUpMapIfNeeded(GoogleMap mMap,int mapFragmentId,final FragmentActivity activity, final double lat, final double lng,String title, final int zoomlevel, final boolean forDisplay) {
        if (mMap == null) {
            SupportMapFragment
                    mMapFragment = (SupportMapFragment)      activity.getSupportFragmentManager().findFragmentById(
                    mapFragmentId);
            mMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    if (googleMap != null) {
                        // Shadows the parameter, which is always null in this branch.
                        final GoogleMap mMap = googleMap;

                        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                            @Override
                            public void onMapClick(LatLng latLng) {
                                if (forDisplay) {
                                    LocationUtil.setUpMap(mMap, activity, lat, lng, title, zoomlevel);
                                }
                                else {
                                    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                                    try {
                                        activity.startActivityForResult(builder.build(activity), 1);
                                    } catch (GooglePlayServicesRepairableException e) {
                                        e.printStackTrace();
                                    } catch (GooglePlayServicesNotAvailableException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }
    /**
     * Registers a loaded callback that zooms to the point. It also replaces the click listener, so
     * later clicks open Google Maps at lat/lng with title as the label.
     */
    private static void setUpMap(final GoogleMap mMap, final FragmentActivity activity, final double lat, final double lng,final String title, final int zoomlevel) {
        final LatLng location = new LatLng(lat, lng);
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, zoomlevel));
            }
        });
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                openGoogleMaps(activity, lat, lng,title);
            }
        });
    }
    /**
     * Marks the point, then after loading fits the camera to the smallest box that holds
     * startPoint and endPoint, with Padding pixels of margin. The marker does not have to lie
     * inside that box. Clicks open Google Maps at the marked point.
     */
    private static void setUpMap(final GoogleMap mMap, final FragmentActivity activity, final double lat, final double lng,final String title, final int Padding, final LatLng startPoint, final LatLng endPoint) {
        final LatLng location = new LatLng(lat, lng);
        Marker marker =mMap.addMarker(new MarkerOptions().position(location).title(title));
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(startPoint);
                builder.include(endPoint);
                // Both points were included, which meets build()'s need for at least one point.
                LatLngBounds bounds = builder.build();
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, Padding));
            }
        });
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                openGoogleMaps(activity, lat, lng,title);
            }
        });
    }
    /**
     * Marks the point, zooms to level 15 after loading, logs the target latitude on every camera
     * change, and makes clicks open Google Maps.
     */
    private static void setUpMap(final GoogleMap mMap, final FragmentActivity activity,final double lat, final double lng,final String title) {
        final LatLng location = new LatLng(lat, lng);
        Marker CueLoc = mMap.addMarker(new MarkerOptions().position(location).title(title));
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
            }
        });
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.i("map","onCameraChange : " + cameraPosition.target.latitude);
            }
        });
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                openGoogleMaps(activity, lat, lng,title);
            }
        });
    }

    /**
     * Haversine distance in kilometres between two points given in degrees. For (0,0) to (0,1):
     * latDiff is 0 and lngDiff is 0.017453 rad, so a is about 7.615e-5 and c is 0.017453, which
     * gives about 111.19 km.
     */
    public static double distFrom(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 6371.0; // KM
        double latDiff = Math.toRadians(lat2-lat1);
        double lngDiff = Math.toRadians(lng2-lng1);
        double a = Math.sin(latDiff /2) * Math.sin(latDiff /2) +
                Math.sin(lngDiff /2) * Math.sin(lngDiff /2) * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        return earthRadius * c;
    }

    /**
     * Shifts the point north-east. Latitude grows by dn, and longitude grows by dn divided by
     * cos(latitude * 0.018). For queryradius 1000, dn = 1000 * 0.6666666667 * 8.983e-06 ≈
     * 0.005989, so (0, 0) becomes about (0.005989, 0.005989).
     */
    public static LatLng getLocationFromDistance(LatLng currentLatLng, double queryradius) {
        // Offset in degrees, roughly 8.983e-06 degrees per metre
        double dn = queryradius * 0.6666666667 * 8.983e-06;
        double latO = currentLatLng.latitude + dn;
        double lonO = currentLatLng.longitude + dn / Math.cos(currentLatLng.latitude * 0.018);
        return new LatLng(latO, lonO);
    }

    /**
     * Builds a label of the form first - second. The first part is the locality, else the admin
     * area. The second part is the sub-locality, else the sub-admin area, else the feature name.
     * The separator is written only when a first part exists: admin area A with sub-admin area B
     * gives A - B, while a lone feature name F gives F. With every field empty the builder stays
     * empty.
     */
    private static StringBuilder getAddressInfo(Address geofenceAddress) {
        StringBuilder message = new StringBuilder();
        boolean isAddressLine = true;

        if (!TextUtils.isEmpty(geofenceAddress.getLocality())) {
            message.append(geofenceAddress.getLocality());
        } else if (!TextUtils.isEmpty(geofenceAddress.getAdminArea())) {
            message.append(geofenceAddress.getAdminArea());
        } else
            isAddressLine = false;

        if (!TextUtils.isEmpty(geofenceAddress.getSubLocality())) {
            if (isAddressLine)
                message.append(" - ");
            message.append(geofenceAddress.getSubLocality());
        } else if (!TextUtils.isEmpty(geofenceAddress.getSubAdminArea())) {
            if (isAddressLine)
                message.append(" - ");
            message.append(geofenceAddress.getSubAdminArea());
        } else if (!TextUtils.isEmpty(geofenceAddress.getFeatureName())) {
            if (isAddressLine)
                message.append(" - ");
            message.append(geofenceAddress.getFeatureName());
        }
        return message;

    }

    /**
     * Reverse-geocodes the point synchronously, asking for at most one address, and builds the
     * label with the private overload. An empty StringBuilder comes back when the Geocoder finds
     * nothing, returns null, or throws IOException, for example when the network lookup fails.
     */
    public static StringBuilder getAddressInfo(Locale lOcale, Context pCon, double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(pCon, lOcale);
        StringBuilder message = new StringBuilder();
        try{
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null)
            for (Address geofenceAddress : addresses) {
                // Each pass replaces message, so with several results the last would win; the
                // limit of 1 allows at most one.
                message = getAddressInfo(geofenceAddress);
            }
        }catch (IOException e) {
            Log.e(TAG,"Unable connect to Geocoder", e);
        }
        return message;
    }

    /**
     * Same lookup, taking the point as a LatLng.
     */
    public static StringBuilder getAddressInfo(Locale lOcale, Context pCon, LatLng latLng) {
        Geocoder geocoder = new Geocoder(pCon, lOcale);
        StringBuilder message = new StringBuilder();
        try{
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null)
            for (Address geofenceAddress : addresses) {
                message = getAddressInfo(geofenceAddress);
            }
        }catch (IOException e) {
            Log.e(TAG,"Unable connect to Geocoder", e);
        }
        return message;
    }
}
