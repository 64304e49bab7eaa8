/*
 * Shows steel quotation prices for one product breed as an expandable list of category rows whose
 * product rows load on demand, with an ad banner and filter popups above. The DataBean passed
 * through newInstance supplies the categories and filter choices; onResume reads it into the
 * views, and reloadData rebuilds the category rows and then starts either loadCategoryProducts for
 * the selected row or loadProductsByBreed when only filters are set. Every network callback
 * carries the requestId captured at subscribe time and is dropped if cancelRequest has bumped the
 * counter since, or if the binding is gone. Filter popups write the shared filter strings and
 * lists, then call updateFilterState and reloadData.
 */
package com.lanlenix.quotation.fragment;

import com.lanlenix.R;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanlenix.model.AdList;
import com.lanlenix.model.Quotation_main.QuotationDetailsStartBean;
import com.lanlenix.model.other.AdLunboData;
import com.lanlenix.model.spot.SteelCategoryListResult;
import com.lanlenix.model.spot.SteelListResult;
import com.lanlenix.model.spot.SteelQueryResult;
import com.lanlenix.price.adapter.NewSpotListAdapter;
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity;
import com.lanlenix.quotation.adapter.SteelCategoryAdapter;
import com.lanlenix.quotation.adapter.SteelExpandAdapter;
import com.lanlenix.utils.BitmapUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.CategoryPopup;
import com.lanlenix.view.dialog.SteelFilterPopup;

import api.AdApi;

import app.api.AdvertCenterApi;
import app.api.SpotApi;

import com.lanlenix.quotation.fragment.BaseFragment;

import datetime.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import app.ui.binding.HomePageBinding;
import app.ui.binding.TwoImageItemBinding;

import popup.MultiSelectPopup;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

public class SteelQuotationFragment extends BaseFragment {

	/**
	 * Filter values sent as query parameters, each built by ListUtils.join from the matching list
	 * below; an empty string means no filter on that field.
	 */
	public String productName = "";
	public String material = "";
	public String spec = "";
	public String market = "";
	public String origin = "";

	public SteelFilterPopup filterPopup;
	/**
	 * The selected values behind each filter string. These lists, not the strings, decide
	 * hasSelectedFilters and updateFilterState, and they are handed back to the popups as the
	 * preselection.
	 */
	public List<String> productNames = new ArrayList<>();
	public List<String> materials = new ArrayList<>();
	public List<String> specs = new ArrayList<>();
	public List<String> markets = new ArrayList<>();
	public List<String> origins = new ArrayList<>();
	/**
	 * Generation counter for requests. cancelRequest increments it and each callback compares the
	 * value captured at subscribe time, so if id 4 was captured and a refresh bumps the counter to
	 * 5, the late result for 4 is ignored.
	 */
	public int requestId;
	/**
	 * page is only ever set to 1 in this class, and with pageSize 9999 a single call returns the
	 * whole product list of a category.
	 */
	public int page = 1;
	public final int pageSize = 9999;
	/**
	 * Holds the ad subscriptions. It is cleared when the view goes and unsubscribed for good in
	 * onDestroy.
	 */
	public CompositeSubscription disposables = new CompositeSubscription();
	/**
	 * The one category or product request in flight, which cancelRequest unsubscribes.
	 */
	public Subscription request;
	public CategoryPopup categoryPopup;
	public String selectedCategoryId = "";  // 当前选中的分类ID
	/**
	 * Option state handed to SteelFilterPopup when it is created, and replaced by whatever the
	 * popup's confirm callback reports.
	 */
	public LinkedHashMap<String, Integer> selectedOptions = new LinkedHashMap<>();

	public String categoryId = "";  // 当前分类选项ID
	public String categoryOption = "";  // 当前选中的分类选项名称
	/**
	 * Drawn to the right of a filter label: arrowDown while its popup is open, arrowUp again after
	 * dismiss.
	 */
	public Drawable arrowDown;
	public Drawable arrowUp;
	//返回的数据
	public SteelQueryResult.DataBean data;
	public HomePageBinding binding;
	/**
	 * Adapter index of the category row whose products are loaded or expanded; it is -1 when no
	 * category row remains after empty ones are removed.
	 */
	public int selectedPosition = 0;
	public NewSpotListAdapter adapter;
	public ArrayList<SteelQueryResult.SteelCategoryInfo> allCategories = new ArrayList<>();  // 所有分类选项（全部）
	/**
	 * Category rows flattened from every group in data.category, in group order; reloadData
	 * filters the displayed rows from this list.
	 */
	public List<SteelQueryResult.SteelCategoryInfo> categoryInfos = new ArrayList<>();
	//所显示的列表
	public List<MultiItemEntity> displayItems = new ArrayList<>();
	/**
	 * Row index that onExpandClick tests for being a category row.
	 */
	public int currentPosition = 0;
    /**
     * Ad position key built in loadAds from the breed; it also names the cached-time entry read
     * from SpUtils.
     */
    public String cacheKey;

	/**
	 * Set once product rows are shown; onResume only reloads from the arguments while this is
	 * false.
	 */
	public boolean dataLoaded = false;

	/**
	 * Static accessors like this one let the anonymous listener classes in initViews reach
	 * fragment state through an explicit instance.
	 */
	public static void cancelRequestFor(SteelQuotationFragment fragment) {
		fragment.cancelRequest();
	}

	public static NewSpotListAdapter getAdapter(SteelQuotationFragment fragment) {
		return fragment.adapter;
	}

	public static int getSelectedPosition(SteelQuotationFragment fragment) {
		return fragment.selectedPosition;
	}

	/**
	 * Returns the value it stored so the caller can use it inline.
	 */
	public static int setSelectedPosition(SteelQuotationFragment fragment, int value) {
		fragment.selectedPosition = value;
		return value;
	}

	public static String setCategoryId(SteelQuotationFragment fragment, String value) {
		fragment.categoryId = value;
		return value;
	}

	public static void reloadCategoryProducts(SteelQuotationFragment fragment) {
		fragment.loadCategoryProducts();
	}

	public static SteelQueryResult.DataBean getProductData(SteelQuotationFragment fragment) {
		return fragment.data;
	}

	public static HomePageBinding getBinding(SteelQuotationFragment fragment) {
		return fragment.binding;
	}

	/**
	 * The DataBean travels as a Serializable argument so it comes back with the fragment's
	 * arguments; loadArgumentsData reads it out again.
	 */
	public static SteelQuotationFragment newInstance(SteelQueryResult.DataBean data) {
		SteelQuotationFragment fragment = new SteelQuotationFragment();
		Bundle args = new Bundle();
		args.putSerializable("data", data);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The binding is inflated on every view creation, and dataLoaded is reset so that onResume
		// loads the arguments into the new views.
		binding = HomePageBinding.inflate(getLayoutInflater());
		dataLoaded = false;
		initViews();
		return binding.getRootLayout();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unsubscribe, unlike clear, leaves the composite unusable, so it waits for onDestroy;
		// onDestroyView only clears it because a new view may be created on the same instance.
		disposables.unsubscribe();
	}

	@Override
	public void onDestroyView() {
		// Bumps requestId first, so callbacks still queued see a stale id. Then it dismisses the
		// popups anchored to views that are about to go. binding becomes null, and every callback
		// checks for that.
		cancelRequest();
		disposables.clear();
		if (filterPopup != null) {
			filterPopup.dismiss();
		}
		if (categoryPopup != null) {
			categoryPopup.dismiss();
		}
		filterPopup = null;
		categoryPopup = null;
		binding = null;
		super.onDestroyView();
	}

	/**
	 * Maps each ad record to an AdLunboData for the banner, treating only is_app_popup equal to 1
	 * as true. On a failed or empty result the banner header is hidden and the plain title is
	 * shown instead.
	 */
	private void onAdsLoaded(AdList list) {
		ArrayList<AdLunboData> adList = new ArrayList<>();
		if (list.success() && ListUtils.isNotEmpty(list.data)) {
			AdLunboData data;
			for (int i = 0; i < list.data.size(); i++) {
				data = new AdLunboData(
						list.data.get(i).id,
						list.data.get(i).pic_url,
						list.data.get(i).name,
						list.data.get(i).link_value,
						list.data.get(i).contact_phone,
						list.data.get(i).is_app_popup == 1,
						list.data.get(i).popup_title,
						list.data.get(i).popup_description,
						list.data.get(i).more_info_url,
						list.data.get(i).wechat_support_url,
						list.data.get(i).customer_service_phone
				);
				adList.add(data);
			}

			binding.banner.setImagesInfo(adList);
			binding.headerOne.setVisibility(View.VISIBLE);
			binding.titleText.setVisibility(View.GONE);
		} else {
			binding.headerOne.setVisibility(View.GONE);
			binding.titleText.setVisibility(View.VISIBLE);
		}
	}

	private void onAdsError(Throwable throwable) {
		throwable.printStackTrace();
		binding.headerOne.setVisibility(View.GONE);
		binding.titleText.setVisibility(View.VISIBLE);
	}

	/**
	 * Handles one category's product list. The result is ignored when the view is gone, when the
	 * request is stale, or when the category row is no longer in the adapter, because itemPos is
	 * needed for the collapse and expand below.
	 */
	private void onProductsLoaded(int requestIdAtSubscribe, SteelQueryResult.SteelCategoryInfo item, String categoryIdAtSubscribe, SteelListResult result) {
		if (binding == null) {
			return;
		}
		if (requestIdAtSubscribe != requestId) {
			return;
		}
		int itemPos = adapter.getData().indexOf(item);
		if (itemPos < 0) {
			return;
		}
		binding.refreshLayout.setRefreshing(false);
		// Any missing piece counts as a failure; the spinner was already stopped above.
		if (result == null || !result.success() || result.data == null || result.data
				.products == null) {
			ToastUtils.show("加载钢铁列表失败");
			return;
		}

		if (result.success()) {
			// With no products and a filter active, the category row is removed and the first
			// remaining category row is loaded instead. Loading therefore walks down the list
			// until one category has data or none remain. Without filters the row is kept and
			// still expanded below with an empty list.
			if (result.data.products.size() == 0) {
				boolean hasFilter = hasAnyFilter();
				if (hasFilter) {
                    adapter.collapse(itemPos);
					item.setSubItems(new ArrayList<>());
					item.isExpend = false;
					adapter.remove(itemPos);
					displayItems.remove(item);

					// 默认选中第一个
					selectedPosition = -1;
					// Category rows are found by type because expanded product rows sit among
					// them. If no category row is left, selectedPosition stays -1 and nothing more
					// loads.
					for (int i = 0; i < adapter.getData().size(); i++) {
						if (adapter.getItem(i) instanceof SteelQueryResult.SteelCategoryInfo) {
                            selectedPosition = i;
							break;
						}
					}

					binding.sectionOne.setVisibility(View.GONE);
					// The empty state shows only when the adapter holds no rows at all.
					showEmptyState(adapter.getData().isEmpty());
					binding.refreshLayout.setRefreshing(false);
					if (selectedPosition >= 0) {
						loadCategoryProducts();
					}
					return;
				} else {
					ToastUtils.show("暂无数据");
				}
			}

			// Header columns are shared by all products of this category. Only header_li entries
			// whose category_id string equals the requested id are kept, and every product gets
			// that same list.
			List<String> list1 = new ArrayList<>();
			List<SteelQueryResult.HeaderBean> header_li = new ArrayList<>();
			if (data.header_li.size() > 0) {
				for (int t = 0; t < data.header_li.size(); t++) {
					if (categoryIdAtSubscribe.equals("" + data.header_li.get(t).category_id)) {
						header_li.add(data.header_li.get(t));
					}
				}
			}
			// Builds the display fields for each product. The title joins the non-empty spec,
			// material, origin and unit with " - ", so spec "12", material "Q235", no origin and
			// unit "t" give "12 - Q235 - t". renew_date is multiplied by 1000 before MM-dd
			// formatting. A change_rate of 0.0123 becomes 1.23 before NumUtils.format, and a "%"
			// is appended.
			for (SteelListResult.DataBean.ProductsBean info : result.data.products) {
				info.header_li = header_li;
				if (StringUtils.isNotEmpty(info.spec)) {
					list1.add(info.spec);
				}
				if (StringUtils.isNotEmpty(info.material)) {
					list1.add(info.material);
				}
				if (StringUtils.isNotEmpty(info.origin)) {
					list1.add(info.origin);
				}
				if (StringUtils.isNotEmpty(info.unit)) {
					list1.add(info.unit);
				}
				info.title = ListUtils.join(list1, " - ");
				String dateStr = DateUtils.formatDate("MM-dd", new Date(info.renew_date * 1000L));
				info.date = dateStr + " " + info.renew_time;
				info.rate = NumUtils.format(info.change_rate * 100.0) + "%";
				info.change = NumUtils.format(info.change_value);
				// list1 is reused for each product, so it must be emptied before the next title is
				// built.
				list1.clear();
			}

			binding.sectionOne.setVisibility(View.GONE);
            // Collapsing before the sub items are replaced removes any rows still shown for the
            // old list; expand then inserts the new ones after itemPos.
            adapter.collapse(itemPos);
			item.setSubItems(new ArrayList<>(result.data.products));
			item.isExpend = true;
			selectedPosition = itemPos;
			showEmptyState(false);
            adapter.notifyDataSetChanged();
            adapter.expand(itemPos);
			dataLoaded = true;
		}
	}

	/**
	 * Applies the same staleness checks as the success path; a failure only stops the spinner and
	 * shows a toast.
	 */
	private void onProductsError(int requestIdAtSubscribe, Throwable throwable) {
		if (binding == null) {
			return;
		}
		if (requestIdAtSubscribe != requestId) {
			return;
		}
		binding.refreshLayout.setRefreshing(false);
		ToastUtils.show("加载钢铁列表失败");
	}

	/**
	 * Tapping the sticky header toggles the selected category's isExpend and clears the flag on
	 * every other category row. It then collapses or expands the row according to its isExpanded
	 * state and swaps the header icon to match.
	 */
	private void onExpandClick(View view) {
		if (adapter.getData().get(currentPosition) instanceof SteelQueryResult.SteelCategoryInfo) {
			SteelQueryResult.SteelCategoryInfo item = (SteelQueryResult.SteelCategoryInfo) adapter.getData().get(selectedPosition);
			item.isExpend = !item.isExpend;
			for (int i = 0; i < adapter.getData().size(); i++) {
				if (adapter.getData().get(i) instanceof SteelQueryResult.SteelCategoryInfo && adapter.getData().get(i) != item) {
					((SteelQueryResult.SteelCategoryInfo) adapter.getData().get(i)).isExpend = false;
				}
			}

			if (item.isExpanded()) {// 展开状态
				binding.iconThird.setImageResource(R.mipmap.icon_spot_to_bottom);
				adapter.collapse(selectedPosition);
				binding.sectionOne.setVisibility(View.GONE);
			} else {// 收缩状态
				binding.iconThird.setImageResource(R.mipmap.icon_spot_to_top);
				adapter.expand(selectedPosition);
			}

			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Pull-to-refresh re-runs the full reload with the current filters.
	 */
	private void onRefresh() {
		reloadData();
	}

	/**
	 * Toggles the adapter between its two value columns. The header text follows the adapter's new
	 * state, and a full redraw applies the change.
	 */
	private void onChangeRateClick(View view) {
		adapter.setShowRate(!adapter.isShowRate());
		if (adapter.isShowRate()) {
			binding.subtitleText.setText("涨幅(%)");
		} else {
			binding.subtitleText.setText("涨跌(%)");
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The click count is reported fire-and-forget, with errors only printed; opening the ad does
	 * not wait for it.
	 */
	private void onAdClick(View view, AdLunboData data) {
		AdvertCenterApi.clickCount(data.getId())
				.subscribeOn(RxSchedulers.io())
				.observeOn(RxSchedulers.mainThread())
				.subscribe(result -> {}, Throwable::printStackTrace);
		SchemeUtils.openAd(requireContext(), data);
	}

	private void hideAds(View view) {
		binding.headerOne.setVisibility(View.GONE);
	}

	/**
	 * Filter-only path. The server returns which category ids match, and those ids pick rows from
	 * the local categoryInfos, keeping its order; server ids that are not in categoryInfos are
	 * dropped. The first matching row becomes selected and its products load.
	 */
	private void onCategoriesLoaded(int requestIdAtSubscribe, SteelCategoryListResult result) {
		if (binding == null) {
			return;
		}
		if (requestIdAtSubscribe != requestId) {
			return;
		}
		if (result == null || !result.success() || result.data == null || result.data.category_ids == null) {
			binding.refreshLayout.setRefreshing(false);
			ToastUtils.show("加载钢铁分类失败");
			return;
		}

		List<SteelQueryResult.SteelCategoryInfo> cus = new ArrayList<>();
		if (result.success()) {
			if (result.data != null && ListUtils.isNotEmpty(result.data.category_ids)) {
				for (SteelQueryResult.SteelCategoryInfo all : categoryInfos) {
					if (result.data.category_ids.contains(all.category_id)) {
						cus.add(all);
					}
				}
			}
		}

		// Replaces the shown rows with only the matching categories, and resets the selection to
		// the first one.
		displayItems.clear();
		displayItems.addAll(cus);
		adapter.setNewData(new ArrayList<>(displayItems));
		selectedPosition = 0;
		if (cus.isEmpty()) {
			binding.refreshLayout.setRefreshing(false);
			showEmptyState(true);
			ToastUtils.show("暂无数据");
			return;
		}

		showEmptyState(false);
		// categoryId mirrors the row at position 0 before its products are requested.
		categoryId = String.valueOf(cus.get(0).category_id);
		loadCategoryProducts();
	}

	private void onCategoriesError(int requestIdAtSubscribe, Throwable throwable) {
		if (binding == null) {
			return;
		}
		if (requestIdAtSubscribe != requestId) {
			return;
		}
		binding.refreshLayout.setRefreshing(false);
		ToastUtils.show("加载钢铁分类失败");
	}

	/**
	 * Opens the category popup. Groups are rebuilt from data.category on every tap, and
	 * buildCategoryGroup refills allCategories along the way, so the clear above must come first
	 * or entries would repeat.
	 */
	private void show(View view) {
		// 重置数据
		allCategories.clear();

		// 转换数据格式
		List<SteelCategoryAdapter.CategoryGroup> groups = new ArrayList<>();
		for (int i = 0; i < data.category.size(); i++) {
			SteelQueryResult.SteelCategoryBean categoryBean = data.category.get(i);
			groups.add(buildCategoryGroup(categoryBean.category_name, categoryBean.category_list));
		}

		// The popup is created once and reused. Later openings only swap in the new groups and
		// keep the listeners set here.
		if (categoryPopup == null) {
			categoryPopup = new CategoryPopup(requireContext(), groups, categoryOption);

			// 设置选择监听器
			categoryPopup.setSelectListener((categories, selectedOption) -> onCategorySelected(categories, selectedOption));

			// 设置关闭监听器
            categoryPopup.setOnDismissListener(() -> resetCategoryArrow());
		} else {
			categoryPopup.updateCategories(groups);
		}

		categoryPopup.showAsDropDown(binding.labelFour);
		binding.labelFour.setCompoundDrawables(null, null, arrowDown, null);
	}

	private void resetProductNameArrow() {
		binding.labelSix.setCompoundDrawables(null, null, arrowUp, null);
	}

	/**
	 * A choice from the product-name popup. The chosen list is stored and joined into the query
	 * string. The label shows the joined text in red, or resets to the grey placeholder when
	 * nothing is chosen. Then the filter badge is refreshed and the data reloads.
	 */
	private void onProductNameSelected(MultiSelectPopup prdNamePopup, List<String> selects) {
		productNames = selects;
		if (ListUtils.isEmpty(selects)) {
			productName = "";
			binding.labelSix.setText("品名");
			binding.labelSix.setTextColor(ColorUtils2.getColor2(R.color.c_979BA5));
		} else {
			productName = ListUtils.join(productNames);
			binding.labelSix.setText(productName);
			binding.labelSix.setTextColor(ColorUtils2.getColor2(R.color.point_red));
		}
		prdNamePopup.dismiss();
		updateFilterState();
		reloadData();
	}

	/**
	 * A new popup is built on every tap, preselected with productNames; arrowDown marks it open
	 * until dismiss restores arrowUp.
	 */
	private void showProductNamePopup(View view) {
		MultiSelectPopup prdNamePopup = new MultiSelectPopup(getContext(), data.product_name, productNames, "品名");
		prdNamePopup.setOnDismissListener(() -> resetProductNameArrow());
		prdNamePopup.setListener((selects) -> onProductNameSelected(prdNamePopup, selects));
		prdNamePopup.setAnchorView(binding.labelSix);
		prdNamePopup.showAtAnchor();
		binding.labelSix.setCompoundDrawables(null, null, arrowDown, null);
	}

	private void resetMarketArrow() {
		binding.labelFive.setCompoundDrawables(null, null, arrowUp, null);
	}

	/**
	 * Same flow as onProductNameSelected, applied to the market filter and labelFive.
	 */
	private void onMarketSelected(MultiSelectPopup marketPopup, List<String> selects) {
		markets = selects;
		if (ListUtils.isEmpty(selects)) {
			market = "";
			binding.labelFive.setText("市场");
			binding.labelFive.setTextColor(ColorUtils2.getColor2(R.color.c_979BA5));
		} else {
			market = ListUtils.join(markets);
			binding.labelFive.setText(market);
			binding.labelFive.setTextColor(ColorUtils2.getColor2(R.color.point_red));
		}
		marketPopup.dismiss();
		updateFilterState();
		reloadData();
	}

	/**
	 * Builds a fresh popup on every tap, preselected with the current markets.
	 */
	private void showMarketPopup(View view) {
		MultiSelectPopup marketPopup = new MultiSelectPopup(getContext(), data.market, markets, "市场");
		marketPopup.setOnDismissListener(() -> resetMarketArrow());
		marketPopup.setListener((selects) -> onMarketSelected(marketPopup, selects));
		marketPopup.setAnchorView(binding.labelFive);
		marketPopup.showAtAnchor();
		binding.labelFive.setCompoundDrawables(null, null, arrowDown, null);
	}

	private void resetSpecArrow() {
		binding.labelSeven.setCompoundDrawables(null, null, arrowUp, null);
	}

	/**
	 * Same flow as onProductNameSelected, applied to the spec filter and labelSeven.
	 */
	private void onSpecSelected(MultiSelectPopup specPopup, List<String> selects) {
		specs = selects;
		if (ListUtils.isEmpty(selects)) {
			spec = "";
			binding.labelSeven.setText("规格");
			binding.labelSeven.setTextColor(ColorUtils2.getColor2(R.color.c_979BA5));
		} else {
			spec = ListUtils.join(specs);
			binding.labelSeven.setText(spec);
			binding.labelSeven.setTextColor(ColorUtils2.getColor2(R.color.point_red));
		}
		specPopup.dismiss();
		updateFilterState();
		reloadData();
	}

	/**
	 * Builds a fresh popup on every tap, preselected with the current specs.
	 */
	private void showSpecPopup(View view) {
		MultiSelectPopup specPopup = new MultiSelectPopup(getContext(), data.spec, specs, "规格");
		specPopup.setOnDismissListener(() -> resetSpecArrow());
		specPopup.setListener((selects) -> onSpecSelected(specPopup, selects));
		specPopup.setAnchorView(binding.labelSeven);
		specPopup.showAtAnchor();
		binding.labelSeven.setCompoundDrawables(null, null, arrowDown, null);
	}

	/**
	 * Reads the combined filter popup's result. Only group rows are processed; child rows are
	 * skipped because each group already holds its children. A group's selected child texts become
	 * that filter's list, matched by the group title. Material and origin have no label of their
	 * own, so only their values change.
	 */
	private void onFilterConfirmed(List<MultiItemEntity> result, LinkedHashMap<String, Integer> options) {
		for (MultiItemEntity oneLevelItem : result) {
			if (oneLevelItem instanceof SteelExpandAdapter.ExpandChildItem) {
				continue;
			}
			SteelExpandAdapter.GroupItem item = (SteelExpandAdapter.GroupItem) oneLevelItem;
			List<String> selects = new ArrayList<>();
			for (SteelExpandAdapter.ExpandChildItem child : item.getSubItems()) {
				if (child.selected) {
					selects.add(child.text);
				}
			}
			// These titles must equal the ones passed to buildExpandGroup in showFilterPopup; an
			// unknown title changes nothing.
			switch (item.title) {
			case "品名":
				productNames = selects;
				if (ListUtils.isEmpty(selects)) {
					productName = "";
					binding.labelSix.setText("品名");
					binding.labelSix.setTextColor(ColorUtils2.getColor2(R.color.c_979BA5));
				} else {
					productName = ListUtils.join(productNames);
					binding.labelSix.setText(productName);
					binding.labelSix.setTextColor(ColorUtils2.getColor2(R.color.point_red));
				}
				break;

			case "市场":
				markets = selects;
				if (ListUtils.isEmpty(selects)) {
					market = "";
					binding.labelFive.setText("市场");
					binding.labelFive.setTextColor(ColorUtils2.getColor2(R.color.c_979BA5));
				} else {
					market = ListUtils.join(markets);
					binding.labelFive.setText(market);
					binding.labelFive.setTextColor(ColorUtils2.getColor2(R.color.point_red));
				}
				break;

			case "规格":
				specs = selects;
				if (ListUtils.isEmpty(selects)) {
					spec = "";
					binding.labelSeven.setText("规格");
					binding.labelSeven.setTextColor(ColorUtils2.getColor2(R.color.c_979BA5));
				} else {
					spec = ListUtils.join(specs);
					binding.labelSeven.setText(spec);
					binding.labelSeven.setTextColor(ColorUtils2.getColor2(R.color.point_red));
				}
				break;

			case "材质":
				materials = selects;
				if (ListUtils.isEmpty(selects)) {
					material = "";
				} else {
					material = ListUtils.join(materials);
				}
				break;

			case "产地":
				origins = selects;
				if (ListUtils.isEmpty(selects)) {
					origin = "";
				} else {
					origin = ListUtils.join(origins);
				}
				break;
			}
		}

		// The reload starts before the popup is dismissed. selectedOptions is only read when the
		// popup is first built.
		updateFilterState();
		reloadData();

		filterPopup.dismiss();
		selectedOptions = options;
	}

	/**
	 * Only filters for which data offers a non-empty value list get a group, so the popup can show
	 * anywhere from zero to five groups, each preselecting the current list.
	 */
	private void showFilterPopup(View view) {
		List<MultiItemEntity> list = new ArrayList<>();
		if (ListUtils.isNotEmpty(data.product_name)) {
			list.add(buildExpandGroup("品名", data.product_name, productNames));
		}
		if (ListUtils.isNotEmpty(data.market)) {
			list.add(buildExpandGroup("市场", data.market, markets));
		}
		if (ListUtils.isNotEmpty(data.spec)) {
			list.add(buildExpandGroup("规格", data.spec, specs));
		}
		if (ListUtils.isNotEmpty(data.product_material)) {
			list.add(buildExpandGroup("材质", data.product_material, materials));
		}
		if (ListUtils.isNotEmpty(data.origin)) {
			list.add(buildExpandGroup("产地", data.origin, origins));
		}

		if (filterPopup == null) {
			filterPopup = new SteelFilterPopup(getActivity(), list, selectedOptions);
			filterPopup.setOnConfirmListener((result, options) -> onFilterConfirmed(result, options));
		} else {
			filterPopup.setData(list);
		}
		filterPopup.showAsDropDown(binding.sectionThree);
	}

    /**
     * 按筛选条件查询分类列表
     *
     * @param requestIdAtSubscribe 发起请求时的请求序号
     */
    public final void loadProductsByBreed(int requestIdAtSubscribe) {
        // The id passed in is captured so the callbacks can detect a newer request; reloadData
        // passes the id just after cancelRequest bumped it.
        final int listRequestId = requestIdAtSubscribe;
        request = SpotApi.fetchSteelCategoryList(
                data.product_breed,
                productName,
                material,
                spec,
                market,
                origin
        ).subscribe(result -> onCategoriesLoaded(listRequestId, result),
                throwable -> onCategoriesError(listRequestId, throwable));
    }

    /**
     * Handles a choice in the category popup. Ids that are not among categoryInfos just close the
     * popup. Choosing the id that is already selected clears the category filter and shows every
     * category again. Choosing another id looks up its option name in allCategories and narrows
     * the list to the matching rows. Both paths end in reloadData, which rebuilds the rows from
     * selectedCategoryId.
     */
    private void onCategorySelected(List<?> categories, String selectedCategoryId) {
		boolean match = false;
		for (SteelQueryResult.SteelCategoryInfo categoryInfo : categoryInfos) {
			if (String.valueOf(categoryInfo.category_id).equals(selectedCategoryId)) {
				match = true;
				break;
			}
		}
		if (!match) {
			categoryPopup.dismiss();
			return;
		}

		boolean hadCategoryFilter = selectedCategoryId.equals(this.selectedCategoryId);
		if (hadCategoryFilter) {
			// 取消选中
			this.selectedCategoryId = "";
			this.categoryOption = "";
			this.categoryId = "";
			binding.labelFour.setText("分类");
			binding.labelFour.setTextColor(ColorUtils2.getColor2(R.color.c_979BA5));

			// categoryId was cleared above but is set again to the first category, so a load has a
			// target.
			categoryId = categoryInfos.isEmpty() ? "" : String.valueOf(categoryInfos.get(0).category_id);
			selectedPosition = 0;
			displayItems.clear();
			displayItems.addAll(categoryInfos);
			adapter.setNewData(displayItems);
		} else {
			// 查找选中的分类选项
			categoryId = "";
			categoryOption = "";
			for (int t = 0; t < allCategories.size(); t++) {
				if (selectedCategoryId.equals(String.valueOf(allCategories.get(t).category_id))) {
					categoryId = String.valueOf(allCategories.get(t).category_id);
					categoryOption = allCategories.get(t).category_option;
					break;
				}
			}

			// 更新标签
			if (this.categoryId.equals("")) {
				binding.labelFour.setText("分类");
				binding.labelFour.setTextColor(ColorUtils2.getColor2(R.color.c_979BA5));
			} else {
				binding.labelFour.setText(this.categoryOption);
				binding.labelFour.setTextColor(ColorUtils2.getColor2(R.color.point_red));

				List<SteelQueryResult.SteelCategoryInfo> cus = new ArrayList<>();
				for (int t = 0; t < categoryInfos.size(); t++) {
					if (String.valueOf(categoryInfos.get(t).category_id).equals(this.categoryId)) {
						cus.add(categoryInfos.get(t));
					}
				}

				// With no matching row the method returns before reloadData, so nothing is
				// reloaded.
				if (cus.isEmpty()) {
					return;
				}

				// selectedCategoryId is set only once a matching row exists; reloadData reads it
				// to filter categoryInfos.
				this.selectedCategoryId = this.categoryId;

				cus.get(0).isExpend = true;
				this.categoryOption = cus.get(0).category_option;
				this.categoryId = "" + cus.get(0).category_id;

				// 默认选中第一个品类
				selectedPosition = 0;

				displayItems.clear();
				displayItems.addAll(cus);
				adapter.setNewData(displayItems);
			}
		}

		// 重新加载数据
		reloadData();

		categoryPopup.dismiss();
	}

	private void resetCategoryArrow() {
		binding.labelFour.setCompoundDrawables(null, null, arrowUp, null);
	}

	/**
	 * A filter counts as unset when its list is empty. With all five lists empty the label and
	 * icon turn grey; otherwise they turn red.
	 */
	public final void updateFilterState() {
		boolean hasProductName = productNames.isEmpty();
		boolean hasMaterial = materials.isEmpty();
		boolean hasSpec = specs.isEmpty();
		boolean hasMarket = markets.isEmpty();
		boolean hasOrigin = origins.isEmpty();

		if (hasProductName && hasMaterial && hasSpec && hasMarket && hasOrigin) {
			binding.labelTwo.setTextColor(ColorUtils2.getColor2(R.color.c_686F7D));
			binding.badgeIcon.setImageResource(R.mipmap.steel_filter);
		} else {
			binding.labelTwo.setTextColor(ColorUtils2.getColor2(R.color.point_red));
			binding.badgeIcon.setImageResource(R.mipmap.steel_filter_red);
		}
	}

	/**
	 * Does nothing without a view. Showing the empty text hides both the list and the sticky
	 * header. Hiding it only brings back the list, leaving the header to the scroll listener.
	 */
	public final void showEmptyState(boolean show) {
		if (binding == null) {
			return;
		}
		binding.priceText.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			binding.sectionOne.setVisibility(View.GONE);
			binding.refreshLayout.setVisibility(View.GONE);
		} else {
			binding.refreshLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * labelFour opens the single-choice category popup and sectionThree the combined filter popup;
	 * each of the other labels opens one multi-select popup.
	 */
	public final void bindFilterClicks() {
		binding.labelSix.setOnClickListener(this::showProductNamePopup);
		binding.labelFive.setOnClickListener(this::showMarketPopup);
		binding.labelSeven.setOnClickListener(this::showSpecPopup);
		binding.sectionThree.setOnClickListener(this::showFilterPopup);// 多选筛选
		binding.labelFour.setOnClickListener(this::show);// 单选分类
	}

	/**
	 * Runs before every load. Incrementing requestId invalidates callbacks already queued even if
	 * unsubscribe is too late to stop them. The spinner is stopped here because the caller may not
	 * start another load.
	 */
	public final void cancelRequest() {
		requestId++;
		if (request != null) {
			request.unsubscribe();
			request = null;
		}
		if (binding != null) {
			binding.refreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Skips the ad request when SpUtils holds a time for this key that falls on today; a stored
	 * time of 0 or less never skips.
	 */
	public final void loadAds() {
		cacheKey = "行情-钢铁-" + data.product_breed;
		long lastTime = SpUtils.getLong(SpUtils.cacheTimeKeyPrefix + cacheKey);
		if (lastTime > 0 && DateUtils.isToday(lastTime)) {
			return;
		}

		Subscription subscribe = AdApi.fetchAdPosition(cacheKey)
				.subscribeOn(RxSchedulers.io())
				.subscribe(this::onAdsLoaded, throwable -> onAdsError(throwable));

		disposables.add(subscribe);
	}

	/**
	 * Loads products for the row at selectedPosition. Out-of-range or non-category positions
	 * return early, leaving the spinner as it was. The row and its id are captured, so the
	 * callback can find the row again and filter headers for this category even if the selection
	 * changes meanwhile.
	 */
	public final void loadCategoryProducts() {
		if (binding == null || selectedPosition < 0 || selectedPosition >= adapter.getData().size() || !(adapter.getItem(selectedPosition) instanceof SteelQueryResult.SteelCategoryInfo)) {
			return;
		}

		cancelRequest();
		final int listRequestId = requestId;
		binding.refreshLayout.setRefreshing(true);

		final SteelQueryResult.SteelCategoryInfo item = (SteelQueryResult.SteelCategoryInfo) adapter.getItem(selectedPosition);
		final String categoryIdAtSubscribe = String.valueOf(item.category_id);
		request = SpotApi
				.fetchSteelList(
						data.product_breed,
						productName,
						material,
						spec,
						market,
						origin,
						categoryIdAtSubscribe,
						page,
						pageSize
				)
				.subscribe(result -> onProductsLoaded(listRequestId, item, categoryIdAtSubscribe, result),
						throwable -> onProductsError(listRequestId, throwable));
	}

	/**
	 * Builds one popup group and marks the item whose id equals selectedCategoryId as checked. As
	 * a side effect it appends the group's infos to allCategories, which onCategorySelected later
	 * searches.
	 */
	public final SteelCategoryAdapter.CategoryGroup buildCategoryGroup(String title, List<SteelQueryResult.SteelCategoryInfo> categoryInfos) {
		SteelCategoryAdapter.CategoryGroup group = new SteelCategoryAdapter.CategoryGroup(title);
		group.expanded = true;
		for (SteelQueryResult.SteelCategoryInfo categoryInfo : categoryInfos) {
			SteelCategoryAdapter.CategoryItem item = new SteelCategoryAdapter.CategoryItem(categoryInfo.category_option, String.valueOf(categoryInfo.category_id).equals(selectedCategoryId));
			item.id = String.valueOf(categoryInfo.category_id);
			group.children.add(item);
		}
		if (group.children == null) {
			group.children = new ArrayList<>();
		}

		allCategories.addAll(categoryInfos);
		return group;
	}

	/**
	 * Builds one expandable filter group; each child starts selected when its text is in the
	 * current selection list.
	 */
	public final SteelExpandAdapter.GroupItem buildExpandGroup(String title, List<String> items, List<String> selected) {
		SteelExpandAdapter.GroupItem group = new SteelExpandAdapter.GroupItem(title);
		for (String text : items) {
			group.addSubItem(new SteelExpandAdapter.ExpandChildItem(text, selected.contains(text)));
		}
		if (group.getSubItems() == null) {
			group.setSubItems(new ArrayList<>());
		}
		return group;
	}

	/**
	 * A category choice also counts as a filter here, so onProductsLoaded may drop empty
	 * categories; the filter-only query depends on hasSelectedFilters alone.
	 */
	public final boolean hasAnyFilter() {
		return !selectedCategoryId.isEmpty() || hasSelectedFilters();
	}

	public final boolean hasSelectedFilters() {
		return !productNames.isEmpty() || !materials.isEmpty() || !specs.isEmpty() || !markets.isEmpty() || !origins.isEmpty();
	}

    /**
     * Reads the argument bundle into data and rebuilds categoryInfos. When no group holds any
     * category, it goes straight to reloadData. Otherwise the first category starts selected and
     * expanded, and the rows are shown before reloadData resets and refetches them.
     */
    public final void loadArgumentsData() {
        // 接收传入的数据对象
        data = (SteelQueryResult.DataBean) getArguments().getSerializable("data");
        if (data != null) {
            categoryInfos.clear();
            displayItems = new ArrayList<>();
            // Whether sectionTwo shows depends only on comparing the breed number with this
            // literal.
            binding.sectionTwo.setVisibility("010".equals(data.product_breed_no) ? View.GONE : View.VISIBLE);
            if (!data.category.isEmpty()) {
                for (int t = 0; t < data.category.size(); t++) {
                    categoryInfos.addAll(data.category.get(t).category_list);
                }

                if (categoryInfos.isEmpty()) {
                    reloadData();
                    return;
                }

                displayItems.addAll(categoryInfos);

                // 默认选中第一个类目
                categoryInfos.get(0).isExpend = true;
                categoryId = "" + categoryInfos.get(0).category_id;

                // 默认选中第一个品类
                selectedPosition = 0;
                adapter.setNewData(displayItems);
            }
            reloadData();
        }
    }

    /**
     * Called from onCreateView before any data arrives. It sets up the blurred header background,
     * the arrow drawables, the adapter with its row callbacks, the sticky-header scroll listener
     * and every click handler.
     */
    public final void initViews() {
        View inflate = TwoImageItemBinding.inflate(getLayoutInflater()).getRootView();
        Bitmap blurredBitmap = BitmapUtils.createBlurred(inflate, requireActivity());
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), blurredBitmap);
        // CLAMP across and REPEAT down stretches the blurred bitmap's edge pixels across the width
        // and tiles the bitmap down the height.
        bitmapDrawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);
        bitmapDrawable.setDither(true);
        binding.headerTwo.setBackgroundDrawable(bitmapDrawable);
        arrowDown = getResources().getDrawable(R.mipmap.jiantou_hui_shang);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set here or the
        // arrow would be drawn with zero size.
        arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());

        arrowUp = getResources().getDrawable(R.mipmap.jiantou_hui_xia);
        arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth(), arrowUp.getMinimumHeight());

        binding.listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NewSpotListAdapter(new ArrayList<MultiItemEntity>());
        // 添加自定义适配器回调
        adapter.setSteelListener(new OnSteelItemListener() {
            @Override
            public void onCategoryClick(SteelQueryResult.SteelCategoryInfo categoryInfo, int position, boolean isExpand) {

                cancelRequestFor(SteelQuotationFragment.this);
                // 展开，收缩的更新
                int otherPosition = -1;
                for (int k = 0; k < getAdapter(SteelQuotationFragment.this).getData().size(); k++) {
                    if (getAdapter(SteelQuotationFragment.this).getData().get(k) instanceof SteelQueryResult.SteelCategoryInfo) {
                        if (k == position) {
                            ((SteelQueryResult.SteelCategoryInfo) getAdapter(SteelQuotationFragment.this).getData().get(k)).isExpend =
                                    !((SteelQueryResult.SteelCategoryInfo) getAdapter(SteelQuotationFragment.this).getData().get(k)).isExpend;
                        } else {
                            ((SteelQueryResult.SteelCategoryInfo) getAdapter(SteelQuotationFragment.this).getData().get(k)).isExpend = false;
                            if (((SteelQueryResult.SteelCategoryInfo) getAdapter(SteelQuotationFragment.this).getData().get(k)).isExpanded()) {
                                otherPosition = k;
                            }
                        }
                    }
                }
                if (otherPosition > -1) {
                    getAdapter(SteelQuotationFragment.this).collapse(otherPosition);
                }

                // 选中点击的品类
                setSelectedPosition(SteelQuotationFragment.this, getAdapter(SteelQuotationFragment.this).getData().indexOf(categoryInfo));
                if (getSelectedPosition(SteelQuotationFragment.this) < 0) {
                    return;
                }

                setCategoryId(SteelQuotationFragment.this, String.valueOf(categoryInfo.category_id));

                if (categoryInfo.isExpanded()) {// 展开状态
                    getAdapter(SteelQuotationFragment.this).collapse(getSelectedPosition(SteelQuotationFragment.this));
                    categoryInfo.isExpend = false;
                } else if (!isExpand) {
                    getAdapter(SteelQuotationFragment.this).expand(getSelectedPosition(SteelQuotationFragment.this));
                    categoryInfo.isExpend = true;
                }

                if (isExpand) {
                    setCategoryId(SteelQuotationFragment.this, "" + categoryInfo.category_id);
                    reloadCategoryProducts(SteelQuotationFragment.this);
                }
            }

            @Override
            public void onProductClick(SteelListResult.DataBean.ProductsBean product, int position) {

                SteelQueryResult.SteelCategoryInfo item = (SteelQueryResult.SteelCategoryInfo) getAdapter(SteelQuotationFragment.this).getItem(getSelectedPosition(SteelQuotationFragment.this));
                //列表预览数据
                ArrayList<QuotationDetailsStartBean> quotationDetailsStartBeanList = new ArrayList<>();
                if (item != null) {
                    //列表数据
                    List<SteelListResult.DataBean.ProductsBean> listTrend = item.getSubItems();
                    for (SteelListResult.DataBean.ProductsBean listTrendItem : listTrend) {
                        QuotationDetailsStartBean data = new QuotationDetailsStartBean(listTrendItem.product_id, 1);
                        quotationDetailsStartBeanList.add(data);
                    }
                    Quotation_detailsControlActivity.startMetal(requireContext(),
                            quotationDetailsStartBeanList.get(position - getSelectedPosition(SteelQuotationFragment.this) - 1).productId,
                            quotationDetailsStartBeanList.get(position - getSelectedPosition(SteelQuotationFragment.this) - 1).premiumId,
                            quotationDetailsStartBeanList.get(position - getSelectedPosition(SteelQuotationFragment.this) - 1).instrumentId,
                            quotationDetailsStartBeanList.get(position - getSelectedPosition(SteelQuotationFragment.this) - 1).itemType,
                            quotationDetailsStartBeanList,
                            true,
                            getProductData(SteelQuotationFragment.this).product_breed);
                }
            }
        });
        binding.listView.setAdapter(adapter);
        // 滚动监听，title悬停
        binding.listView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                    int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Keeps the sticky header in step with the first visible row. An expanded category
            // shows its name and option with the collapse icon, a collapsed one hides the header,
            // and a product row forces it visible.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (getAdapter(SteelQuotationFragment.this).getData().size() > 0
                        && mLayoutManager.findFirstVisibleItemPosition() >= 0
                        && mLayoutManager.findFirstVisibleItemPosition() < getAdapter(SteelQuotationFragment.this).getData().size()) {
                    if (getAdapter(SteelQuotationFragment.this).getData().get(mLayoutManager.findFirstVisibleItemPosition()) instanceof SteelQueryResult.SteelCategoryInfo) {
                        SteelQueryResult.SteelCategoryInfo qlsTradeUpBean = (SteelQueryResult.SteelCategoryInfo) getAdapter(SteelQuotationFragment.this).getData().get(mLayoutManager.findFirstVisibleItemPosition());
                        if (qlsTradeUpBean != null) {
                            if (qlsTradeUpBean.isExpend) {
                                getBinding(SteelQuotationFragment.this).labelOne.setText(qlsTradeUpBean.category
                                + "-" + qlsTradeUpBean.category_option);
                                getBinding(SteelQuotationFragment.this).iconThird.setImageResource(R.mipmap.icon_spot_to_bottom);
                                getBinding(SteelQuotationFragment.this).sectionOne.setVisibility(View.VISIBLE);
                            } else {
                                getBinding(SteelQuotationFragment.this).iconThird.setImageResource(R.mipmap.icon_spot_to_top);
                                getBinding(SteelQuotationFragment.this).sectionOne.setVisibility(View.GONE);
                            }
                        }
                    } else if (getAdapter(SteelQuotationFragment.this).getData().get(mLayoutManager.findFirstVisibleItemPosition()) instanceof SteelListResult.DataBean.ProductsBean) {
                        // 当前可见是 ProductsBean，说明当前展开了子项目
                        if (getBinding(SteelQuotationFragment.this).sectionOne.getVisibility() == View.GONE) {
                            getBinding(SteelQuotationFragment.this).sectionOne.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // 分类标题，点击收缩和展开
        binding.sectionOne.setOnClickListener(this::onExpandClick);

        // 刷新 
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        // Sets the pull distance, 200, that the refresh layout needs before it triggers a refresh.
        binding.refreshLayout.setDistanceToTriggerSync(200);

        // 涨跌(%)点击
        binding.subtitleText.setOnClickListener(this::onChangeRateClick);

        // 广告图片的点击
        binding.banner.setOnItemClickListener(this::onAdClick);

        // 关闭广告
        binding.iconSecond.setOnClickListener(this::hideAds);

        // 筛选的框
        bindFilterClicks();
    }

    /**
     * dataLoaded stays false until products appear, so coming back to the fragment before then
     * retries loading from the arguments.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 数据未加载时才加载
        if (!dataLoaded) {
            loadArgumentsData();
        }
    }
    
    /**
     * Full rebuild. It cancels the current load, collapses and empties every category, keeps only
     * the rows matching selectedCategoryId, restarts the ads, and picks a loader. Example: with no
     * category chosen and a market filter set, loadCustomerSales is true, so no rows are shown
     * locally and loadProductsByBreed asks the server which categories match. With no filters at
     * all, the first category row loads directly.
     */
    @Override
    public void reloadData() {
        if (binding == null || data == null) {
            return;
        }
		cancelRequest();

		// A fresh list rather than clear, so the list the adapter may have received earlier is
		// left untouched.
		displayItems = new ArrayList<>();

		showEmptyState(false);

		boolean hasSelectedFilters = hasSelectedFilters();

		// 未选分类但有筛选条件时，改为按筛选条件查询分类
		boolean loadCustomerSales = selectedCategoryId.isEmpty() && hasSelectedFilters;

		// 收缩
		for (SteelQueryResult.SteelCategoryInfo item : categoryInfos) {
			item.setExpanded(false);
			item.isExpend = false;
			// Sub items are dropped so that old products cannot reappear when a row expands before
			// its new list arrives.
			item.setSubItems(new ArrayList<>());

			// 按所选分类过滤显示
			boolean filtered1 = !loadCustomerSales
					&& (selectedCategoryId.isEmpty()
					|| selectedCategoryId.equals(String.valueOf(item.category_id)));
			if (filtered1) {
				displayItems.add(item);
			}
		}

		adapter.setNewData(new ArrayList<>(displayItems));

		binding.sectionOne.setVisibility(View.GONE);
		// The row set was replaced, so the list returns to the top before loading.
		binding.listView.scrollToPosition(0);
		binding.refreshLayout.setRefreshing(true);
		loadAds();

		page = 1;

		// 分类选项为空，并且没有过滤器，说明所有的品类都没有数据，直接弹出，空布局
		selectedPosition = 0;
		// An empty adapter means the empty state, unless the filter-only query is about to supply
		// the rows.
		if (adapter.getData().size() > 0) {
			categoryId = String.valueOf(((SteelQueryResult.SteelCategoryInfo) adapter.getData().get(0)).category_id);
		} else {
			if (!loadCustomerSales) {
				showEmptyState(true);
				binding.refreshLayout.setRefreshing(false);
				return;
			}
		}

        if (!selectedCategoryId.isEmpty()) {
            loadCategoryProducts();
        } else {
            if (hasSelectedFilters) {
                //多选，直接查询得到
                loadProductsByBreed(requestId);
			} else {
				loadCategoryProducts();
			}
		}
    }

    /**
     * Callbacks through which the list adapter reports row taps; the boolean tells onCategoryClick
     * whether to fetch the row's products.
     */
    public interface OnSteelItemListener {
        void onCategoryClick(SteelQueryResult.SteelCategoryInfo qlsTradeUpBean, int position, boolean isExpanded);

        void onProductClick(SteelListResult.DataBean.ProductsBean product, int index);
    }
}
