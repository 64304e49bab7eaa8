/*
 * Runs the market-quotation screen: a tab strip and ViewPager over ten fixed tabs, plus a per-tab
 * item selector, a header row and a news banner. initData fills dataMap with local entries and
 * starts requests for the futures, spot, copper option and spread lists, and each reply stores a
 * list of Quotation_Typers.Datas under a name key. Pages find their list by the title of their
 * tab. Tab switches go through switchToTab and item picks through applyItemSelection, and both
 * write the chosen item into the current page's arguments and reload it. Per-tab state lives in
 * scrollPositions and selectedItemIndex, indexed by tab position.
 */
package com.lanlenix.quotation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.core.f;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.d_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanlenix.R;
import com.lanlenix.base.MainActivity;
import com.lanlenix.api.DataManager;
import com.lanlenix.network.NetworkRequest;
import com.lanlenix.network.api.HistoryApi;
import com.lanlenix.network.rpc.api.ClosingDetailsApi;
import api.NewsApi;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.information.activity.InfoDetailActivity;
import com.lanlenix.model.Quotation_main.JgjcInfo;
import com.lanlenix.model.Quotation_main.QuotationOptionTitleBean;
import com.lanlenix.model.Quotation_main.QuotationTItleData;
import com.lanlenix.model.Quotation_main.Quotation_Typers;
import com.lanlenix.model.Quotation_main.Quotation_typesFutures;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.model.rxbus.NetWorkStatus;
import com.lanlenix.quotation.adapter.BaseQuoPagerAdapter;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.EventTracker;
import com.lanlenix.utils.ResourceUtil;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.StringUtils;
import datetime.DateUtils;
import com.lanlenix.view.TitleChangeView;
import com.lanlenix.view.dialog.PriceTypeDialog;
import com.lanlenix.view.other.SmmTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

public class QuotationFragmentContrl extends Fragment {

    /**
     * Horizontal scroll offset of titleChangeView for each tab position. switchToTab saves it for
     * the tab being left, and setupTitleChange restores it. The twelve slots cover the ten tabs
     * that initTabs builds.
     */
    private int[] scrollPositions = new int[]{0,0,0,0,0,0,0,0,0,0,0,0};

    /**
     * Index of the chosen item in each tab's dataMap list, by tab position. getItem reads it to
     * build a page and applyItemSelection writes it. For the 自选 tab, 0 means 现货 and any other
     * value means 期货.
     */
    private int[] selectedItemIndex = new int[]{0,0,0,0, 0,0,0,0, 0,0,0,0};

    /**
     * Position of the tab whose header, selector and page are shown; it changes only in
     * switchToTab.
     */
    int currentTab = 0;
    /**
     * Compared with SpUtils.token in onHiddenChanged to detect a changed account and
     * refresh the current page.
     */
    private String lastSettingKey = "";
    private int  pendingTab = 0;
    ArrayList<QuotationTItleData> titleList;

    /**
     * Item lists keyed by tab title, plus a few other keys. initData fills some of them locally
     * and network replies fill the rest. A tab with no entry yet gets an empty default item and a
     * hidden selector.
     */
    Map<String, List<Quotation_Typers.Datas>> dataMap ;

    /**
     * The Rx subscriptions for the network bus event and for the spread, option and news requests
     * are collected here and released together in onDestroy.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    QuotationPagerAdapter  pagerAdapter;

    // 网络恢复后是否需要重新加载当前 Tab
    private boolean needsReload = true;
    private boolean isVisibleFlag = false;
    private boolean isNotified = false;

    ArrayList<String> tabTitles ;
    private View rootView;
    private RelativeLayout headerLayout;
    private ImageView prevArrow, nextArrow;
    RelativeLayout selectorLayout;
    ViewPager viewPager;
    private SmmTabLayout tabLayout;
    private TitleChangeView titleChangeView;
    TextView riseFallButton, holdingButton, changeSortButton, filterButton;
    private View toggleView;

    private TextView newsTitleView;
    private View newsCloseView, newsBanner;
    private View typeTwoView, typeOneView;
    private TextView latestLabel, nameLabel;

    /**
     * Id of the news item shown in the banner. It stays 0 until loadNews shows an item, so closing
     * the banner before then stores nothing.
     */
    private long latestNewsId;
    /**
     * Created once in initData and reused for every item pick; its selection callback is wired in
     * bindListeners.
     */
    private PriceTypeDialog pickerDialog ;

    /**
     * 数据就绪后，如仍需重新加载，则刷新当前 Tab 及选中品目
     */
    final void reloadCurrentTabIfPending() {
        // needsReload starts true, is cleared here and is set again by reloadMissingData. The
        // refresh also waits until the current tab has its list in dataMap. Any exception is
        // ignored, for example when titleList is not yet created; if it is thrown before the flag
        // is cleared, the flag keeps its value.
        try {
            String tabName = getTabName(currentTab);
            if (needsReload && dataMap.get(tabName) != null) {
                needsReload = false;
                loadTabData(currentTab);
                // Reapplies the remembered index so the page shows the same item as before.
                // applyItemSelection clamps the index if the new list is shorter.
                applyItemSelection(selectedItemIndex[currentTab]);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 网络恢复后补加载缺失的数据
     */
    private void reloadMissingData() {
        // dataMap is null until initData runs, so a network event that arrives before then does
        // nothing.
        Map<String, List<Quotation_Typers.Datas>> dataMap = this.dataMap;
        if (dataMap == null) {
            return;
        }
        needsReload = true;
        // The presence of the 上期所 key is taken as the sign that the futures reply arrived, and the
        // 现货 key as the sign for the spot reply. Only the missing one is requested again.
        if (!dataMap.containsKey("上期所")) {
            loadFuturesTypes();
        }
        if (!this.dataMap.containsKey("现货")) {
            loadSpotData();
        }
    }

    private void bindListeners() {
        // Gives the pager a page-change listener bound to this fragment, so page swipes reach the
        // fragment.
        viewPager.a(new QuotationPageChangeListener(this));
        prevArrow.setOnClickListener(new PrevArrowClickListener(this));
        tabLayout.addOnTabSelectedListener(new QuotationTabSelectedListener(this));

        titleChangeView.setOnTitleItemCLickListener(new TitleItemClickListener(this));
        holdingButton.setOnClickListener(new HoldingClickListener(this));
        filterButton.setOnClickListener(new FilterClickListener(this));
        riseFallButton.setOnClickListener(new RiseFallClickListener(this));
        changeSortButton.setOnClickListener(new ChangeSortClickListener(this));
        filterButton.setOnClickListener(new FilterSortClickListener(this));
        nextArrow.setOnClickListener(new NextArrowClickListener(this));
        // A pick in the dialog reloads the page through applyItemSelection and moves the title
        // strip to the same index, which keeps the two in step.
        pickerDialog.setOnItemSelectedListener( position -> {
            applyItemSelection(position);
            titleChangeView.selectItem(position);
            return true;
        });

        // The report button only acts when the host is MainActivity; under any other activity the
        // tap does nothing.
        rootView.findViewById(R.id.btn_check_market_report).setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if(activity instanceof MainActivity){
                ((MainActivity)activity).openMarketReport();
            }
        });

        // Network status arrives on the RxBus. Only a restored connection triggers reloading the
        // lists that are missing.
        subscriptions.add(RxBus.getDefault().toObservable(NetWorkStatus.class).compose(RxSchedulers.applySchedulers()).subscribe(( networkStatus) -> {
            if(networkStatus.isOk){
                //网络恢复后补加载数据
                reloadMissingData();

            }
        }));

        // Storing the closed id makes loadNews skip this item and any older one later, because it
        // only shows ids greater than the stored value.
        newsCloseView.setOnClickListener(v -> {
            newsBanner.setVisibility(View.GONE);
            if (latestNewsId > 0) {
                SpUtils.saveLong(SpUtils.newestNoticeIdKey, latestNewsId);
            }
        });

        // Opens the detail page for latestNewsId, which is only set once the banner has been
        // shown.
        newsTitleView.setOnClickListener(v -> InfoDetailActivity.start(getActivity(), latestNewsId));

    }

    private void initTabs() {
        // The order of these adds fixes each tab's position, and all per-tab arrays and pager
        // pages use that position: 0 自选 (type 5), 1 现货 (type 0), 2 to 7 exchanges (type 1), 8 标准仓单
        // (type 9), 9 上期所铜期权 (type 8). The second argument is the type that getItem and
        // switchToTab branch on.
        titleList.add(new QuotationTItleData("自选",5));
        titleList.add(new QuotationTItleData("现货",0));
        titleList.add(new QuotationTItleData("上期所",1));
        titleList.add(new QuotationTItleData("LME",1));
        titleList.add(new QuotationTItleData("新加坡SGX",1));
        titleList.add(new QuotationTItleData("中金所",1));
        titleList.add(new QuotationTItleData("大商所",1));
        titleList.add(new QuotationTItleData("郑商所",1));
        titleList.add(new QuotationTItleData("标准仓单",9));
        titleList.add(new QuotationTItleData("上期所铜期权",8));
        tabTitles = new ArrayList<>();
        tabLayout.setTabMode(0);
        tabLayout.setTabIndicatorWidth((int)30);
        tabLayout.setDrawIndicatorbackground(false);
        // Builds tabTitles and the tab strip in the same order as titleList, so a tab index, a
        // page index and a titleList index all refer to one tab.
        for ( int index = 0; index < titleList.size(); index++){
            tabTitles.add(titleList.get(index).name);
            SmmTabLayout.Tab tab = tabLayout.newTab();
            tab.setText(titleList.get(index).name);
            tabLayout.addTab(tab);
        }
        // getCount reads titleList, so this moves the pager from zero pages to one page per title.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * The three entries have id -1, no contract list and type 9. getItem passes each one's name as
     * both itemid and itemname to the warehouse page, and the selector can show without waiting
     * for a request.
     */
    private void addWarehouseOptions() {
        // 为标准仓单添加固定选项
        List<Quotation_Typers.Datas> options = new ArrayList<>();
        options.add(
                new Quotation_Typers.Datas("日统计", -1, false, "", null, 9));
        options.add(
                new Quotation_Typers.Datas("月统计", -1, false, "", null, 9));
        options.add(
                new Quotation_Typers.Datas("年统计", -1, false, "", null, 9));
        dataMap.put("标准仓单", options);

    }

    void showItemPicker(){
        // Fills the dialog with the item names of the current tab and preselects the remembered
        // one. For example, on 标准仓单 with index 2 the dialog opens on 年统计. The current tab must
        // already have a list in dataMap, and its remembered index must fall within that list.
        String tabName = getTabName(currentTab);
        List<Quotation_Typers.Datas> currentList = dataMap.get(tabName);
        List<String> items = new ArrayList<>();

        for (int index = 0; index < currentList.size(); index++){
            items.add(currentList.get(index).ItemName);
        }
        pickerDialog.setData(items,items.get(selectedItemIndex[currentTab]));

        pickerDialog .show();

        EventTracker.getInstance().onEvent("行情", "市场", "品目展开");


    }


    /**
     * 加载期货品种数据。
     */
    private void loadFuturesTypes() {
        // The reply comes back through listener objects bound to this fragment instead of an Rx
        // subscription, so the request is not added to subscriptions.
        NetworkRequest.getFuturesTypes(new FuturesTypesListener(this), new FuturesTypesErrorListener(this));
    }

    /**
     * initialized the data, render the pages
     */
    private void initData() {
        // The lists and the pager are created before initTabs adds tabs, and the dialog is created
        // before bindListeners wires it.
        titleList = new ArrayList<>();
        dataMap = new HashMap<>();

        pagerAdapter = new QuotationPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter );
        pickerDialog = new  PriceTypeDialog (getActivity());
        // Remembers the token at start-up so that onHiddenChanged can detect a later change of
        // account.
        lastSettingKey = SpUtils.token;

        initTabs();
        //获取自选
        ArrayList<Quotation_Typers.Datas> datas = new ArrayList<>();
        // 自选 has two fixed entries: index 0 is spot and index 1 is futures. getItem and
        // switchToTab make the same choice from selectedItemIndex.
        datas.add(new Quotation_Typers.Datas("现货",-1,5));
        datas.add(new Quotation_Typers.Datas("期货",-1,5));
        dataMap.put("自选",datas);

        // These requests complete later and store their lists in dataMap. Pages built before then
        // start with the empty default item. handleFuturesResponse calls notifyDataSetChanged when
        // the futures list arrives.
        loadFuturesTypes();
        //获取现货数据
        loadSpotData();

        //上期所铜期权
        loadCopperOptions();

        //结构基差
        loadSpreadData();

        // 初始化标准仓单选项
        addWarehouseOptions();

        // Only the 自选 list is known at this point, so the selector starts with its two names.
        setupTitleChange(datas);

        // 获取最新新闻
        loadNews();

        //行情-现货，首次默认加载
        EventTracker.getInstance().onPageView(getActivity(), "行情-现货");
        // Opens on 现货 at position 1. With isShowData false, switchToTab sets up the header and the
        // selector but does not push item data into a page.
        viewPager.setCurrentItem(1);
        switchToTab(1, false);
    }

    private void loadSpreadData(){

        // Builds one item per spread group that has entries. Each item's contract list joins every
        // compare's final_instr with commas, so A and B give "A,B"; the loop leaves a trailing
        // comma, which is deleted afterwards. Items have type 10, and the list is stored under
        // 结构基差 only when the reply code is 0 and it has data. A failed request leaves dataMap
        // unchanged.
        Subscription subscription = ClosingDetailsApi.getSpreadInfo(true).subscribe(result -> {
            JgjcInfo jgjcInfo = (JgjcInfo) result.body;
            if(jgjcInfo.code == 0 && ListUtils.isNotEmpty(jgjcInfo.data)){
                ArrayList<Quotation_Typers.Datas> datas = new ArrayList<>();
                for (JgjcInfo.DataBean item : jgjcInfo.data) {
                    JgjcInfo.DataBean.InfoBean info = item.info;
                    if(info != null && ListUtils.isNotEmpty(info.jgjc_items)){
                        List<JgjcInfo.DataBean.InfoBean.JgjcItemsBean.ComparesBean> compares ;
                        StringBuffer sb = new StringBuffer();
                        for (JgjcInfo.DataBean.InfoBean.JgjcItemsBean i : item.info.jgjc_items) {
                            compares = i.compares;
                            for (JgjcInfo.DataBean.InfoBean.JgjcItemsBean.ComparesBean compare : compares) {
                                String finalInstr = compare.final_instr;
                                sb.append(finalInstr);
                                sb.append(",");
                            }
                        }
                        sb.deleteCharAt(sb.length()-1);
                        datas.add(new Quotation_Typers.Datas(item.name,-1,false,
                                item.name, sb.toString(), 10));
                    }
                }
                dataMap.put("结构基差",datas);
            }
        }, error -> {});
        subscriptions.add(subscription);
    }

    /**
     * 加载上期所铜期权品种。
     */
    private void loadCopperOptions(){
        // Each instrument id of each metal becomes its own item of type 8, with the id used as
        // both its name and its contract list. The list replaces 上期所铜期权 only when the reply body
        // is present; errors are ignored.
        Subscription subscription = ClosingDetailsApi.getOptionTitles("cu",true).subscribe(
                optionsData -> {

                    if (optionsData.body != null) {
                        ArrayList<Quotation_Typers.Datas>  datas = new  ArrayList<>();
                        List<QuotationOptionTitleBean.QuotationOptionTitleBeanInfo> metal_info = ((QuotationOptionTitleBean) optionsData.body).data.metal_info;
                        for(int i = 0; i<metal_info.size();i++){
                            for(int j = 0; j<metal_info.get(i).instrument_id.size();j++){
                                datas.add(new Quotation_Typers.Datas(metal_info.get(i).instrument_id.get(j),8,false,
                                        "", metal_info.get(i).instrument_id.get(j), 8));
                            }
                        }
                        dataMap.put("上期所铜期权",datas);
                    }
                },
                error -> {
                });

                subscriptions.add(subscription);
    }

    /**
     * 加载现货品种数据。
     */
    private void loadSpotData() {
        // As with the futures types, the spot reply arrives through listener objects bound to this
        // fragment.
        HistoryApi.getSpotTypes(new SpotDataListener(this), new SpotDataErrorListener(this));
    }

    /**
     * 加载最新资讯公告。
     */
    private void loadNews() {
        Subscription subscription = NewsApi.getNewsList(1, 1, "91", "all", 0L, 0L).subscribe(RxSchedulers.subscriber(reply -> {
            // Only the first item of the reply is read, and only when the code is zero and the
            // list is not empty.
            if (reply.getCodeMsg().getCode() == 0L && reply.hasData() && reply.getData().getListCount() > 0) {
                Newscenter.NewsProfile news = reply.getData().getList(0);
                long closedNewsId = SpUtils.getLongOrDefault(SpUtils.newestNoticeIdKey, 0L);
                // 仅展示当天且未被关闭过的资讯
                if (DateUtils.isToday(news.getPubDate() * 1000L) && news.getNewsId() > closedNewsId) {
                    // The publication date is multiplied by 1000 before the isToday check, so it
                    // is treated as seconds.
                    latestNewsId = news.getNewsId();
                    newsTitleView.setText(news.getTitle());
                    newsBanner.setVisibility(View.VISIBLE);
                    // Selecting the TextView lets a marquee run if the layout enables one, so a
                    // long title can scroll.
                    newsTitleView.setSelected(true);
                }
            }
        }));
        subscriptions.add(subscription);
    }

    /**
     * Builds one page per title in titleList. The page kind follows the tab type, and its
     * arguments come from the tab's remembered item in dataMap.
     */
    class QuotationPagerAdapter extends BaseQuoPagerAdapter {

        public QuotationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            if (position > getCount()){
                return new QuotationFragment();
            }
            // Type 2 gives a virtual page. Types 8, 9, 7 and 10 get string-only arguments. All
            // other types get a QuotationFragment with typed arguments.
            int type = titleList.get(position).type;
            if(type  == 2){
                return new QuotationVirtualFragment();
            }
            if(type == 8 || type == 9 || type == 7 || type == 10){
                Quotation_Typers.Datas data = new Quotation_Typers.Datas("",-1);
                Fragment eighFragment = null;
                if(type == 8){
                    eighFragment = new QuotationOptionFragment();
                }else if(type == 9){
                    eighFragment = new QuotationWareHourseFragment();
                }
                String nmae = getTabName(position);
                // The remembered index is used only when the list is long enough. Otherwise the
                // page starts with the empty default item, for example 上期所铜期权 before its reply
                // arrives.
                if(dataMap.get(nmae) != null){
                    if(dataMap.get(nmae).size()  > selectedItemIndex[position]){
                        data = dataMap.get(nmae).get(selectedItemIndex[position]);
                    }
                }


                Bundle bundle = new Bundle();
                // These pages receive the item name as both itemid and itemname, and the contract
                // list as itemids.
                bundle.putString("itemids", data.contract_list);
                bundle.putString("itemid", data.ItemName);
                bundle.putString("itemname", data.ItemName);
                eighFragment.setArguments(bundle);

                return eighFragment;
            }

            Quotation_Typers.Datas data = new Quotation_Typers.Datas("",-1);
            // Only spot (0) and exchange (1) tabs read dataMap here. For other types, only 自选
            // replaces the empty default.
            if(type==0 || type ==1){
                String nmae = getTabName(position);
                if(dataMap.get(nmae) != null){
                    if(dataMap.get(nmae).size()  > selectedItemIndex[position]){
                        data = dataMap.get(nmae).get(selectedItemIndex[position]);
                    }
                }
            }else if(type == 5){
                //自选
                String name = selectedItemIndex[position] == 0 ? "现货" : "期货";
                // Index 0 picks 现货 and any other index picks 期货, both with type 5.
                data = new  Quotation_Typers.Datas(name,-1,5);
            }
            if (data == null) {
                data = new Quotation_Typers.Datas("",-1);
            }

            Bundle bundle = new Bundle();
            // applyItemSelection and switchToTab overwrite these same keys when the item changes
            // later.
            bundle.putInt("itemid", data.ItemID);
            bundle.putBoolean("isdan",data.IsClassify);
            bundle.putString("itemids", data.contract_list);
            bundle.putInt("item_type", type);
            bundle.putString("itemname",data.ItemName);
            Fragment fragment = new QuotationFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {

            // Returns zero pages until initData creates titleList.
            return titleList == null ? 0 : titleList.size();
        }

        @Override
        public String getPageTag(long itemId) {

            // Builds the tag from the position, so 3 gives "quotation:3". currentFragment looks
            // pages up with the same string.
            return "quotation:" + itemId;
        }
    }

    boolean isGuideShown = false;
    /**
     * Assigned at the end of onViewCreated; the dismiss callback below uses it once it is set.
     */
    private f guideController = null;

    /**
     * 添加新手引导。
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Builds the guide from the view_guide_switch layout with Gravity.BOTTOM and 10. It
        // highlights the market-report button as a circle and is registered under the string
        // "guide_nav".
        super.onViewCreated(view, savedInstanceState);
        // 引导文字在底部
        com.app.hubert.guide.model.b_2.a_2 optionsBuilder = new com.app.hubert.guide.model.b_2.a_2();
        optionsBuilder.a(new d_2(R.layout.view_guide_switch, Gravity.BOTTOM, 10));
        optionsBuilder.a(new GuideHighlightListener(this));
        // guideController is only assigned at the end of this method, so the callback reads the
        // field when it runs and skips the call while the field is null.
        optionsBuilder.a(v -> {
            f controller = guideController;
            if(controller != null) {
                controller.a();
            }
        });
        com.app.hubert.guide.model.b_2 guideConfig = optionsBuilder.a();

        com.app.hubert.guide.core.a_2 builder = b.b.a.a.a_2.a(this);
        builder.a("guide_nav");
        com.app.hubert.guide.model.a_2 page = com.app.hubert.guide.model.a_2.j();
        page.a(rootView.findViewById(R.id.btn_check_market_report), HighLight.Shape.CIRCLE, guideConfig);
        page.a(new GuidePageLayoutListener(this));
        builder.a(page);
        builder.a(new GuideChangedListener(this));
        // 创建引导
        guideController = builder.a();
    }

    /**
     * Records the picked index for the current tab and clamps it to the last item when the list is
     * shorter: with 3 items, position 5 becomes index 2. It then writes that item into the current
     * page's arguments and reloads the page. If the tab has no list yet, the index is still stored
     * but nothing else happens.
     */
    void applyItemSelection(int position) {
        // 更新选中索引，正确刷新当前 Fragment
        Fragment currentFragment = pagerAdapter.getCurrentFragment();

        // 边界检查：确保索引在有效范围内
        if (currentTab >= selectedItemIndex.length || currentTab >= titleList.size()) {
            return;
        }

        selectedItemIndex[currentTab] = position;
        List<Quotation_Typers.Datas> list = dataMap.get(getTabName(currentTab));
        if (list == null) {
            return;
        }

        int listSize = list.size();
        if(position >= listSize){
            selectedItemIndex[currentTab] = list.size()-1;
            position = list.size()-1;
        }

        Quotation_Typers.Datas data = list.get(position);

        // A QuotationFragment also receives item_type and isdan. Any other page is cast to
        // BaseQuoFragment and receives only the id, name and contract keys, which matches what
        // getItem gave it.
        if (currentFragment instanceof  QuotationFragment) {
            QuotationFragment quotationFragment = (QuotationFragment) currentFragment;
            Bundle b = quotationFragment.getArguments();
            b.putInt("itemid", data.ItemID);
            b.putBoolean("isdan",data.IsClassify);
            b.putString("itemids",data.contract_list);
            b.putInt("item_type",data.itemType);
            b.putString("itemname",data.ItemName);
            quotationFragment.reloadWithIds(data.ItemID, data.ItemName, data.IsClassify, data.contract_list, data.itemType);
        } else {
            BaseQuoFragment baseQuotationFragment = (BaseQuoFragment) currentFragment;
            Bundle b = baseQuotationFragment.getArguments();
            b.putString("itemids",data.contract_list);
            b.putInt("itemid", data.ItemID);
            b.putString("itemname",data.ItemName);
            baseQuotationFragment.reloadWithIds(data.ItemID, data.ItemName, data.IsClassify, data.contract_list, data.itemType);
        }

        if(data.itemType == 5){
            // Traced: an item named 现货 gives 1, one named 期货 gives 2, and any other name gives 4,
            // which hides both header views and changes nothing else.
            updateHeaderVisibility(!"现货".endsWith(data.ItemName) ? "期货".endsWith(data.ItemName) ? 2:4: 1);
        }

        // 数据源 Tab
        EventTracker.getInstance().onEvent("行情", "市场", data.ItemName);

        // 同时将数据源 Tab 埋点的数据给谷歌统计
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Sends the same item name to Firebase as a select_content event with content type 行情.
        Bundle eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, data.ItemName);
        eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "行情");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, eventBundle);
    }


    /**
     * 切换横条视图
     * 现货：1
     * 自选，期货：2
     * 上期所铜期权：5
     * 标准仓单：6
     */
    private void updateHeaderVisibility(int type) {
        // Type 1 shows only typeOneView. Type 2 shows typeTwoView, sets the header texts and
        // resets the page sort. Any other value, such as 4, 5 or 6, hides both views and does
        // nothing more.
        typeOneView.setVisibility(type == 1 ? View.VISIBLE: View.GONE);
        typeTwoView.setVisibility(type == 2 ? View.VISIBLE: View.GONE);
        int isUpdateUI = 0;

        if(type == 1){

        }else if(type == 2){
            headerLayout.setVisibility(View.VISIBLE);
            isUpdateUI = 1;
            riseFallButton.setText("涨跌");
            changeSortButton.setVisibility(View.GONE);
            holdingButton.setVisibility(View.VISIBLE);
            holdingButton.setText("持仓量");
            latestLabel.setText("最新");
            nameLabel.setText("名称");
        }

        // The two sort calls run only for type 2, and only when a page is found under its tag.
        if(isUpdateUI > 0  &&  currentFragment() != null){
            currentFragment().onSortChanged(2, 1,1);
            currentFragment().onSortChanged(2,2,1);
        }
    }


    /**
     * 根据 fragment 的 tag 从 FragmentManager 中获取
     */
    final BaseQuoFragment currentFragment() {
        // Builds the tag from the pager position with getPageTag and casts the fragment that
        // carries it. Returns null when the page has no fragment under that tag yet.
        return (BaseQuoFragment) getChildFragmentManager().findFragmentByTag(pagerAdapter.getPageTag(viewPager.getCurrentItem()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 returns a tab index under selectedPriceType. A missing value (-1) or an
        // index at or beyond the tab count is ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            int selectedPriceType = data.getIntExtra("selectedPriceType", -1);
            if (selectedPriceType >= 0) {
                SmmTabLayout layout = tabLayout;
                if (layout != null && selectedPriceType < layout.getTabCount()) {
                    tabLayout.getTabAt(selectedPriceType).select();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the returned view is attached by the fragment manager.
        rootView = inflater.inflate(R.layout.activity_quotation_main1, null);
        // The order matters: initData uses the views that bindViews finds, and bindListeners needs
        // the dialog and adapter that initData creates.
        bindViews();
        initData();
        bindListeners();
        return rootView;
    }

    private void bindViews(){
        viewPager = rootView.findViewById(R.id.viewPager);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        titleChangeView  = rootView.findViewById(R.id.titleChangeView);
        selectorLayout   = rootView.findViewById(R.id.rl_selector);
        prevArrow=  rootView.findViewById(R.id.iv_prev);
        nextArrow=  rootView.findViewById(R.id.iv_next);
        riseFallButton=  rootView.findViewById(R.id.tv_rise_fall);
        latestLabel = rootView.findViewById(R.id.tv_latest);
        nameLabel = rootView.findViewById(R.id.tv_name);
        holdingButton=  rootView.findViewById(R.id.tv_holding);
        filterButton=  rootView.findViewById(R.id.tv_filter);
        headerLayout=  rootView.findViewById(R.id.header_layout);
        changeSortButton=  rootView.findViewById(R.id.tv_change_sort);
        typeTwoView = rootView.findViewById(R.id.type_two_view);
        typeOneView = rootView.findViewById(R.id.type_one_view);
        newsTitleView = rootView.findViewById(R.id.tv_quotation_news);
        newsCloseView = rootView.findViewById(R.id.iv_close);
        newsBanner = rootView.findViewById(R.id.market_news_container);
        toggleView = rootView.findViewById(R.id.img_toggle);
        // The cast requires the host to be MainActivity; under any other host this line throws.
        toggleView.setVisibility(((MainActivity)getActivity()).isTradeViewVisible() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the bus subscription and any request replies still pending on the collected
        // subscriptions.
        subscriptions.unsubscribe();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A token that differs from the remembered one means the account changed, so the current
        // page is refreshed with true and the new token is remembered.
        if (!SpUtils.token.equals(lastSettingKey)) {
            lastSettingKey = SpUtils.token;
            if(currentFragment() != null){
                currentFragment().refresh(true);
            }
        }
        //埋点“行情”页面
        if (hidden == false) {
            // Runs on every show, even when the token has not changed.
            DataManager.getInstance().update();
            // Reports the current tab's page view when currentTab is a valid index, and falls back
            // to 行情-现货 otherwise.
            if (titleList != null && currentTab < titleList.size() && currentTab >= 0 && titleList.get(currentTab) != null) {
                EventTracker.getInstance().onPageView(getActivity(), "行情-" + titleList.get(currentTab).name);
            }else{
                EventTracker.getInstance().onPageView(getActivity(), "行情-现货");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("getCurrentItem   getCurrentItem x getCurrentItem " + viewPager.getCurrentItem());
        // Only the 自选 page at position 0 is refreshed on resume, with false.
        if (viewPager.getCurrentItem() == 0){
            if(currentFragment() != null){
                currentFragment().refresh(false);
            }
        }
    }

    /**
     * 选中指定 Tab
     */
    public void selectTab(int position) {
        // A position at or beyond the page count is ignored. Otherwise the pager moves and the tab
        // is set up with its data.
        if (viewPager != null && pagerAdapter != null && position < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(position);
            loadTabData(position);
        }
    }

    void loadTabData(int position){
        // Same as switchToTab with isShowData true, so a page without item ids is given the
        // remembered item.
        switchToTab(position,true);
    }

    private String getTabName(int index){
        // Tab positions map to titleList indexes, so the index must be below the number of titles.
        return titleList.get(index).name;
    }

    private void setupTitleChange(List<Quotation_Typers.Datas> data) {
        // An empty or null list leaves the strip as it is.
        if (data == null || data.size() == 0){
            return;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            list.add(data.get(i).ItemName);
        }
        // Up, down and flat colours come from theme attributes, so they follow the current theme.
        int colorUp = ResourceUtil.getAttrColor(getContext(), R.attr.color_up);
        int colorDown = ResourceUtil.getAttrColor(getContext(), R.attr.color_down);
        int colorFlat = ResourceUtil.getAttrColor(getContext(), R.attr.color_flat);
        titleChangeView.setTriangleColor(colorFlat);
        titleChangeView.setColorType(colorUp, colorDown);
        titleChangeView.setTextSize(15);
       int padding = DensityUtils.dp2px(getActivity(), 1.0f);
        // Horizontal padding is ten times the vertical padding, which is 1 dp converted to pixels.
        titleChangeView.setPinding(padding*10,padding,padding*10,padding);
        titleChangeView.setData(list, selectedItemIndex[currentTab]);
        // Restores the scroll offset saved for this tab when it was last left.
        titleChangeView.scrollTo(scrollPositions[currentTab],0);
    }

/**
 * Each trading place that has instruments gets one list in dataMap. LME gets a single entry that
 * joins the ids of all its instruments. Every other place gets one entry per instrument, each with
 * that instrument's ids joined. The pager is then told to rebuild its pages.
 */
void handleFuturesResponse(Object object){
    Quotation_typesFutures futuresTypes = (Quotation_typesFutures) object;
    List<Quotation_typesFutures.Quotation_typesFuturesData> data = futuresTypes.data;
    if (data != null && data.size() > 0) {
        for (int index = 0; index < futuresTypes.data.size(); index++) {
            if (futuresTypes.data.get(index).instruments != null && futuresTypes.data.get(index).instruments.size() > 0){

                List<Quotation_typesFutures.Quotation_typesFuturesInstruments> instruments = futuresTypes.data.get(index).instruments;
                if (futuresTypes.data.get(index).trading_place.equals("LME")){
                    ArrayList<Quotation_Typers.Datas>  datas = new  ArrayList<>();
                    StringBuffer sb = new StringBuffer();
                    for (int j =  0; j< instruments.size(); j++){
                        Quotation_typesFutures.Quotation_typesFuturesInstruments instrumentsItem = instruments.get(j);
                        if (instrumentsItem.instrument_ids == null) {
                            continue;
                        }
                        for (int k =  0; k< instrumentsItem.instrument_ids.size(); k++){
                            sb.append(instrumentsItem.instrument_ids.get(k) );
                            // Commas go between ids and between instruments, so instruments with
                            // ids [x, y] and [z] give "x,y,z". An instrument whose ids are null is
                            // skipped and adds no comma.
                            if(k != instrumentsItem.instrument_ids.size()-1){
                                sb.append(",");
                            }
                        }
                        if(j != instruments.size()-1){
                            sb.append(",");
                        }
                    }
                    datas.add(new Quotation_Typers.Datas("LME",-1,false,
                            "LME", sb.toString(), 1));

                    dataMap.put("LME",datas);

                }else {
                    ArrayList<Quotation_Typers.Datas>  datas = new  ArrayList<>();
                    for (int j =  0; j< instruments.size(); j++){
                        Quotation_typesFutures.Quotation_typesFuturesInstruments instrumentsItem = instruments.get(j);
                        StringBuffer sb = new StringBuffer();
                        if (instrumentsItem.instrument_ids != null) {
                            for (int k =  0; k< instrumentsItem.instrument_ids.size(); k++) {
                                sb.append(instrumentsItem.instrument_ids.get(k));
                                if(k != instrumentsItem.instrument_ids.size()-1){
                                    sb.append(",");
                                }
                            }
                            datas.add(new Quotation_Typers.Datas(instrumentsItem.instrument_name,
                                    -1, false,
                                    instrumentsItem.instrument_name, sb.toString(), 1));
                        }
                    }

                    // The 盈亏/套利 place is stored under the key 进口盈亏 instead of its own name.
                    if ("盈亏/套利".equals(futuresTypes.data.get(index).trading_place)) {
                        dataMap.put("进口盈亏", datas);
                    } else {
                        dataMap.put(futuresTypes.data.get(index).trading_place, datas);
                    }
                }
            }
        }
    }
    // Runs even when the reply has no data, so getItem builds the pages again from the current
    // dataMap.
    pagerAdapter.notifyDataSetChanged();
}

/**
 * 刷新当前Tab的Fragment
 */
public  void refreshCurrentFragment(){
    // Returns early before the views are bound.
    if(viewPager == null){
        return;
    }
    int currentItem = viewPager.getCurrentItem();
    currentFragment().refresh(true);
}

/**
 * 切换Tab时同步所有 UI 元素。
 */
void switchToTab(int position, boolean isShowData) {
    // Saves the scroll of the tab being left before currentTab changes; setupTitleChange restores
    // it for the new tab.
    scrollPositions[currentTab] = titleChangeView.getScrollX();
    currentTab = position;
    tabLayout.getTabAt(position).select();
    String nmae = getTabName(position);
    List<Quotation_Typers.Datas> list = dataMap.get(nmae);
    if (list != null){
        // The arrow appears with more than 6 items and the selector with more than 1. For example,
        // 标准仓单 has 3 items, so the selector shows and the arrow stays hidden.
        prevArrow.setVisibility(list.size() > 6 ? View.VISIBLE : View.GONE);
        selectorLayout.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
    }else {
        prevArrow.setVisibility(View.GONE);
        selectorLayout.setVisibility(View.GONE);
    }

    if(selectorLayout.getVisibility() == View.VISIBLE){
        setupTitleChange(list);
    }
    int type = titleList.get(position).type;

    switch (type){
        case 0:
            updateHeaderVisibility(1);
            break;
        case 1:
            updateHeaderVisibility(2);
            break;
        case 5:
            // 自选 is tab 0, so its own remembered index chooses the spot header (1) or the futures
            // header (2).
            if(selectedItemIndex[0] == 0){
                updateHeaderVisibility(1);
            }else if(selectedItemIndex[0] == 1){
                updateHeaderVisibility(2);
            }
            break;
        case 8:
            // Types 5 and 6 hide both header views and do nothing more in updateHeaderVisibility.
            updateHeaderVisibility(5);
            break;
        case 9:
            updateHeaderVisibility(6);
        break;
        case 6:
            updateHeaderVisibility(2);
            break;
    }
    BaseQuoFragment fragment = currentFragment();

    if (isShowData && fragment != null) {
        // A page that has no item ids yet receives the remembered item, clamped with Math.min to
        // the last index, and is reloaded. A page that already has ids is only refreshed with
        // false.
        if(list != null  && !list.isEmpty() && StringUtils.isEmpty(currentFragment().getItemIds())){
            Quotation_Typers.Datas data = list.get(Math.min(selectedItemIndex[currentTab], list.size() - 1));
            Bundle b = fragment.getArguments();
            b.putInt("itemid", data.ItemID);
            b.putBoolean("isdan",data.IsClassify);
            b.putString("itemids",data.contract_list);
            b.putInt("item_type",data.itemType);
            b.putString("itemname",data.ItemName);
            fragment.reloadWithIds(data.ItemID, data.ItemName, data.IsClassify, data.contract_list, data.itemType);
        }else {
            fragment.refresh( false);
        }
    }

    // 页面埋点
    EventTracker.getInstance().onPageView(getActivity(), "行情-" + titleList.get(currentTab).name);
}

public void setTradeViewVisible(boolean visible) {
    // Returns early when called before bindViews has found the toggle view.
    if (toggleView != null) {
        toggleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}


}
