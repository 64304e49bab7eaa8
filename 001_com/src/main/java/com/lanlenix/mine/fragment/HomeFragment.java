/*
 * Home tab fragment that lists event offers in a RecyclerView, with a header holding an ad banner
 * and a horizontal hot-products strip. Banners load once from onCreateView. Offers load page by
 * page, restarting at page 1 whenever the fragment is resumed and visible, and growing through the
 * adapter's load-more callback. Every request is added to one CompositeSubscription that onDestroy
 * releases. Banner and offer results each record a status, and the shared empty view appears only
 * when both report no data.
 */
package com.lanlenix.mine.fragment;

import com.lanlenix.R;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.mine.activity.ServiceDetailActivity;
import com.lanlenix.mine.adapter.OffersAdapter;
import com.lanlenix.model.AdList;
import com.lanlenix.model.order.event.Event;
import com.lanlenix.model.order.event.HomePageResult;
import com.lanlenix.model.other.AdLunboData;
import com.lanlenix.utils.ActivityNavigator;
import com.lanlenix.utils.ColorCache;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.other.SmmLunbo;

import rx.subscriptions.CompositeSubscription;

import com.lanlenix.utils.ListUtils;

import com.lanlenix.quotation.fragment.BaseFragment;

import databinding.HomeBinding;

import rx.Subscription;

import api.AdApi;

import com.lanlenix.utils.RxSchedulers;

import api.ServiceApi;

import decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    public HomeBinding binding;
    /**
     * 1-based page of the offers list; page size is fixed at 20 in both loadEvents and showEvents.
     */
    public int page = 1;

    public SmmLunbo bannerView;
    public TextView moreEventsView;
    public TextView hotTitleView;
    public RecyclerView hotRecycler;
    public BaseQuickAdapter<Event, BaseViewHolder> hotAdapter;
    public OffersAdapter offersAdapter;
    // 0 初始, 1 有數據, 2 無數據
    public int adStatus;
    /**
     * Uses the same codes as adStatus; it becomes 2 only when page 1 returns neither hot nor
     * regular offers.
     */
    public int eventStatus;
    /**
     * Collects every banner and offer request so onDestroy can cancel them together.
     */
    public CompositeSubscription disposables = new CompositeSubscription();

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = HomeBinding.inflate(getLayoutInflater());

        initList();
        // Only banners load here; offers wait for onResume or setUserVisibleHint so they are
        // fetched once the page is shown.
        loadData();

        return binding.getRoot();
    }

    public final void initList() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        offersAdapter = new OffersAdapter();
        offersAdapter.setEnableLoadMore(true);
        offersAdapter.setOnLoadMoreListener(this::loadMore, binding.recyclerView);
        // createHeaderView assigns bannerView and the hot-strip views, so it must run before the
        // banner click listener is set below.
        offersAdapter.addHeaderView(createHeaderView());
        binding.recyclerView.setAdapter(offersAdapter);
        // Custom layout that the status layout shows when updateEmptyState calls empty().
        binding.statusLayout.getEmptyHolder().view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_status_event_empty, binding.recyclerView, false);
        // Retrying from the error view starts again from the first page.
        binding.statusLayout.getErrorHolder().setOnRetryClickListener(v -> {
            page = 1;
            loadEvents();
        });

        bannerView.setOnItemClickListener(this::onBannerClick);
        offersAdapter.setOnItemClickListener(this::onOfferItemClick);
    }

    private void onOfferItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Event item = offersAdapter.getItem(position);
        if (item != null) {
            ServiceDetailActivity.start(getActivity(), item.service_id, item.price_type);
        }
    }

    private void onBannerClick(View view, AdLunboData item) {
        // Banners without a link URL ignore taps.
        if (item != null && StringUtils.isNotEmpty(item.getLink_url())) {
            ActivityNavigator.openAd(getActivity(), item);
        }
    }

    public final View createHeaderView() {
        View head = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_child_head, binding.recyclerView, false);
        bannerView = head.findViewById(R.id.sl_banner);
        moreEventsView = head.findViewById(R.id.tv_more_events);
        hotTitleView = head.findViewById(R.id.tv_hot_title);
        hotRecycler = head.findViewById(R.id.hot_recycler);

        hotRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        final int leftPadding = DensityUtils.dp2px(getContext(), 12);
        final int rightPadding = DensityUtils.dp2px(getContext(), 10);
        hotRecycler.addItemDecoration(new DividerDecoration(getContext()) {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The first item gets 12dp on the left and every item gets 10dp on the right, so
                // the strip starts indented and its items are spaced apart.
                outRect.set(parent.getChildAdapterPosition(view) == 0 ? leftPadding : 0, 0, rightPadding, 0);
            }
        }.color(ColorCache.getColor2(R.color.color_fdfdfd)));

        hotAdapter = new BaseQuickAdapter<Event, BaseViewHolder>(R.layout.layout_product_item_new) {
            @Override
            public void convert(BaseViewHolder helper, Event item) {
                // An empty thumbnail falls back to the bundled default image.
                if (StringUtils.isEmpty(item.thumb)) {
                    ImageLoader.loadContextImage(mContext, ((ImageView) helper.getView(R.id.pic_iv)), R.mipmap.default_image);
                } else {
                    ImageLoader.loadUrlInContext(mContext, ((ImageView) helper.getView(R.id.pic_iv)), item.thumb);
                }
                helper.setText(R.id.title_tv, item.product_name);
                helper.setText(R.id.after_coupon_price_tv, "券后" + NumUtils.formatDoubleDefault(item.after_using_coupon_price) + "元");
                // When has_draw is 1, the draw marker replaces the coupon-price label; otherwise
                // the label shows the coupon amount formatted by NumUtils.
                if (item.has_draw == 1) {
                    helper.setVisible(R.id.draw_coupon_tv, true);
                    helper.setVisible(R.id.coupon_price_tv, false);
                } else {
                    helper.setVisible(R.id.draw_coupon_tv, false);
                    helper.setVisible(R.id.coupon_price_tv, true);
                    helper.setText(R.id.coupon_price_tv, "领" + NumUtils.formatDoubleDefault(item.coupon_price) + "元券");
                }
            }
        };
        hotAdapter.setOnItemClickListener(this::onHotItemClick);
        hotRecycler.setAdapter(hotAdapter);
        return head;
    }

    public final void loadData() {
        loadBanners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks no longer reach the views after the fragment
        // is destroyed.
        disposables.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while visible; setUserVisibleHint covers visibility changes that happen after
        // resume.
        if (getUserVisibleHint()) {
            page = 1;
            loadEvents();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from page 1 on any visibility change while resumed, including becoming hidden;
        // before resume, onResume does the load instead.
        if (isResumed()) {
            page = 1;
            loadEvents();
        }
    }

    private void loadMore() {
        // The page advances before the request is sent, and the error handler in loadEvents steps
        // it back if the request fails.
        page += 1;
        loadEvents();
    }

    private void onHotItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
        Event item = hotAdapter.getItem(i);
        if (item != null) {
            ServiceDetailActivity.start(getActivity(), item.service_id, item.price_type);
        }
    }

    public final void loadBanners() {
        Subscription subscription = AdApi.fetchAdPosition("App活动优惠banner")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::showAds));
        disposables.add(subscription);
    }

    public final void loadEvents() {
        Subscription subscription = ServiceApi.getHomeEvents(page, 20)
                .subscribe(result -> showEvents(result), e -> {
                    onLoadError(e);
                    // A failed later page reverts the counter, for example from 3 back to 2, and
                    // marks the footer as failed so the user can retry; a failed first page shows
                    // the full error view instead.
                    if (page > 1) {
                        page -= 1;
                        offersAdapter.loadMoreFail();
                    } else {
                        binding.statusLayout.error();
                    }
                });
        disposables.add(subscription);
    }

    public static void onLoadError(Throwable e) {
    }

    private void showEvents(HomePageResult data) {
        // An unsuccessful result returns early and leaves the status view, both lists and the
        // load-more footer unchanged.
        if (!data.success()) {
            return;
        }

        binding.statusLayout.content();
        // Page 1 replaces both lists and recomputes eventStatus; later pages only append regular
        // offers.
        if (page == 1) {
            eventStatus = 1;
            if (ListUtils.isEmpty(data.data.hot_event_products)) {
                hotTitleView.setVisibility(View.GONE);
                hotRecycler.setVisibility(View.GONE);
                // eventStatus drops to 2 only when both lists are empty; hot items alone keep it
                // at 1.
                if (ListUtils.isEmpty(data.data.event_products)) {
                    eventStatus = 2;
                }
            } else {
                hotTitleView.setVisibility(View.VISIBLE);
                hotRecycler.setVisibility(View.VISIBLE);
                hotAdapter.setNewData(data.data.hot_event_products);
            }

            if (ListUtils.isEmpty(data.data.event_products)) {
                moreEventsView.setVisibility(View.GONE);
            } else {
                moreEventsView.setVisibility(View.VISIBLE);
            }

            offersAdapter.setNewData(data.data.event_products);

            updateEmptyState();
        } else {
            offersAdapter.addData(data.data.event_products);
        }

        // Fewer than 20 items marks the last page: a page of 20 keeps load-more active, while a
        // page of 15 or an empty page ends it.
        if (ListUtils.isEmpty(data.data.event_products)
                || data.data.event_products.size() < 20) {
            offersAdapter.loadMoreEnd(true);
        } else {
            offersAdapter.loadMoreComplete();
        }
    }

    private void showAds(AdList data) {
        // A failed or empty response hides the banner and marks ads as absent.
        if (data.success() && ListUtils.isNotEmpty(data.data)) {
            adStatus = 1;

            List<AdLunboData> adDataList = new ArrayList<AdLunboData>();
            for (AdList.Ad adItem : data.data) {
                // Maps each Ad into the banner's model; is_app_popup becomes true only when it
                // equals 1.
                AdLunboData item = new AdLunboData(
                        adItem.id,
                        adItem.pic_url,
                        adItem.name,
                        adItem.link_value,
                        adItem.contact_phone,
                        adItem.is_app_popup == 1,
                        adItem.popup_title,
                        adItem.popup_description,
                        adItem.more_info_url,
                        adItem.wechat_support_url,
                        adItem.customer_service_phone);

                adDataList.add(item);
            }
            bannerView.setImagesInfo(adDataList);
            bannerView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.GONE);
            adStatus = 2;
        }

        // Runs after every banner result, because either the banner or the offer request may
        // finish last.
        updateEmptyState();
    }

    public final void updateEmptyState() {
        // 廣告和商品都沒有數據時顯示空狀態
        if (adStatus == 2 && eventStatus == 2) {
            // Nothing here clears the empty view again; the content() call in showEvents does that
            // on the next successful load.
            binding.statusLayout.empty();
        }
    }
}
