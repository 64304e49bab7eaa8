/*
 * Shows the user's favourite stores as a paged list, fetched near the device's location when
 * GPSTracker can supply one. onCreateView sets up the list and starts a refresh load.
 * PagingScrollListener asks getFavoritesStores for more pages as the user scrolls to the end, and
 * each page is added both to the adapter and to the local data list. mIsFinished is shared by the
 * listener and the loader so that only one request runs at a time, and mTotalSize, read from the
 * x-total-count response header, limits paging. Tapping a store opens its details, and tapping the
 * icon of a favourite asks for confirmation, removes it on the server and reloads from the first
 * page.
 */
package com.lanlenix.ui.users.client;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.google.android.gms.maps.model.LatLng;
import com.lanlenix.R;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.api.store.ItemInCategoryModel;
import com.lanlenix.controllers.StoreController;
import com.lanlenix.ui.activities.MainActivity;
import com.lanlenix.ui.adapters.FavoriteAdapter;
import com.lanlenix.ui.fragments.base.SlideHeaderFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.ui.widget.PopUpFavorite;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.GPSTracker;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;
import retrofit2.Response;

public class FavoriteFragment extends SlideHeaderFragment implements FavoriteAdapter.FavoriteCallback {

    /**
     * Page size sent with every request, and the divisor that turns a scroll position into a page
     * index.
     */
    public static final int REQUEST_BATCH_SIZE = 15;
    public int mCurrentSize = 0;
    @BindView(R.id.order_recycler_view)
    RecyclerView recyclerView;
    private FavoriteAdapter adapter;
    /**
     * Copy of the rows handed to the adapter, kept in the same order so that adapter positions
     * passed to the callbacks index into it.
     */
    private List<ItemInCategoryModel> data = new ArrayList<>();
    /**
     * False while a request is in flight. The scroll listener only starts a load when it is true,
     * and both response consumers set it back.
     */
    private boolean mIsFinished = true;
    /**
     * Total reported by the server. It stays 0 until the first response arrives, so scrolling
     * cannot trigger paging before then.
     */
    private int mTotalSize = 0;
    private int mCurrentPage = 0;
    private class PagingScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Read when the listener is constructed, so the layout manager must be set on recyclerView
         * before the listener is created, as onCreateView does.
         */
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int visibleItemCount;
        int totalItemCount;
        int pastVisiblesItems;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) { //check for scroll down
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                if (mIsFinished) {
                    // Loads only when more rows exist on the server and the last visible row has
                    // reached the end of what is loaded. For example, with 15 rows loaded, first
                    // visible position 10 and 5 visible children, 15 >= 15; if the total is 40,
                    // then 15 < 40 and page 15 / 15 = 1 is requested.
                    if ((visibleItemCount + pastVisiblesItems) < mTotalSize) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            mCurrentPage = (visibleItemCount + pastVisiblesItems) / REQUEST_BATCH_SIZE;
                            getFavoritesStores(false);
                        }
                    }
                }
            }
        }
    }

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_home, container, false);
        bindingButterKnife(this, view);
        tvTitle.setText(getString(R.string.favorite));
        imgSlide.setImageResource(R.drawable.back_white);
        // The header's slide icon becomes a back arrow that clears the activity's tab selection
        // and then performs a back press.
        imgSlide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).unSelectTabs();
                getActivity().onBackPressed();
            }
        });
        // The adapter starts with its own empty list rather than data, and rows reach it only
        // through refresh and addAll in the response handler.
        adapter = new FavoriteAdapter(new ArrayList<ItemInCategoryModel>(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.white_full_trans))
                .sizeResId(R.dimen.recycler_divider_8)
                .build());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PagingScrollListener());
        // Starts from page 0 with a refresh, which replaces the shown rows and resets data.
        mCurrentPage = 0;
        getFavoritesStores(true);
        return view;
    }

    @Override
    public void itemFavoriteClicked(int position) {
        // Depends on data matching the adapter's order, so the position picks the store the user
        // tapped.
        FragmentUtil.replaceFragmentWithAddToBackStack(getActivity(), CategoryDetailsParentFragment.newInstance(data.get(position)), R.id.fragment_container);
    }

    /**
     * Fetches page mCurrentPage of favourites. When isRefresh is true the page replaces everything
     * and the next page becomes 1; otherwise the page is appended and mCurrentPage advances. Does
     * nothing while the fragment is not attached.
     */
    private void getFavoritesStores(final boolean isRefresh) {
        if (isAdded()) {
            final ProgressDialog dialog = CustomProgressDialog.create(getContext());
            // When no location is available, the latitude and longitude parameters are sent as
            // null.
            LatLng latLng = getLatLng();
            dialog.show();
            // Set before subscribing so that scroll events during the request cannot start a
            // second load.
            mIsFinished = false;
            StoreController.getFavoritesStores(latLng == null ? null : String.valueOf(latLng.latitude),
                    latLng == null ? null : String.valueOf(latLng.longitude),
                    String.valueOf(mCurrentPage),
                    String.valueOf(REQUEST_BATCH_SIZE))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response<ArrayList<ItemInCategoryModel>>>() {
                        @Override
                        public void accept(@NonNull Response<ArrayList<ItemInCategoryModel>> response) throws Exception {
                            // A non-success status has no body: its error goes to the consumer below.
                            if (!response.isSuccessful()) {
                                throw new HttpException(response);
                            }
                            if (isRefresh) {
                                adapter.refresh(response.body());
                                mCurrentPage = 1;
                                data.clear();
                                data.addAll(response.body());
                            } else {
                                adapter.addAll(response.body());
                                adapter.notifyDataSetChanged();
                                data.addAll(response.body());
                                mCurrentPage++;
                            }
                            // Integer.valueOf throws if the header is absent or not numeric. The
                            // exception then goes to the error consumer, which still dismisses the
                            // dialog and resets mIsFinished.
                            mTotalSize = Integer.valueOf(response.headers().get("x-total-count"));
                            dialog.dismiss();
                            mIsFinished = true;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // The dialog is dismissed even when the fragment is detached, but the
                            // error is reported only while it is attached, because the handler
                            // needs the activity.
                            dialog.dismiss();
                            if (isAdded()) {
                                AppSpecificUtil.handleErrorCallBack(getActivity(), null, throwable);
                            }
                            mIsFinished = true;
                        }
                    });
        }
    }

    @Override
    public void favoriteIconClicked(final int position) {
        if (data.get(position).inFavourites) {
            final ProgressDialog dialog = CustomProgressDialog.create(getContext());
            // The progress dialog is shown before the confirmation popup and stays up until the
            // user answers and any removal finishes.
            dialog.show();
            new PopUpFavorite(getContext(), new PopUpFavorite.CallbackResult() {
                @Override
                public void isFavorite(boolean isFavorite) {
                    if (isFavorite) {
                        StoreController.removeStoreFromFavourite(data.get(position).id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        new Consumer<SmmResponse>() {
                                            @Override
                                            public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                                                if (isAdded()) {
                                                    dialog.dismiss();
                                                    // After a removal the list reloads from the first
                                                    // page, so positions and the total count match the
                                                    // server again.
                                                    mCurrentPage = 0;
                                                    getFavoritesStores(true);
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(@NonNull Throwable throwable) throws Exception {
                                                if (isAdded()) {
                                                    dialog.dismiss();
                                                    AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                                                }
                                            }
                                        });
                    } else {
                        dialog.dismiss();
                    }
                }
            }).showDialog();
        } else {
            // Only the local flag changes, and the adapter redraws the row from it.
            data.get(position).inFavourites = true;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null when GPSTracker reports that location cannot be obtained.
     */
    private LatLng getLatLng() {
        GPSTracker gps = new GPSTracker(getActivity());
        if (gps.canGetLocation())
            return new LatLng(gps.getLatitude(), gps.getLongitude());
        else
            return null;
    }
}
