/*
 * Hosts a three-tab quotation screen whose ViewPager pages are JgjcZixuanFragment,
 * QuotationCompareFragment and QuotationJgjcFragment, picked by each title's type code. On
 * creation it builds the tabs and starts two asynchronous loads: the futures types fill the 进口盈亏
 * item list, and the structure-spread info fills the 结构基差 list. It then opens page 1. Page swipes
 * run onTabSelected, and clicks on the item strip run selectItem; both share currentIndex, dataMap
 * and the per-tab selectedIndexes and scrollPositions arrays. The chosen item's contract list is
 * written into the visible child fragment's arguments and passed to reloadWithIds.
 */
package com.lanlenix.quotation.activity;

import com.lanlenix.R;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.collection.ArrayMap;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanlenix.api.DataManager;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.api.remote.service.ClosingDetailsApi;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.search.QuotaSearchActivity;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.model.Quotation_main.JgjcInfo;
import com.lanlenix.model.Quotation_main.QuotationTItleData;
import com.lanlenix.model.Quotation_main.Quotation_Typers;
import com.lanlenix.model.Quotation_main.Quotation_typesFutures;
import com.lanlenix.quotation.adapter.BaseQuoPagerAdapter;
import com.lanlenix.quotation.fragment.BaseQuoFragment;
import com.lanlenix.quotation.fragment.JgjcZixuanFragment;
import com.lanlenix.quotation.fragment.QuotationCompareFragment;
import com.lanlenix.quotation.fragment.QuotationFragment;
import com.lanlenix.quotation.fragment.QuotationJgjcFragment;
import com.lanlenix.utils.EventTracker;
import com.lanlenix.utils.ResourceUtil;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.TitleChangeView;
import com.lanlenix.view.other.SmmTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;

/**
 * 行情 - 自选盈亏、进口盈亏、结构基差 标签页
 */
public class JgjcFragment extends BaseFragment {
    /**
     * TabSelectListener reads this field to move the pager when a tab is clicked.
     */
    ViewPager                                     viewPager;
    private SmmTabLayout tabLayout;
    private View                                  listContainer;
    private TitleChangeView                       titleChangeView;
    private View                                  actionView;
    private View                                  rootView;
    private JgjcPagerAdapter                      pagerAdapter;
    private View maskView;
    /**
     * Stays false until initData finishes, so the onTabSelected call made during setup only
     * updates the tabs and item strip and never refreshes or reloads a child page.
     */
    private boolean ready;

    /**
     * Holds the chosen item of the item strip for each tab, indexed by tab position. Its three
     * entries match the three titles added in setupTabs, and every entry starts at the first item.
     */
    private int[] selectedIndexes = new int[]{0, 0, 0};
    /**
     * Holds the horizontal scroll of titleChangeView for each tab. It is saved when a tab is left
     * and restored by setupTitleChange when the tab is shown again.
     */
    private int[] scrollPositions = new int[]{0, 0, 0};

    /**
     * Position of the tab now shown; it indexes titles, selectedIndexes and scrollPositions.
     */
    int currentIndex = 0;
    /**
     * Maps a tab name to its item list. A null value or missing key means the tab shows no item
     * strip. 自选盈亏 is stored as null; the other two lists arrive later from handleFuturesData and
     * loadStructureSpread.
     */
    private Map<String, List<Quotation_Typers.Datas>> dataMap;
    List<QuotationTItleData> titles;
    /**
     * Collects Rx subscriptions so onDestroy can cancel a structure-spread request that is still
     * pending.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared again because onCreateView can run more than once for the same fragment
        // instance, and initData sets it back to true only after setup.
        ready = false;
        rootView = inflater.inflate(R.layout.quotation_main_jgjc, null);
        Logger.debug("onCreateView onCreateView onCreateView onCreateView");
        initViews();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the structure-spread subscription so its callback cannot write into dataMap
        // after the fragment is destroyed.
        subscriptions.unsubscribe();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, it notifies DataManager, forces a refresh of the
        // visible child page with true, and records a page view.
        if (!hidden) {
            DataManager.getInstance().onVisible();
            if (currentFragment() != null)
                currentFragment().refresh(true);
            EventTracker.getInstance().trackPage(getActivity(), "结构基差");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, only page 0 (自选盈亏) is refreshed, and with false rather than the forced
        // refresh used in onHiddenChanged.
        if (viewPager.getCurrentItem() == 0 && currentFragment() != null)
            currentFragment().refresh(false);
    }

    private void initViews() {
        viewPager = rootView.findViewById(R.id.quotation_main_jgjc_pager);
        tabLayout = rootView.findViewById(R.id.quotation_main_jgjc_tabs);
        listContainer = rootView.findViewById(R.id.quotation_main_jgjc_title_change_layout);
        titleChangeView = rootView.findViewById(R.id.quotation_main_jgjc_title_change);
        actionView = rootView.findViewById(R.id.quotation_layout_btn_action);
        maskView = rootView.findViewById(R.id.action_center_mask_view);
        // The null check covers a click that arrives after the fragment has been detached from its
        // activity.
        rootView.findViewById(R.id.quotation_main_jgjc_search).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity != null)
                ActivityUtils.startActivity(activity, QuotaSearchActivity.class);
        });
        // A swipe calls onTabSelected, a tab click moves the pager (which then fires
        // onPageSelected), and an item-strip click calls selectItem.
        viewPager.addOnPageChangeListener(new PagerChangeListener(this));
        tabLayout.addOnTabSelectedListener(new TabSelectListener(this));
        titleChangeView.setOnTitleItemCLickListener(new TitleItemClickListener(this));
        // The mask shows only through setMaskVisible.
        maskView.setVisibility(View.GONE);
    }

    /**
     * The adapter is attached before setupTabs because setupTabs notifies it. Both loads return
     * later, so their lists are missing during the onTabSelected(1) call here; that call still
     * sets currentIndex, the selected tab and the strip for page 1.
     */
    private void initData() {
        titles = new ArrayList<>();
        dataMap = new ArrayMap<>();
        pagerAdapter = new JgjcPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        setupTabs();
        loadInitialData();
        loadStructureSpread();
        viewPager.setCurrentItem(1);
        onTabSelected(1);
        ready = true;
    }

    private void setupTabs() {
        // The numbers 5, 7 and 10 choose the page class in JgjcPagerAdapter.getItem. The order
        // here sets both the tab order and the page order.
        titles.add(new QuotationTItleData("自选盈亏", 5));
        titles.add(new QuotationTItleData("进口盈亏", 7));
        titles.add(new QuotationTItleData("结构基差", 10));
        // Storing null keeps 自选盈亏 without an item strip in onTabSelected.
        dataMap.put("自选盈亏", null);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabIndicatorWidth(30);
        tabLayout.setDrawIndicatorbackground(false);
        // One tab is added per title, in the same order as the pager pages, so tab index and page
        // position match.
        for (int i = 0; i < titles.size(); i++) {
            SmmTabLayout.Tab tab = tabLayout.newTab();
            tab.setText(titles.get(i).name);
            tabLayout.addTab(tab);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    private void loadInitialData() {
        NetworkRequest.getFuturesTypes(new DataLoadSuccessListener(this), new DataLoadErrorListener(this));
    }

    private void loadStructureSpread() {
        // For each entry with jgjc_items, every compare's final_instr is joined into one
        // comma-separated contract list; for example, compares A, B and C give "A,B,C". The list
        // is stored only when code is 0 and data is non-empty, and errors are ignored, so the
        // previous value stays. Nothing is redrawn here; the strip picks up the list on the next
        // onTabSelected.
        Subscription subscribe = ClosingDetailsApi.getJgjcInfo(true).subscribe(r -> {
                    JgjcInfo info = (JgjcInfo) r.result;
                    if (info.code == 0 && ListUtils.isNotEmpty(info.data)) {
                        List<Quotation_Typers.Datas> typersDatas = new ArrayList<>();
                        for (JgjcInfo.DataBean dataBean : info.data) {
                            if (dataBean.info != null && ListUtils.isNotEmpty(dataBean.info.jgjc_items)) {
                                StringBuffer buffer = new StringBuffer();
                                for (JgjcInfo.DataBean.InfoBean.JgjcItemsBean item : dataBean.info.jgjc_items) {
                                    for (JgjcInfo.DataBean.InfoBean.JgjcItemsBean.ComparesBean compare : item.compares) {
                                        buffer.append(compare.final_instr).append(",");
                                    }
                                }
                                // Removes the trailing comma. The length check covers entries
                                // whose items have no compares, which leaves an empty contract
                                // list.
                                if (buffer.length() > 0) {
                                    buffer.deleteCharAt(buffer.length() - 1);
                                }
                                // Items built here use id -1, are not classified and carry type
                                // 10. The entry name serves as both the key and the display name.
                                Quotation_Typers.Datas data = new Quotation_Typers.Datas(dataBean.name, -1, false, dataBean.name, buffer.toString(), 10);
                                typersDatas.add(data);
                            }
                        }
                        dataMap.put("结构基差", typersDatas);
                    }
                },
                th -> {
                });
        subscriptions.add(subscribe);
    }

    /**
     * Stores index as the current tab's choice and clamps it to the last item when it is out of
     * range; for example, 5 on a 3-item list becomes 2. It then writes the item into the visible
     * page's arguments and reloads that page. If the tab has no list, it returns after storing the
     * index.
     */
    final void selectItem(int index) {
        Fragment curFragment = pagerAdapter.getCurrentFragment();
        // Guards currentIndex so it never indexes past the three-entry arrays or the titles list.
        if (currentIndex >= selectedIndexes.length || currentIndex >= titles.size()) {
            return;
        }
        selectedIndexes[currentIndex] = index;
        List<Quotation_Typers.Datas> datas = dataMap.get(titles.get(currentIndex).name);
        if (datas == null) {
            return;
        }
        if (index >= datas.size()) {
            selectedIndexes[currentIndex] = datas.size() - 1;
            index = datas.size() - 1;
        }
        Quotation_Typers.Datas data = datas.get(index);
        // The arguments are updated in place. Pages built by getItem always carry a Bundle, and a
        // page recreated from these arguments shows the same item.
        Bundle arguments = curFragment.getArguments();
        arguments.putString("itemids", data.contract_list);
        arguments.putInt("itemid", data.ItemID);
        arguments.putString("itemname", data.ItemName);
        ((BaseQuoFragment) curFragment).reloadWithIds(data.ItemID, data.ItemName, data.IsClassify, data.contract_list, data.itemType);

        // Logs the choice both to EventTracker and as a Firebase SELECT_CONTENT event named after
        // the item.
        EventTracker.getInstance().trackEvent("行情", "市场", data.ItemName);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, data.ItemName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "行情");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Builds one page per title. currentFragment finds the visible page by the tag that getItemTag
     * returns.
     */
    private class JgjcPagerAdapter extends BaseQuoPagerAdapter {
        public JgjcPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public String getItemTag(long itemId) {
            // currentFragment passes the pager position as itemId, so position 2 is looked up as
            // "quotation:2".
            return "quotation:" + itemId;
        }

        /**
         * The type code picks the page class. The first arguments hold the tab's selected contract
         * list and name only if that list is already loaded; otherwise the Bundle stays empty.
         */
        @Override
        public Fragment getItem(int position) {
            if (position > getCount()) {
                return new QuotationFragment();
            }
            Fragment fragment = null;
            switch (titles.get(position).type) {
                case 5:
                    fragment = new JgjcZixuanFragment();
                    break;
                case 7:
                    fragment = new QuotationCompareFragment();
                    break;
                case 10:
                    fragment = new QuotationJgjcFragment();
                    break;
            }
            String tabName = titles.get(position).name;
            Quotation_Typers.Datas data = null;
            // Uses the item only if the list exists and is longer than the stored index; for
            // example, index 2 with a 2-item list leaves data null.
            if (dataMap.get(tabName) != null && dataMap.get(tabName).size() > selectedIndexes[position]) {
                data = dataMap.get(tabName).get(selectedIndexes[position]);
            }
            Bundle bundle = new Bundle();
            if (data != null) {
                bundle.putString("itemids", data.contract_list);
                bundle.putString("itemname", data.ItemName);
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // titles is null until initData runs, and the pager then reports no pages.
            if (titles == null) {
                return 0;
            }
            return titles.size();
        }
    }

    /**
     * Saves the outgoing tab's scroll, switches currentIndex, selects the tab and shows the item
     * strip only for a non-empty list. Once ready is true, it either refreshes the child page or
     * pushes the stored item into it, and then records a page view.
     */
    final void onTabSelected(int index) {
        // This must run before currentIndex changes, so the saved scroll belongs to the tab being
        // left.
        scrollPositions[currentIndex] = titleChangeView.getScrollX();
        currentIndex = index;
        tabLayout.getTabAt(index).select();
        String tabName = titles.get(index).name;
        List<Quotation_Typers.Datas> spotTableDatas = dataMap.get(tabName);
        if (spotTableDatas != null) {
            listContainer.setVisibility(spotTableDatas.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            listContainer.setVisibility(View.GONE);
        }
        // The strip is filled only when shown, so a tab without a list keeps no stale names.
        if (listContainer.getVisibility() == View.VISIBLE)
            setupTitleChange(spotTableDatas);

        BaseQuoFragment fragment = currentFragment();
        if (ready && fragment != null) {
            // If the tab has no list, or the child page already holds item ids, a plain refresh is
            // enough. Otherwise the page has not yet received the loaded list, so the stored item
            // is loaded into it.
            if (spotTableDatas == null || spotTableDatas.isEmpty() || !StringUtils.isEmpty(currentFragment().getItemIds())) {
                fragment.refresh(false);
            } else {
                // The stored choice is 0 until selectItem changes it for this tab.
                Quotation_Typers.Datas data = spotTableDatas.get(selectedIndexes[index]);
                Bundle arguments = fragment.getArguments();
                arguments.putString("itemids", data.contract_list);
                arguments.putString("itemname", data.ItemName);
                fragment.reloadWithIds(data.ItemID, data.ItemName, data.IsClassify, data.contract_list, data.itemType);
            }
        }

        EventTracker.getInstance().trackPage(getActivity(), "行情-" + titles.get(currentIndex).name);
    }

    /**
     * Looks up the visible page by its adapter tag in the child FragmentManager. This returns null
     * when that page has not been added yet.
     */
    private BaseQuoFragment currentFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(pagerAdapter.getItemTag(viewPager.getCurrentItem()));
        return (BaseQuoFragment) fragment;
    }

    /**
     * Collects the item names, applies theme colours read from attributes, and sets a text size of
     * 15 and padding of 10dp horizontally and 1dp vertically. It then marks the tab's chosen item
     * and restores the tab's saved scroll.
     */
    private void setupTitleChange(List<Quotation_Typers.Datas> spotTableDatas) {
        if (spotTableDatas == null || spotTableDatas.size() == 0) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spotTableDatas.size(); i++) {
            names.add(spotTableDatas.get(i).ItemName);
        }
        int arrowColorWhile = 0, arrowColorBlack = 0, triangleColor = 0;
        arrowColorWhile = ResourceUtil.getAttrColor(this.getContext(), R.attr.space_w2);
        arrowColorBlack = ResourceUtil.getAttrColor(this.getContext(), R.attr.space_b4);
        triangleColor = ResourceUtil.getAttrColor(this.getContext(), R.attr.space_b3);
        titleChangeView.setTriangleColor(triangleColor);
        titleChangeView.setColorType(arrowColorWhile, arrowColorBlack);
        titleChangeView.setTextSize(15);
        // scale is the pixel size of 1dp; for example, a 3x screen gives padding 30, 3, 30, 3.
        int scale = DensityUtils.dp2px(getActivity(), 1f);
        titleChangeView.setPinding(scale * 10, scale, scale * 10, scale);
        titleChangeView.setData(names, selectedIndexes[currentIndex]);
        titleChangeView.scrollTo(scrollPositions[currentIndex], 0);
    }

    /**
     * 解析期货品种，填充进口盈亏标签的数据
     */
    final void handleFuturesData(Object obj) {
        // Only entries whose trading_place is 盈亏/套利 and that have instruments are used. Each
        // instrument with ids becomes an item with id -1 and type 1, and its ids are joined with
        // commas. If several entries match, the last one wins because each put replaces the list.
        Quotation_typesFutures futures = (Quotation_typesFutures) obj;
        if (futures.data != null && futures.data.size() > 0) {
            for (int i = 0; i < futures.data.size(); i++) {
                if (futures.data.get(i).instruments != null && futures.data.get(i).instruments.size() > 0) {
                    List<Quotation_typesFutures.Quotation_typesFuturesInstruments> instruments = futures.data.get(i).instruments;
                    if ("盈亏/套利".equals(futures.data.get(i).trading_place)) {
                        List<Quotation_Typers.Datas> datasList = new ArrayList<>();
                        for (int j = 0; j < instruments.size(); j++) {
                            Quotation_typesFutures.Quotation_typesFuturesInstruments instrument = instruments.get(j);
                            StringBuffer buffer = new StringBuffer();
                            if (instrument.instrument_ids != null) {
                                for (int k = 0; k < instrument.instrument_ids.size(); k++) {
                                    buffer.append(instrument.instrument_ids.get(k));
                                    // A comma is added only between ids, so [a, b, c] gives
                                    // "a,b,c" with no trailing comma.
                                    if (k != instrument.instrument_ids.size() - 1) {
                                        buffer.append(",");
                                    }
                                }
                                datasList.add(new Quotation_Typers.Datas(instrument.instrument_name, -1, false, instrument.instrument_name, buffer.toString(), 1));
                            }
                        }
                        dataMap.put("进口盈亏", datasList);
                    }
                }
            }
        }
        // Runs even when nothing matched, so the pages are rebuilt with whatever dataMap holds.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * The null check lets this be called before onCreateView has found the mask.
     */
    public void setMaskVisible(boolean visible) {
        if (maskView != null) {
            maskView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** 翻页后同步标签和品种条 */
    static class PagerChangeListener extends ViewPager.SimpleOnPageChangeListener {
        /**
         * Static listener classes reach the fragment only through this explicit reference.
         */
        private final JgjcFragment fragment;

        PagerChangeListener(JgjcFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageSelected(int position) {
            fragment.onTabSelected(position);
        }
    }

    /** 点标签翻到对应页 */
    static class TabSelectListener implements TabLayout.OnTabSelectedListener {
        private final JgjcFragment fragment;

        TabSelectListener(JgjcFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            fragment.viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    /** 品种条上选中一项 */
    static class TitleItemClickListener implements TitleChangeView.OnTitleItemClickListener {
        private final JgjcFragment fragment;

        TitleItemClickListener(JgjcFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(View itemView, int position) {
            fragment.selectItem(position);
        }
    }

    /** 期货品种返回后填充进口盈亏 */
    static class DataLoadSuccessListener implements Response.Listener<Object> {
        private final JgjcFragment fragment;

        DataLoadSuccessListener(JgjcFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResponse(Object response) {
            // Drops the response once the fragment is detached, because handleFuturesData uses the
            // pager adapter.
            if (fragment.isAdded()) fragment.handleFuturesData(response);
        }
    }

    /** 品种请求失败时保持原样 */
    static class DataLoadErrorListener implements Response.ErrorListener {
        DataLoadErrorListener(JgjcFragment fragment) {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Only logs the error. The 进口盈亏 list is never stored in this case, so that tab keeps
            // no item strip.
            Logger.error("jgjc futures types: " + error);
        }
    }
}
