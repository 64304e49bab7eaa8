/*
 * Shows a pull-to-refresh list of outer indices under an optional ad header, with a header control
 * that toggles the change column between amount and percentage. Each load, at view creation or
 * from a pull, fetches the index list and also the page's ad unless the ad was closed today. Both
 * requests are held in one CompositeSubscription that is unsubscribed when the fragment is
 * destroyed.
 */
package com.lanlenix.quotation.fragment;

import com.lanlenix.R;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlenix.model.AdList;
import com.lanlenix.model.spot.OuterIndexResult;
import com.lanlenix.quotation.adapter.IndexAdapter;
import com.lanlenix.utils.BitmapUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.utils.SpUtils;

import app.api.AdvertCenterApi;
import app.api.SpotApi;

import api.AdApi;

import app.ui.binding.TwoImageItemBinding;

import datetime.DateUtils;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

public class IndexFragment extends BaseFragment {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public IndexAdapter adapter;

    public View sortView;
    public TextView sortLabel;

    public View adHeader;
    public ImageView adImage;

    public CompositeSubscription disposables = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_normal_list, container, false);
        initViews(root);
        // initViews must run first, because startRefresh uses refreshLayout, which is only
        // assigned there.
        startRefresh();
        return root;
    }

    public final void initViews(View root) {
        // The header background is an inflated layout rendered to a bitmap. CLAMP stretches its
        // edge pixels horizontally and REPEAT tiles it vertically as the header grows.
        Bitmap bg = BitmapUtils.viewToBitmap(TwoImageItemBinding.inflate(getLayoutInflater()).getRootView(), requireActivity());
        BitmapDrawable bd = new BitmapDrawable(getResources(), bg);
        bd.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);
        bd.setDither(true);
        root.findViewById(R.id.headLayout).setBackgroundDrawable(bd);

        sortView = root.findViewById(R.id.sort);
        sortLabel = root.findViewById(R.id.sortLabel);
        recyclerView = root.findViewById(R.id.rv);

        refreshLayout = root.findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        refreshLayout.setOnRefreshListener(this::onRefresh);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new IndexAdapter();
        adHeader = LayoutInflater.from(getContext()).inflate(R.layout.view_metal_head_graphic_ad, recyclerView, false);
        adImage = adHeader.findViewById(R.id.img);
        ViewGroup.LayoutParams params = adHeader.getLayoutParams();
        // The ad strip keeps a width-to-height ratio of 12.8. For example, a 1080 px wide screen
        // gives a strip 84 px high after truncation.
        params.height = (int) (getContext().getResources().getDisplayMetrics().widthPixels / 12.8);
        adHeader.setLayoutParams(params);
        adImage.setOnClickListener(this::onAdClick);
        adHeader.findViewById(R.id.close).setOnClickListener(this::onAdClose);
        // The header stays hidden until showAd has an ad. As a header it takes adapter position 0,
        // ahead of the index rows.
        adHeader.setVisibility(View.GONE);
        adapter.addHeaderView(adHeader);

        recyclerView.setAdapter(adapter);

        sortView.setOnClickListener(this::onSortToggle);

    }

    private void onSortToggle(View view) {
        // The current label text is the only mode state. The first label switches to percent mode,
        // and any other text switches back to the amount label and mode.
        if (sortLabel.getText().toString().trim().equals("涨跌")) {
            sortLabel.setText("涨幅(%)");
            adapter.setShowPercent(true);
        } else {
            sortLabel.setText("涨跌");
            adapter.setShowPercent(false);
        }
    }

    private void onAdClose(View view) {
        adHeader.setVisibility(View.GONE);
        // Stores the close time under the same key that loadAd reads, which suppresses the ad for
        // the rest of that day.
        SpUtils.saveLong(SpUtils.spotListAdCloseKeyPrefix + "指数", System.currentTimeMillis());
    }

    private void onAdClick(View view) {
        // ad is null until showAd receives one, so taps before then do nothing. The click-count
        // result is ignored.
        if (ad != null) {
            AdvertCenterApi.clickCount(ad.id).subscribe(RxSchedulers.emptySubscriber());
            SchemeUtils.openScheme(getActivity(), ad.link_value);
        }
    }

    private void onRefresh() {
        loadIndexData();
    }

    public final void startRefresh() {
        refreshLayout.setRefreshing(true);
        loadIndexData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    public AdList.Ad ad;

    public final void loadAd() {
        long lastTime = SpUtils.getLong(SpUtils.spotListAdCloseKeyPrefix + "指数");
        // A stored value of zero or less means the ad was never closed, so it is requested.
        if (lastTime > 0) {
            // The ad stays hidden for the rest of the day it was closed
            if (DateUtils.isToday(lastTime)) {
                return;
            }
        }
        Subscription subscription = AdApi.fetchAdPosition("指数")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::showAd));
        disposables.add(subscription);
    }

    private void showAd(AdList data) {
        // Only the first ad in the list is used. A failed or empty reply hides the header again.
        if (data.success() && ListUtils.isNotEmpty(data.data)) {
            ad = data.data.get(0);
            adHeader.setVisibility(View.VISIBLE);
            ImageLoader.loadContextImageUrl(getContext(), adImage, ad.pic_url);
        } else {
            adHeader.setVisibility(View.GONE);
        }
    }

    public final void loadIndexData() {
        loadAd();
        // Only this request clears the refresh spinner, on success or error; the ad request never
        // touches it.
        Subscription subscription = SpotApi.fetchOuterIndex()
                .subscribe(this::onIndexLoaded, this::onLoadError);
        disposables.add(subscription);
    }

    private void onLoadError(Throwable throwable) {
        refreshLayout.setRefreshing(false);
    }

    private void onIndexLoaded(OuterIndexResult data) {
        refreshLayout.setRefreshing(false);
        // A failed or empty reply leaves the previous rows in place instead of clearing them.
        if (data.success() && ListUtils.isNotEmpty(data.data)) {
            // setNewData replaces the whole list of rows, and the ad header stays as it is.
            adapter.setNewData(data.data);
        }
    }
}
