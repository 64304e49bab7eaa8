/*
 * Shows discounted service offers as a paged vertical list whose header holds an ad banner and a
 * horizontal row of hot offers. onCreateView builds the list and header, and the banner is fetched
 * once. Home-page data reloads from page 1 on resume while the visible hint is set, and on any
 * hint change while resumed. Page 1 fills the hot row and replaces the list, and later pages
 * append up to 20 each. The empty view appears only when both the banner and the first page came
 * back empty, as tracked by bannerState and offersState.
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

import api.AdApi;

import com.lanlenix.quotation.fragment.BaseFragment;

import app.api.OrderCenterApi;
import app.ui.binding.ServiceListBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.mine.activity.ServiceDetailActivity;
import com.lanlenix.mine.adapter.OffersAdapter;
import com.lanlenix.model.AdList;
import com.lanlenix.model.order.event.Event;
import com.lanlenix.model.order.event.HomePageResult;
import com.lanlenix.model.other.AdLunboData;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ResUtils;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.view.other.SmmLunbo;

import com.lanlenix.utils.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import decoration.DividerDecoration;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.StringUtils;

public class OffersFragment extends BaseFragment {

	public ServiceListBinding binding;

	/**
	 * 1-based page of the offers list. Load-more raises it before requesting, and an error on a
	 * later page lowers it back.
	 */
	public int page = 1;
	public TextView hotLabel;
	public TextView eventLabel;
	public SmmLunbo banner;
	public RecyclerView hotRecycler;
	public OffersAdapter offersAdapter;
	public BaseQuickAdapter<Event, BaseViewHolder> hotAdapter;
	/**
	 * 0 until page 1 loads, then 1 if it had any offers or hot offers, and 2 if both lists were
	 * empty.
	 */
	public int offersState;
	/**
	 * 0 until the banner answers, then 1 when it had ads, and 2 when it failed or was empty.
	 */
	public int bannerState;
	/**
	 * Holds the banner and home-page requests, which are unsubscribed in onDestroy.
	 */
	public CompositeSubscription disposables = new CompositeSubscription();

	public static OffersFragment newInstance() {
		return new OffersFragment();
	}

	public final void initOffersList() {
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		offersAdapter = new OffersAdapter();
		offersAdapter.setEnableLoadMore(true);
		offersAdapter.setOnLoadMoreListener(this::loadNextPage, binding.recyclerView);
		// The header must be created before the banner listener is set below, since
		// createHeaderView assigns banner.
		offersAdapter.addHeaderView(createHeaderView());
		binding.recyclerView.setAdapter(offersAdapter);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.service_empty_view, binding.recyclerView, false);
		// Uses service_empty_view as the content of the loading layout's empty state.
		binding.loadingLayout.getEmptyHolder().view = view;
		// Retry reloads from page 1.
		binding.loadingLayout.getErrorHolder().setOnRetryClickListener(v -> {
			page = 1;
			requestHomePage();
		});
		banner.setOnItemClickListener((view1, adLunboData) -> this.onBannerClick(view1, adLunboData));
		offersAdapter.setOnItemClickListener((adapter, view1, position) -> {
			this.onOfferItemClick(adapter, view1, position);
		});
	}

	private void onOfferItemClick(BaseQuickAdapter adapter, View view, int i) {
		Event event = offersAdapter.getItem(i);
		if (event != null) {
			ServiceDetailActivity.start(getActivity(), event.service_id,
					event.price_type);
		}
	}

	private void onBannerClick(View view, AdLunboData adLunboData) {
		// 处理跳转
		if (adLunboData != null && StringUtils.isNotEmpty(adLunboData.getLink_url())) {
			SchemeUtils.openAd(getActivity(), adLunboData);
		}
	}

	private void loadNextPage() {
		page++;
		requestHomePage();
	}

	public final View createHeaderView() {
		View header = LayoutInflater.from(getContext()).inflate(R.layout.service_top_header, binding.recyclerView, false);
		banner = header.findViewById(R.id.banner);
		eventLabel = header.findViewById(R.id.event_label);
		hotLabel=header.findViewById(R.id.hot_label);
		hotRecycler = header.findViewById(R.id.hot_recycler);
		hotRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

		// The first hot item gets 12dp on its left, and every item gets 10dp on its right, so the
		// row starts indented and the items are evenly spaced.
		int firstLeft = DensityUtils.dp2px(getContext(), 12.0F);
		int rightWidth = DensityUtils.dp2px(getContext(), 10.0F);


		DividerDecoration decoration = new DividerDecoration(getContext()) {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				int index = parent.getChildAdapterPosition(view);
				if (index == 0)
					outRect.set(firstLeft, 0, rightWidth, 0);
				else
					outRect.set(0, 0, rightWidth, 0);
			}
		};
		hotRecycler.addItemDecoration(decoration.setColor(ResUtils.getColor(R.color.divider2)));
		hotAdapter = new BaseQuickAdapter<Event, BaseViewHolder>(R.layout.hot_event_item) {
			@Override
			public void convert(BaseViewHolder holder, Event item) {
				// An empty thumb falls back to the default image instead of loading a URL.
				if (StringUtils.isEmpty(item.thumb)) {
					ImageLoader.loadContextImage(mContext, ((ImageView) holder.getView(R.id.image)), R.mipmap.smm_default_avatar);
				} else {
					ImageLoader.loadContextImageUrl(mContext, ((ImageView) holder.getView(R.id.image)), item.thumb);
				}
				holder.setText(R.id.name, item.product_name);
				holder.setText(R.id.after_price, "券后" + NumUtils.format(item.after_using_coupon_price) + "元");
				// has_draw 1 shows the already-claimed marker. Any other value shows the claim
				// button with the coupon amount.
				if (item.has_draw == 1) {
					holder.setVisible(R.id.got_it, true);
					holder.setVisible(R.id.get_coupon, false);
				} else {
					holder.setVisible(R.id.got_it, false);
					holder.setVisible(R.id.get_coupon, true);
					holder.setText(R.id.get_coupon, "领" + NumUtils.format(item.coupon_price) + "元券");


				}
			}
		};
		hotAdapter.setOnItemClickListener((adapter, view1, position) -> {
			onHotItemClick(adapter, view1, position);
		});
		hotRecycler.setAdapter(hotAdapter);
		return header;
	}

	private void onHotItemClick(BaseQuickAdapter adapter, View view, int i) {
		Event event = hotAdapter.getItem(i);
		if (event != null) {
			ServiceDetailActivity.start(getActivity(), event.service_id,
					event.price_type);
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// initOffersList runs before initBanner because it builds the header that sets banner,
		// which showBanner later writes to.
		binding = ServiceListBinding.inflate(getLayoutInflater());
		initOffersList();
		initBanner();
		return binding.getRoot();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		disposables.unsubscribe();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume reloads only when the visible hint is set. setUserVisibleHint reloads on any
		// change of the hint while resumed, whether to visible or hidden.
		if (getUserVisibleHint() == true) {
			page = 1;
			requestHomePage();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isResumed()) {
			page = 1;
			requestHomePage();
		}
	}

	public final void initBanner() {
		requestBanner();
	}

	public final void requestBanner() {
		Subscription subscription = AdApi.fetchAdPosition("App活动优惠banner")
				.compose(RxSchedulers.applySchedulers())
				.subscribe(RxSchedulers.subscriber(result -> {
					this.showBanner(result);
				}));
		disposables.add(subscription);
	}

	private void showBanner(AdList result) {
		// A failed or empty banner response hides the banner and allows the empty view to show.
		if (result.success() && ListUtils.isNotEmpty(result.data)) {
			bannerState = 1;
			List<AdLunboData> data = new ArrayList<>();
			AdLunboData adLunboData;
			for (AdList.Ad ad : result.data) {
				adLunboData = new AdLunboData(ad.id, ad.pic_url, ad.name, ad.link_value,
						ad.contact_phone, ad.is_app_popup == 1, ad.popup_title,
						ad.popup_description, ad.more_info_url, ad.wechat_support_url,
						ad.customer_service_phone);
				data.add(adLunboData);
			}
			banner.setImagesInfo(data);
			banner.setVisibility(View.VISIBLE);
		} else {
			bannerState = 2;
			banner.setVisibility(View.GONE);
		}
		// Checked from both responses because either one may arrive last.
		updateEmptyState();

	}

	public final void requestHomePage() {
		Subscription subscription = OrderCenterApi.getHomePage(page, 20).subscribe(result -> this.showHomeData(result),
				error -> handleLoadError(error));
		disposables.add(subscription);
	}

	private void showHomeData(HomePageResult result) {
		if (result.success()) {
			binding.loadingLayout.showContent();
			// Only the first page sets the hot row, the labels and offersState, and replaces the
			// list; later pages just append.
			if (page == 1) {
				offersState = 1;
				if (ListUtils.isEmpty(result.data.hot_event_products)) {
					hotLabel.setVisibility(View.GONE);
					hotRecycler.setVisibility(View.GONE);
					// offersState becomes 2 only when both the hot list and the offers list are
					// empty.
					if(ListUtils.isEmpty(result.data.event_products)){
						offersState = 2;
					}
				} else {
					hotLabel.setVisibility(View.VISIBLE);
					hotRecycler.setVisibility(View.VISIBLE);
					hotAdapter.setNewData(result.data.hot_event_products);
				}
				if (ListUtils.isEmpty(result.data.event_products)) {
					eventLabel.setVisibility(View.GONE);
				} else {
					eventLabel.setVisibility(View.VISIBLE);
				}
				offersAdapter.setNewData(result.data.event_products);
				updateEmptyState();
			} else {
				offersAdapter.addData(result.data.event_products);
			}
			// Fewer than 20 offers, e.g. 12, means there is no further page, so load-more ends. A
			// full page of 20 lets the next scroll call loadNextPage.
			if (ListUtils.isEmpty(result.data.event_products) || result.data.event_products.size() < 20)
				offersAdapter.loadMoreEnd(true);
			else
				offersAdapter.loadMoreComplete();

		}
	}

	public static void onLoadError(Throwable throwable) {

	}

	private void handleLoadError(Throwable error) {
		// A failed later page rolls page back, e.g. from 3 to 2, so the next load-more asks for
		// page 3 again. A failed first page shows the error view with its retry.
		if (page > 1) {
			page--;
			offersAdapter.loadMoreFail();
		} else {
			binding.loadingLayout.showError();
		}
		onLoadError(error);
	}


	public final void updateEmptyState() {
		// Both states must be 2; any other combination leaves the current view unchanged.
		if(bannerState==2 && offersState==2){
			binding.loadingLayout.showEmpty();
		}

	}
}
