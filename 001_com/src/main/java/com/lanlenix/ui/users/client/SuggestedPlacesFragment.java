/*
 * Shows a paged list of suggested stores near the device, optionally filtered by a name typed into
 * the search box. Loading starts from getLocationPermission, which either asks for location
 * permission or calls getStores, and the permission callback, the search icon and the keyboard
 * Done action all lead back to that same path. getStores fetches one page on an IO thread and
 * then, on the main thread, either replaces or appends to both the adapter and the local data
 * list, keeping the next page token. PagingScrollListener calls getStores(true) near the end of
 * the list, gated by mIsFinished so scroll loads wait for the previous request to finish.
 */
package com.lanlenix.ui.users.client;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.lanlenix.R;
import com.lanlenix.api.store.SuggestedPlaceModel;
import com.lanlenix.api.store.SuggestedPlaceResponse;
import com.lanlenix.controllers.UserController;
import com.lanlenix.ui.adapters.SuggestedPlacesAdapter;
import com.lanlenix.ui.fragments.base.BaseFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.GPSTracker;
import com.lanlenix.util.UiUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SuggestedPlacesFragment extends BaseFragment implements SuggestedPlacesAdapter.SuggestedPlacesCallback{
    /**
     * Page size used only to cap scroll paging: further pages are requested only while the first
     * visible position plus the visible child count stays below three times this value, 60.
     */
    public static final int REQUEST_BATCH_SIZE = 20;
    private static final String ARG_LAT = "lat";
    private static final String ARG_LNG = "lng";

    @BindView(R.id.search_edit_text)
    public AppCompatEditText edtSearch;

    @BindView(R.id.search_image_view)
    public ImageView ivSearch;

    @BindView(R.id.suggested_places_recycler_view)
    RecyclerView recyclerView;

    public int mCurrentSize = 0;
    /**
     * False while a getStores request is in flight and set back to true by both the success and
     * the error handler; PagingScrollListener checks it so scrolling never starts a request while
     * another is pending.
     */
    private boolean mIsFinished = true;
    private int mTotalSize = 0;
    private int mCurrentPage = 0;

    private double lat;
    private double lng;
    /**
     * Token from the last response; null means there is no further page, which makes
     * getStores(true) return early. Every response, first page or later, overwrites it.
     */
    private String nextPageToken;

    private SuggestedPlacesAdapter adapter;
    /**
     * Mirrors the rows handed to the adapter so placeClicked can map an adapter position back to
     * its model; it has to be changed in step with the adapter.
     */
    private List<SuggestedPlaceModel> data = new ArrayList<>();
    private ProgressDialog dialog;

    /**
     * Name filter sent with every request, later pages included; null until the user searches, and
     * an empty string after a search with an empty box.
     */
    private String searchName;

    /**
     * Puts the coordinates in the arguments bundle so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static SuggestedPlacesFragment newInstance(double lat, double lng) {
        SuggestedPlacesFragment suggestedPlacesFragment = new SuggestedPlacesFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble(ARG_LAT, lat);
        bundle.putDouble(ARG_LNG, lng);
        suggestedPlacesFragment.setArguments(bundle);
        return suggestedPlacesFragment;
    }

    public SuggestedPlacesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            lat = getArguments().getDouble(ARG_LAT);
            lng = getArguments().getDouble(ARG_LNG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggested_places, container, false);
        bindingButterKnife(this, view);
        adapter = new SuggestedPlacesAdapter(data, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.gray_light))
                .sizeResId(R.dimen.recycler_divider_2)
                .build());
        recyclerView.setAdapter(adapter);

        // Created once per view and reused by every getStores call.
        dialog = CustomProgressDialog.create(getActivity());
        // Must come after setLayoutManager, because the listener's constructor casts whatever
        // layout manager recyclerView holds at that moment.
        recyclerView.addOnScrollListener(new PagingScrollListener());

        // Starts the first load as soon as the view exists, with no name filter yet.
        getLocationPermission();
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action starts a search; returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchName = edtSearch.getText().toString();
                    getLocationPermission();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Requests one page of suggested stores. With isRequestMore false it sends no token and
     * replaces the list; with true it sends nextPageToken and appends. Coordinates are read from
     * the device at call time, not from the lat/lng arguments, and are sent as strings, or as null
     * when no location is available.
     */
    private void getStores(boolean isRequestMore) {
        // No token means the last page has already arrived, so scrolling further requests nothing.
        if (isRequestMore && nextPageToken == null) {
            return;
        }
        mIsFinished = false;
        LatLng latLng = getLatLng();
        dialog.show();
        UserController.getSuggestedStores(isRequestMore ? nextPageToken : null, searchName, latLng == null ? null : String.valueOf(latLng.latitude),
                latLng != null ? String.valueOf(latLng.longitude) : null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SuggestedPlaceResponse>() {
                    @Override
                    public void accept(SuggestedPlaceResponse response) throws Exception {
                        dialog.dismiss();
                        if (!isRequestMore) {
                            // refresh replaces the adapter rows; data is then cleared and refilled
                            // so both hold the same rows in the same order.
                            adapter.refresh(response.mobileGoogleStoreDtos);
                            mCurrentPage = 1;
                            data.clear();
                            data.addAll(response.mobileGoogleStoreDtos);
                            mIsFinished = true;
                        } else {
                            adapter.addAll(response.mobileGoogleStoreDtos);
                            adapter.notifyDataSetChanged();
                            data.addAll(response.mobileGoogleStoreDtos);
                            mCurrentPage++;
                            mIsFinished = true;
                        }
                        // Stored after either branch; a null token stops scroll paging until the
                        // next fresh load.
                        nextPageToken = response.nextPageToken;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mIsFinished = true;
                        // The dialog and error display are touched only while the fragment is
                        // still attached to its activity.
                        if (isAdded()) {
                            dialog.dismiss();
                            AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                        }
                    }
                });
    }

    public void getLocationPermission(){
        // Permissions are requested only when neither fine nor coarse location is granted
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            // 3333 must match the request code checked in onRequestPermissionsResult.
            requestPermissions( new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    3333);
        }else{
            // At least one location permission is already held, or the platform is below Android
            // 6.0 where runtime checks do not apply, so loading goes ahead directly.
            getStores(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads when either requested permission was granted; grantResults follows the order of
        // the request array, fine first and coarse second. Any other outcome, a different request
        // code included, shows the grant-location message and loads nothing.
        if(permissions.length > 0 && requestCode==3333 && grantResults.length > 0 &&
                (grantResults[0] == PackageManager.PERMISSION_GRANTED ||
                        (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED))){
            getStores(false);
        }else{
            UiUtil.showMessage(getActivity(),getString(R.string._grant_location_to_stores));
        }
    }

    /**
     * Builds a new GPSTracker on every call and returns null when it reports that location cannot
     * be obtained, which getStores turns into null coordinates.
     */
    private LatLng getLatLng() {
        LatLng latLng = null;
        GPSTracker gpsTracker = new GPSTracker(getActivity());
        if (gpsTracker.canGetLocation()) {
            latLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
        }
        return latLng;
    }

    @OnClick(R.id.search_image_view)
    public void searchImageClicked() {
        searchName = edtSearch.getText().toString();
        getLocationPermission();
    }

    @Override
    public void placeClicked(int position) {
        // Reads the model from data rather than from the adapter, so data must stay aligned with
        // the rows on screen.
        FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(), SuggestedDetailsFragment.newInstance(data.get(position)),
                R.id.fragment_container);
    }

    /**
     * Requests the next page when scrolling down brings the end of the loaded rows into view.
     */
    private class PagingScrollListener extends RecyclerView.OnScrollListener {
        int visibleItemCount;
        int totalItemCount;
        int pastVisiblesItems;
        LinearLayoutManager linearLayoutManager;

        PagingScrollListener() {
            linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) { // check for scroll down
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                // Example: with 20 rows loaded, first visible position 14 and 6 children visible,
                // 14 + 6 = 20 is at least data.size() and below 60, so getStores(true) runs if no
                // request is pending. Once that sum reaches 60, scrolling requests no more pages.
                if (mIsFinished && visibleItemCount + pastVisiblesItems < REQUEST_BATCH_SIZE * 3 && (visibleItemCount + pastVisiblesItems) >= data.size()) {
                    getStores(true);
                }
            }
        }
    }
}
