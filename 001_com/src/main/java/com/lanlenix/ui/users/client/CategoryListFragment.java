/*
 * Shows a paged list of the stores in one category, loaded from
 * StoreController.getStoresByCategory with the current search text, sort order and device
 * location. Every load goes through getCategoryStores. Pull-to-refresh, search, the two sort
 * filters and the first load after the location permission check all reset mCurrentPage to 0 and
 * replace the list, while PagingScrollListener appends the next page when the user scrolls to the
 * end. The loader and the scroll listener share mIsFinished, mCurrentPage and mTotalSize, so that
 * paging waits for a running load and stops at the server's total count.
 */
package com.lanlenix.ui.users.client;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.google.android.gms.maps.model.LatLng;
import com.lanlenix.R;
import com.lanlenix.api.CategoryModel;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.api.store.ItemInCategoryModel;
import com.lanlenix.controllers.StoreController;
import com.lanlenix.ui.activities.RegistrationActivity;
import com.lanlenix.ui.adapters.ItemInCategoryAdapter;
import com.lanlenix.ui.fragments.base.BaseFragment;
import com.lanlenix.ui.widget.ConfirmDialog;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.DataCenter;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.GPSTracker;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Receives item and favourite clicks from ItemInCategoryAdapter, and search and filter events from
 * CategoryParentFragment, through the two interfaces.
 */
public class CategoryListFragment extends BaseFragment implements ItemInCategoryAdapter.ItemCategoryCallback
                                                                  , CategoryParentFragment.SearchCallback{
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String CATEGORY = "category";
    private static final String SEARCH_QUERY = "search_query";
    @BindView(R.id.pull_to_refresh)
    SwipeRefreshLayout pullToRefresh;
    @BindView(R.id.categories_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.no_data_text_view)
    AppCompatTextView noContent;

    private CategoryModel currentCategory;
    public  int mCurrentSize = 0;
    /**
     * False while a getCategoryStores request is pending and set back to true on success or error;
     * the scroll listener only asks for a new page while it is true.
     */
    private boolean mIsFinished = true;
    /**
     * Page size sent with every request, and the divisor that turns a scroll position into a page
     * number.
     */
    public static final int REQUEST_BATCH_SIZE = 15;
    /**
     * Total number of matching stores, taken from the x-total-count response header after each
     * load; paging stops once the visible end position reaches it.
     */
    private int mTotalSize = 0;
    /**
     * Zero-based page index sent to the server; every replacing load resets it to 0.
     */
    private int mCurrentPage = 0;
    private ItemInCategoryAdapter adapter;
    /**
     * List passed to the adapter; addAll appends to it directly.
     */
    private List<ItemInCategoryModel> data = new ArrayList<>();
    private ConfirmDialog confirmDialog;
    private String searchQuery;
    /**
     * Sort expression sent with each request; null until a filter is chosen.
     */
    private String sortQuery = null;

    /**
     * The category and query travel in the arguments Bundle so they are restored with the
     * fragment; either may be null.
     */
    public static CategoryListFragment newInstance(CategoryModel category,String query) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putParcelable(CATEGORY, category);
        args.putString(SEARCH_QUERY,query);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads the first page once location access is settled. On API 23 and above, with neither fine
     * nor coarse location granted, it asks for both and the load waits for
     * onRequestPermissionsResult; otherwise it loads at once, sorted by nearest distance.
     */
    public void getLocationPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                getActivity().checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                getActivity().checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 3333);
        } else {
            nearestFilterChecked();

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 3333 matches the request in getLocationPermission; the load runs without
            // reading grantResults, and getLatLng then decides whether coordinates are sent.
            case 3333:
                nearestFilterChecked();
                break;
        }
    }



    /**
     * Appends to the backing list without any adapter notification.
     */
    public void addAll(List<ItemInCategoryModel> models){
        data.addAll(models);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the category and query stay null, so requests go out without a
        // category id or search text.
        if (getArguments() != null) {
            currentCategory = getArguments().getParcelable(CATEGORY);
            searchQuery = getArguments().getString(SEARCH_QUERY,null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_list, container, false);
        bindingButterKnife(this, view);
        pullToRefresh.setColorSchemeResources(R.color.red);
        adapter = new ItemInCategoryAdapter(data, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(ContextCompat.getColor(getActivity(), R.color.white_full_trans))
                        .sizeResId(R.dimen.recycler_divider_5)
                        .build());
        // The listener reads the layout manager in its field initializer, so it has to be added
        // after setLayoutManager; in the other order its manager would be null and scrolling would
        // throw.
        recyclerView.addOnScrollListener(new PagingScrollListener());
        recyclerView.setAdapter(adapter);
        mCurrentPage = 0;
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe restarts from page 0 and replaces the list, keeping the current query
                // and sort.
                mCurrentPage = 0;
                getCategoryStores(searchQuery,true,sortQuery);
            }
        });
        // Starts the first load, either now or after the permission dialog.
        getLocationPermission();

        return view;
    }

    /**
     * Fetches page mCurrentPage of REQUEST_BATCH_SIZE stores. With isRefresh true it replaces the
     * adapter contents and shows no progress dialog; with false it appends and shows a blocking
     * dialog. It does nothing when the fragment is not attached, because the callbacks need its
     * context and views.
     */
    private void getCategoryStores(String query , final boolean isRefresh , String sortQuery){
        if (isAdded()){
            final ProgressDialog dialog = CustomProgressDialog.create(getContext());
            // Location is read once per request; a null location sends no coordinates.
            final LatLng latLng = getLatLng();
            if (!isRefresh)
                dialog.show();
            mIsFinished = false;
            // Category id, coordinates, page and size are all sent as strings; a missing category
            // or location sends null.
            StoreController.getStoresByCategory(currentCategory == null?null:String.valueOf(currentCategory.id)
                    ,query
                    ,sortQuery
                    ,latLng == null? null:String.valueOf(latLng.latitude)
                    ,latLng == null? null:String.valueOf(latLng.longitude)
                    ,String.valueOf(mCurrentPage)
                    ,String.valueOf(REQUEST_BATCH_SIZE)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response<ArrayList<ItemInCategoryModel>>>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Response<ArrayList<ItemInCategoryModel>> result) throws Exception {
                            // Only a replacing load can show the empty-state text, when the
                            // returned page has no stores.
                            if (isRefresh) {
                                adapter.refresh(result.body());
                                if(result.body().size() == 0)
                                    setNoContentVisibility(View.VISIBLE);
                                else
                                    setNoContentVisibility(View.GONE);
                            }
                            else {
                                // An appended page always hides the empty-state text, even when it
                                // is empty.
                                adapter.addAll(result.body());
                                setNoContentVisibility(View.GONE);
                            }
                            // Example: a header of 40 with 15 per page covers pages 0 to 2, and
                            // the scroll listener stops requesting once its end position reaches
                            // 40.
                            mTotalSize = Integer.valueOf(result.headers().get("x-total-count"));
                            adapter.notifyDataSetChanged();
                            // The dialog was only shown for appending loads.
                            if (!isRefresh)
                                dialog.dismiss();
                            mIsFinished = true;
                            setPullToRefresh(false);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable error) throws Exception {
                            // Dismissed on every failure, including refresh loads where it was
                            // never shown.
                            dialog.dismiss();
                            // The error is only reported while the fragment is attached, because
                            // reporting needs the activity.
                            if (isAdded())
                                AppSpecificUtil.handleErrorCallBack(getActivity(),null,error);
                            mIsFinished = true;
                            setPullToRefresh(false);
                        }
                    });
        }
    }

    /**
     * The null check covers callbacks that arrive while the bound view fields are null, such as
     * after unbind.
     */
    private void setPullToRefresh(boolean enabled){
        if (pullToRefresh != null)
            pullToRefresh.setRefreshing(enabled);
    }

    private void setNoContentVisibility(int visibility){
        if(noContent != null){
            noContent.setVisibility(visibility);
        }
    }


    @Override
    public void itemCategoryClicked(ItemInCategoryModel itemInCategory) {
        // Opens the store details in R.id.fragment_container with a back stack entry, so Back
        // returns to this list.
        FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(), CategoryDetailsParentFragment.newInstance(itemInCategory), R.id.fragment_container);


    }

    @Override
    public void favItemCategoryClicked(final int position, final int storeId, boolean isFavItem) {
        // The login prompt appears only when both the token and the user type are empty; if either
        // is set, the favourite request is sent.
        if (TextUtils.isEmpty(DataCenter.getInstance().getToken())  && TextUtils.isEmpty(DataCenter.getInstance().getUserType())){
            confirmDialog = new ConfirmDialog(getActivity(), getString(R.string.login_first), getString(R.string.sign_in), getString(R.string.cancel), new ConfirmDialog.ConfirmLisntener() {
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
        }

        else {
            final ProgressDialog dialog = CustomProgressDialog.create(getActivity());
            dialog.show();
            // isFavItem is the state before the tap: a favourite is removed, and anything else is
            // added.
            if (isFavItem){
                StoreController.removeStoreFromFavourite(storeId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<SmmResponse>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull SmmResponse response) throws Exception {
                                if (!isAdded())
                                    return;
                                dialog.dismiss();
                                // Only the tapped row is updated, by the adapter position captured
                                // when it was tapped.
                                adapter.notifyFavouriteItemChanged(position);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable error) throws Exception {
                                if (!isAdded())
                                    return;
                                dialog.dismiss();
                                AppSpecificUtil.handleErrorCallBack(getActivity(),getView(),error);
                            }
                        });
            }
            else {
                StoreController.addStoreToFavourite(storeId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<SmmResponse>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull SmmResponse response) throws Exception {
                                if (!isAdded())
                                    return;
                                dialog.dismiss();
                                adapter.notifyFavouriteItemChanged(position);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable error) throws Exception {
                                if (!isAdded())
                                    return;
                                dialog.dismiss();
                                AppSpecificUtil.handleErrorCallBack(getActivity(),getView(),error);
                            }
                        });
            }
        }
    }

    /**
     * Creates a new GPSTracker on each call and returns null when it cannot give a location, so
     * the request then omits coordinates.
     */
    private LatLng getLatLng(){
        GPSTracker tracker = new GPSTracker(getActivity());
        if (tracker.canGetLocation()){
            return new LatLng(tracker.getLatitude(),tracker.getLongitude());
        }
        return null;
    }

    @Override
    public void searchTextChanged(String searchText) {
        // Keeps the current sort and restarts from page 0 with the new text.
        mCurrentPage = 0;
        this.searchQuery = searchText;
        getCategoryStores(searchQuery,true,sortQuery);
    }

    /**
     * Also serves as the default load: getLocationPermission and the permission result both go
     * through here, so the list starts sorted by ascending distance.
     */
    @Override
    public void nearestFilterChecked() {
        mCurrentPage = 0;
         sortQuery = "distanceInKm,asc";
        getCategoryStores(searchQuery,true,sortQuery);
    }

    @Override
    public void highRateFilterChecked() {
        // Same reset as nearestFilterChecked, but sorts by descending total rating.
        mCurrentPage = 0;
         sortQuery = "totalRate,desc";
        getCategoryStores(searchQuery,true,sortQuery);
    }

    /**
     * Loads the next page when a downward scroll brings the last loaded item into view.
     */
    private class PagingScrollListener extends RecyclerView.OnScrollListener {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalItemCount, visibleItemCount, pastVisiblesItems;
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) { //check for scroll down
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                // Requires that no load is running and that the visible end position is still
                // below the server total.
                if (mIsFinished && (visibleItemCount + pastVisiblesItems) < mTotalSize) {
                    if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Example: first visible position 10 with 5 children visible gives 15.
                        // With 15 items loaded and mTotalSize 40, 15 >= 15, so page 15 / 15 = 1 is
                        // requested and appended.
                        mCurrentPage =  ( visibleItemCount + pastVisiblesItems ) / REQUEST_BATCH_SIZE;
                        getCategoryStores(searchQuery,false,sortQuery);
                    }
                }
            }
        }
    }

}
