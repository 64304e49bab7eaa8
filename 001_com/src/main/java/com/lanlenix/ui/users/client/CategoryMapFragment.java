/*
 * Shows the stores of one category as markers on a Google MapView and opens a store's details when
 * its info window is tapped. Stores come from StoreController.getMapStores with the category id
 * and a location, fetched after the location permission check, while the map itself arrives later
 * through getMapAsync. Either of these can finish first, so the response handler and onMapReady
 * both draw from the shared data list, and each does so only once the map exists. The fragment
 * forwards its lifecycle to the MapView and disposes pending requests in onDestroyView. Search
 * text and sort filters are only stored and start no new request.
 */
package com.lanlenix.ui.users.client;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanlenix.R;
import com.lanlenix.api.CategoryModel;
import com.lanlenix.api.store.ItemInCategoryModel;
import com.lanlenix.controllers.StoreController;
import com.lanlenix.ui.adapters.InfoWindowAdapter;
import com.lanlenix.ui.fragments.base.BaseFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.GPSTracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CategoryMapFragment extends BaseFragment implements OnMapReadyCallback , GoogleMap.OnInfoWindowClickListener
        , CategoryParentFragment.SearchCallback{


    private static final String CATEGORY = "category";
    @BindView(R.id.map_view)
    MapView mapView;
    private CategoryModel currentCategory;
    private GoogleMap mMap;
    private List<ItemInCategoryModel> data = new ArrayList<>();
    /**
     * Marker templates built in onMapReady and reused by addMarkersToMap, so markers cannot be
     * drawn before the map is ready.
     */
    private MarkerOptions normalMarker, offerMarker;
    private String searchQuery = null;
    private String sortQuery = null;
    /**
     * When true, getLatLng uses the camera centre instead of GPS.
     */
    private boolean isCameraMoved = false;
    /**
     * Holds pending map-store requests so that onDestroyView can dispose them; disposing also
     * dismisses their dialog through doOnDispose.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static CategoryMapFragment newInstance(CategoryModel category) {
        CategoryMapFragment fragment = new CategoryMapFragment();
        Bundle args = new Bundle();
        args.putParcelable(CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentCategory = getArguments().getParcelable(CATEGORY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_map, container, false);
        bindingButterKnife(this, view);
        return view;
    }

    /**
     * Replaces the markers with the stores near latLng. The progress dialog is shown only for a
     * non-refresh load at the current location, which both callers request; in any other case it
     * is dismissed without having been shown.
     */
    private void getCategoryStores(final String query , final boolean isRefresh , String sortQuery , LatLng latLng , final boolean isCurrentLocation){
        if (isAdded()){
            final ProgressDialog dialog = CustomProgressDialog.create(getContext());
            if (!isRefresh && isCurrentLocation)
                dialog.show();
            else
                dialog.dismiss();
            disposables.add(StoreController.getMapStores(currentCategory == null?null:String.valueOf(currentCategory.id)
                    ,latLng == null? null:String.valueOf(latLng.latitude)
                    ,latLng == null? null:String.valueOf(latLng.longitude))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Runs when onDestroyView clears the disposables, so a request cut off
                            // along with the view does not leave its dialog on screen.
                            dialog.dismiss();
                        }
                    })
                    .subscribe(new Consumer<Response<ArrayList<ItemInCategoryModel>>>() {
                        @Override
                        public void accept(@NonNull Response<ArrayList<ItemInCategoryModel>> response) throws Exception {
                            // Replaces everything: the old list and every marker are removed
                            // before the new set is drawn. If the map is not ready yet,
                            // onMapReady draws the stored list.
                            data.clear();
                            if (mMap != null)
                                mMap.clear();
                            data.addAll(response.body());
                            if (mMap != null)
                                addMarkersToMap();
                            dialog.dismiss();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable error) throws Exception {
                            dialog.dismiss();
                            // The error is only reported while the fragment is attached, because
                            // reporting needs the activity.
                            if (isAdded())
                                AppSpecificUtil.handleErrorCallBack(getActivity(),null,error);
                        }
                    }));
        }
    }
    /**
     * On API 23 and above, with neither location permission granted, it asks for both and the load
     * waits for onRequestPermissionsResult; otherwise it loads stores around the current location
     * at once.
     */
    public void getLocationPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED &&
                getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 3333);
        } else {
            getCategoryStores(searchQuery,false, null, getLatLng(),true);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 3333 is the request from getLocationPermission; the load runs without checking
            // grantResults, and getLatLng returns null when no location can be read.
            case 3333:
                getCategoryStores(searchQuery,false,null,getLatLng(),true);
                break;
        }
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The MapView needs the host's lifecycle calls forwarded, so onCreate and onResume are
        // called here to start it with the view; getMapAsync calls onMapReady later.
        mapView.onCreate(null);
        mapView.onResume();
        mapView.getMapAsync(this);
        // May start the store request before the map is ready, which is why the response handler
        // checks mMap.
        getLocationPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Disposing first stops a pending response from touching the map after it is destroyed.
        disposables.clear();
        mapView.onDestroy();
        super.onDestroyView();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Templates are created here, before addMarkersToMap, which needs them.
        normalMarker = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
        offerMarker = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.location_offer));
        mMap = googleMap;
        LatLng latLng = getLatLng();
        // No location available: leave the camera where it is
        if (latLng != null)
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
        // Info windows use InfoWindowAdapter, and taps on them come back to onInfoWindowClick.
        mMap.setInfoWindowAdapter(new InfoWindowAdapter(getContext()));
        mMap.setOnInfoWindowClickListener(this);
        // Draws stores that arrived before the map was ready; if none did, data is empty and
        // nothing is added.
        addMarkersToMap();
    }

    /**
     * Adds one marker per store in data, with the offer icon when hasOffers is set. It requires
     * mMap and both templates, all of which are set in onMapReady.
     */
    private void addMarkersToMap(){
        for (ItemInCategoryModel store : data){
            LatLng latLng = new LatLng(Double.valueOf(store.latitude),Double.valueOf(store.longitude));
            Marker marker;
            if (store.hasOffers){
                // position() sets the coordinate on the shared template and returns it; addMarker
                // reads the options when it is called, so each marker keeps its own position.
                marker = mMap.addMarker(offerMarker.position(latLng));
            }
            else {
                marker = mMap.addMarker(normalMarker.position(latLng));
            }
            // The tag carries the store to onInfoWindowClick.
            marker.setTag(store);
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Casts the tag set in addMarkersToMap back to the store and opens its details with a back
        // stack entry.
        FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(), CategoryDetailsParentFragment.newInstance((ItemInCategoryModel) marker.getTag()), R.id.fragment_container);

    }

    @Override
    public void searchTextChanged(String searchText) {
    }

    private LatLng getLatLng(){
        GPSTracker tracker = new GPSTracker(getActivity());
        // A moved camera takes precedence over GPS; reading the camera needs mMap, so this branch
        // requires the map to be ready.
        if (isCameraMoved)
            return mMap.getCameraPosition().target;

        if (tracker.canGetLocation()){
            return new LatLng(tracker.getLatitude(),tracker.getLongitude());
        }
        return null;
    }

    /**
     * Only records the sort; no request is made.
     */
    @Override
    public void nearestFilterChecked() {
       sortQuery = "distanceInKm,asc";

    }

    @Override
    public void highRateFilterChecked() {
        sortQuery = "totalRate,desc";
    }
}
