/*
 * Shows one quotation tab as either a grouped, expandable list of spot products with their premium
 * rows, or a flat list of futures instruments, picked from itemType and itemName. The arguments
 * are read on the first onResume, which starts one of several loaders. Each loader swaps out its
 * Rx slot (spot or futures), which is tracked in a CompositeSubscription. Its response handler
 * rebuilds the shared collections (groupNames/groupItems or instrumentData/instrumentBeans) and
 * then notifies whichever list is visible. switchItem reruns the same choice in place when the tab
 * changes, and socket messages patch live prices into the loaded instruments.
 */
package com.lanlenix.quotation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.model.AdList;
import com.lanlenix.model.Quotation_main.QuotationDetailsStartBean;
import com.lanlenix.model.Quotation_main.QuotationSpotPermissionBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.Quotation_main.Quotation_instrument;
import com.lanlenix.model.Quotation_main.Quotation_main_lv;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.quotation.activity.PriceHotActivity;
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity;
import com.lanlenix.quotation.activity.WareDetailActivity;
import com.lanlenix.quotation.helper.QuotationFooterHelper;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.SwipeExpendListView.SwipeListView;
import com.lanlenix.view.other.RefreshLayoutForQuotation;

import app.network.ApiCallback;
import app.network.QuoteApi;
import app.network.WebSocketManager;

import app.api.AdvertCenterApi;
import app.api.QuotationApi;
import app.api.SpotApi;

import app.adapter.GroupedQuotationAdapter;
import app.adapter.QuotationDataSource;

import collection.CollectionManager;

import app.json.JsonSerializer;

import datetime.DateUtils;

import socket.SocketManager;
import socket.WebSocketListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;

import app.request.ApiResponse;

import org.json.JSONObject;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

/**
 * Click handling goes through the anonymous listeners set up in initListeners; the onClick
 * required by View.OnClickListener has an empty body.
 */
public class QuotationFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Paired with expandableRefresh. notifyAdapters decides which adapter to notify by checking
     * which refresh wrapper is visible, testing the expandable one first.
     */
    public ExpandableListView expandList;  // 分组列表
    /**
     * Paired with listRefresh, which wraps it for pull-to-refresh and the futures spinner.
     */
    public SwipeListView swipeList;   // 单列列表
    public RefreshLayoutForQuotation expandableRefresh;
    public RefreshLayoutForQuotation listRefresh;
    public View loadingView;
    public View priceHotButton;
    public FrameLayout profitContainer;
    public RelativeLayout listContainer;

    public WebSocketListener webSocketListener;
    public QuotationListFragment profitFragment;


    /**
     * Stays -1 (also the argument default) unless a value is passed in. The expandable
     * pull-to-refresh uses -1 to choose the user-option or public-item loaders instead of
     * loadSpotGroups, and loadPermission checks this value against 66.
     */
    public int itemId = -1;               // 查询的自选id
    public String itemName = "";          // 查询的自选名称
    /**
     * Picks the loader: types 1 and 6 load instruments, type 0 loads spot groups, and type 5
     * branches further on itemName. isListTab and isSpotListTab also read this value to choose the
     * visible list.
     */
    public int itemType = 0;              // 商品类型
    public String moduleName = "";        // 模块名称
    /**
     * Group keys in display order. The non-grouped builders use the single key "top". Grouped mode
     * uses category names, and onWareResponse may append one more name that has no entry in
     * groupItems.
     */
    public ArrayList<String> groupNames;  // 分组名称
    /**
     * Built over the same groupNames and groupItems instances. Every rebuild mutates those
     * collections in place and then notifies, rather than creating new ones.
     */
    public GroupedQuotationAdapter groupAdapter;  // 分组适配器
    public QuotationDataSource listAdapter;    // 单列适配器
    /**
     * Maps each group name to its rows. The non-grouped builders put every row under "top".
     */
    public androidx.collection.ArrayMap<String, List<Quotation_main_lv>> groupItems;
    /**
     * Filled by addSpotDetail in the same order as the rows are appended. The whole list is handed
     * to startPremium when any spot or premium child is clicked.
     */
    public ArrayList<QuotationDetailsStartBean> spotBeans;
    /**
     * Kept parallel to instrumentData by setInstruments, one type-3 bean per instrument. It is
     * handed whole to startWithList on a row click.
     */
    public ArrayList<QuotationDetailsStartBean> instrumentBeans;
    public ArrayList<Quotation_instrument.Quotation_instrument_data> instrumentData;
    public View rootView;

    /**
     * Read from the "isdan" argument. When true, loadSpotGroups makes one group per category name
     * and loadSpotGroupExtras may add ware data. When false, all rows go into the single "top"
     * group.
     */
    public boolean groupedMode;            // 是否显示仓单

    /**
     * Defaults to 1. It is passed to listAdapter at setup and updated by applySortOrder when tribe
     * is 1.
     */
    public int futureChangeType = 1;
    /**
     * The volume counterpart of futureChangeType, updated by applySortOrder when tribe is not 1.
     */
    public int futureVolumeType = 1;

    /**
     * Comma-separated instrument IDs sent to getInstrumentCurrent. It starts from the "itemids"
     * argument and is rebuilt from the user's futures options in onFuturesOptionsResponse.
     */
    public String itemIds = "";
    public QuotationFooterHelper footerHelper;

    /**
     * Comma-joined futures option IDs, which may end in a stray comma. setInstruments splits it to
     * flag user options. While it is empty on a signed-in type-5 tab, every setInstruments call
     * requests the options.
     */
    public StringBuffer futuresOptionIds = new StringBuffer();

    public Gson gson = new Gson();
    /**
     * Rebuilt from instrumentData by syncSubscriptions. onResume reuses it to resubscribe after a
     * pause.
     */
    public List<String> instrumentIds;     // 合约ID
    /**
     * Passed to the futures APIs until the first futures response arrives; both futures response
     * handlers then set it to false.
     */
    public boolean firstLoad = true;

    public Quotation_details_two_bean.Qd_two_Data detailData;
    /**
     * Each slot holds one request at a time. A loader unsubscribes and removes the old request
     * before starting a new one, so a superseded response is never delivered. All three futures
     * loaders share futuresSubscription, so starting any of them cancels a futures request that is
     * still pending.
     */
    public rx.Subscription spotSubscription;
    /**
     * Left null until the first ware load, which is why loadSpotGroupExtras checks it for null
     * before removing it.
     */
    public rx.Subscription wareSubscription;
    public rx.Subscription futuresSubscription;
    /**
     * Collects every live request so that onDestroy can cancel them together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set once initFromArguments has run for the current view, and cleared again in onDestroyView.
     */
    public boolean created = false;  // 是否首次加载过

    /**
     * Handed to both adapters. It is evaluated on each call, so after switchItem it reflects the
     * new itemType and the current login state: it is true only for type 5 while signed in.
     */
    public ReadyCheck visibilityCheck = new ReadyCheck() {
        @Override
        public boolean isReady() {
            return QuotationFragment.this.isSpotType() && SpUtils.isLoggedIn();
        }
    };

    /**
     * Builds the views and listeners only; data loading waits for the first onResume.
     * initListeners reads getArguments(), so the arguments must already be set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        createViews();
        initListeners();
        return rootView;
    }

    /**
     * Inflates without a parent view. setChildView links each refresh wrapper to the list it
     * wraps.
     */
    public final void createViews() {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.quotation_main_fragment, null);
        expandList = rootView.findViewById(R.id.qmf_expand);
        swipeList = rootView.findViewById(R.id.qmf_list);
         expandableRefresh = rootView.findViewById(R.id.qmf_expand_refresh);
         listRefresh = rootView.findViewById(R.id.qmf_list_refresh);
        loadingView = rootView.findViewById(R.id.quotation_progress_layout);
        priceHotButton=rootView.findViewById(R.id.price_hot_button);
        profitContainer=rootView.findViewById(R.id.inflate_profit_fragment);
        listContainer=rootView.findViewById(R.id.quotation_main_listview_root);

        expandableRefresh.setChildView(expandList);
        listRefresh.setChildView(swipeList);
    }

    /**
     * Runs once per view, from onResume. It reads the arguments, creates the shared collections
     * and adapters, and then starts the loader that matches itemType and itemName. Views from
     * createViews must already exist.
     */
    public final void initFromArguments() {
        profitFragment =new QuotationListFragment();
        itemId = getArguments().getInt("itemid", -1);
        groupedMode = getArguments().getBoolean("isdan", false);
        itemIds = getArguments().getString("itemids");
        itemName = getArguments().getString("itemname");
        itemType = getArguments().getInt("item_type");
        moduleName = getArguments().getString("name");
        futureChangeType = getArguments().getInt("future_change_type", 1);
        futureVolumeType = getArguments().getInt("future_volume_type", 1);
        Logger.info("onCreateView  fragment  quotation selectorID : " + itemId);

        // Starting both slots with empty subscriptions lets the first loader call unsubscribe
        // without a null check.
        spotSubscription = RxSchedulers.emptySubscription();
        futuresSubscription = RxSchedulers.emptySubscription();

        groupNames = new ArrayList<>();
        groupItems = new androidx.collection.ArrayMap<>();
        spotBeans = new ArrayList<>();
        instrumentBeans = new ArrayList<>();
        instrumentIds = new ArrayList<>();
        groupAdapter = new GroupedQuotationAdapter(getActivity(), groupNames, groupItems);
        groupAdapter.setPermission(visibilityCheck);

        // The footer is inflated against expandList without being attached, added before
        // setAdapter, and then removed if isMetalSymbol rejects this type and name. updateFooter
        // later adds or removes it by comparing getFooterViewsCount with zero.
        footerHelper = new QuotationFooterHelper(requireContext(), getLayoutInflater().inflate(R.layout.quotation_metal_footer, expandList, false));
        expandList.addFooterView(footerHelper.getView());
        footerHelper.setSymbol(itemName);
        expandList.setAdapter(groupAdapter);
        expandList.setGroupIndicator(null);
        if (!footerHelper.isMetalSymbol(itemType, itemName)) {
            expandList.removeFooterView(footerHelper.getView());
        }

        instrumentData = new ArrayList<>();
        listAdapter = new QuotationDataSource(instrumentData, getActivity());
        listAdapter.setPermission(visibilityCheck);
        listAdapter.setChangeType(futureChangeType);
        listAdapter.setVolumeType(futureVolumeType);
        swipeList.setAdapter(listAdapter);

        // Types not listed here start no loader, but loadPermission below still runs for them.
        switch (itemType) {
            case 1:
                listRefresh.setVisibility(View.VISIBLE);
                expandableRefresh.setVisibility(View.GONE);
                loadFuturesInstruments(false);
                break;

            case 5:
                // Signed-in users get their own spot options; everyone else gets the public item
                // list.
                if ("现货".equals(itemName)) { // 现货
                    if(SpUtils.isLoggedIn()){
                        loadSpotOptions();
                    }else{
                        loadSpotItems();
                    }
                } else if ("期货".equals(itemName)) {
                    listRefresh.setVisibility(View.VISIBLE);
                    expandableRefresh.setVisibility(View.GONE);
                    if(SpUtils.isLoggedIn()){
                        loadFuturesOptions(true);
                    }else{
                        loadFuturesQuotes();
                    }
                }else if("盈亏".equals(itemName)){
                    // Swaps profitFragment into its container through the child fragment manager.
                    // The commit is applied asynchronously.
                    getChildFragmentManager().beginTransaction().replace(profitContainer.getId(),profitFragment).commit();
                    profitContainer.setVisibility(View.VISIBLE);
                }
                break;

            case 6:
                listRefresh.setVisibility(View.VISIBLE);
                expandableRefresh.setVisibility(View.GONE);
                loadFuturesInstruments(false);
                break;

            case 0:
                loadSpotGroups(true);
                break;
        }
        // Runs for every type, but loadPermission acts only for type 5 while signed in, or for
        // item 66.
        loadPermission();
    }

    /**
     * Registers the socket listener, then the click and refresh listeners for both lists and the
     * price-hot button. It must run after createViews, because it dereferences every view field.
     */
    public final void initListeners() {
        webSocketListener = new WebSocketListener() {
            @Override
            public void onMessage(String host, Object m) {
                try {
                    // Messages are ignored unless the current tab is a list tab. Only the
                    // CURRENT_SIMPLE topic is parsed; other topics are dropped, and parse failures
                    // are logged and swallowed.
                    if (isListTab()) {
                        String json = m.toString();
                        JSONObject jsonObject = new JSONObject(json);
                        // JSONObject.opt returns null when the key is absent, so messages without
                        // a topic are skipped before getString could throw.
                        if (jsonObject.opt("topic") != null) {
                            String s = jsonObject.getString("topic");
                            if (WsSubscribe.CURRENT_SIMPLE.equals(s)) {
                                WebscoketQuoCurrnetBean webscoketQuoCurrnetBean = gson.fromJson(json, WebscoketQuoCurrnetBean.class);
                                // Stored in the shared detailData field, which refreshDetailPrice
                                // reads immediately afterwards.
                                detailData = webscoketQuoCurrnetBean.publishdata;
                                refreshDetailPrice();
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.info("error 解析异常" + e.getMessage());
                }
            }
        };
        // 注册回掉数据，不刷新数据
        if (SocketManager.getInstance() != null && getArguments().getBoolean("isHaveQihuo",true)) {
            Logger.info("行情现货  添加注册 : " + itemId);
            SocketManager.getInstance().addListener("webScoket_quo", webSocketListener);
        }

        // 折叠列表模式下的事件监听
        expandList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // 分组折叠时无需处理
            }
        });
        expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                // The event is logged only when a collapsed group is clicked, which means it is
                // about to expand. Returning false leaves the default expand and collapse toggling
                // in place.
                if (!expandList.isGroupExpanded(groupPosition)) {
                    Map<String, String> params = new HashMap<>();
                    // 执行事件上传
                    params.put("mod_name", "行情首页-" +
                            moduleName + "-" +
                            itemName + "-" +
                            groupNames.get(groupPosition));
                    CollectionManager.getInstance().logEvent(10100, JsonSerializer.mapToJson(params));
                }
                return false;
            }
        });
        // 折叠列表子项事件
        expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // The child type decides the cast: type 1 is a ware entry, type 0 a spot or
                // premium row, and type 3 an ad. Any other type does nothing.
                int childType = groupAdapter.getChildType(groupPosition, childPosition);
                if (childType == 1) {
                    Spot.WareData wareData = (Spot.WareData) groupAdapter.getChild(groupPosition, childPosition);
                    if (wareData != null) {
                        WareDetailActivity.start(getActivity(), wareData);
                    }
                } else if (childType == 0) {
                    Quotation_main_lv quoteSpotItem = (Quotation_main_lv) groupAdapter.getChild(groupPosition, childPosition);
                    if (quoteSpotItem != null) {
                        // The full spotBeans list goes along with the clicked row's IDs to
                        // startPremium.
                        Quotation_detailsControlActivity.startPremium(getActivity(),
                                quoteSpotItem.ProductID,
                                quoteSpotItem.PremiumID,
                                quoteSpotItem.instrumentId,
                                quoteSpotItem.dataType,
                                spotBeans);
                    }
                } else if (childType == 3) {
                    Object child = groupAdapter.getChild(groupPosition, childPosition);
                    if (child instanceof AdList.Ad) {
                        AdList.Ad ad = (AdList.Ad) child;
                        if (ad != null){
                            // Records the click with a discarded result, then opens the ad's
                            // link_value scheme.
                            AdvertCenterApi.clickCount(ad.id)
                                    .subscribe(RxSchedulers.emptySubscriber());
                            SchemeUtils.openScheme(getActivity(), ad.link_value);
                        }
                    }
                }
                return false;
            }
        });
        // 列表项的事件监听
        swipeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                // View type 0 is an instrument row, and type 2 is the single ad that listAdapter
                // holds.
                int itemViewType = listAdapter.getItemViewType(position);
                if (itemViewType == 0) {
                    Quotation_instrument.Quotation_instrument_data quote = listAdapter.getItem(position);
                    if (quote != null) {
                        Quotation_detailsControlActivity.startWithList(getActivity(), quote.Productid, quote.InstrumentID, 3, instrumentBeans);
                    }
                } else if (itemViewType == 2){
                    AdList.Ad ad = listAdapter.getAd();
                    if (ad != null){
                        AdvertCenterApi.clickCount(ad.id)
                                .subscribe(RxSchedulers.emptySubscriber());
                        SchemeUtils.openScheme(getActivity(), ad.link_value);
                    }
                }
            }
        });

        // 折叠列表下拉刷新
        expandableRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With itemId still at -1, the refresh follows the login-based choice between user
                // options and public items; otherwise it reloads the item's groups. The VIP
                // permission is refreshed in every case.
                if(itemId==-1){
                    if(SpUtils.isLoggedIn()){
                        loadSpotOptions();
                    }else{
                        loadSpotItems();
                    }
                }else{
                    loadSpotGroups(true);
                }
                loadPermission();
            }
        });


        listRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Type 5 refreshes the user's options, or the public quotes when signed out. Every
                // other type reloads the instruments for itemIds.
                if(itemType==5){
                    if(SpUtils.isLoggedIn()){
                        loadFuturesOptions(true);
                    }else{
                        loadFuturesQuotes();
                    }
                }else{
                    loadFuturesInstruments(false);
                }
            }
        });

        priceHotButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Passes 0 on a spot list tab and 1 on any other tab.
                PriceHotActivity.launch(getActivity(),isSpotListTab()?0:1);
            }
        });
    }

    /**
     * Re-targets the fragment at another tab without recreating it. It stores the new selection,
     * refreshes the footer and permission, clears the collections of the target list, starts that
     * list's spinner and loader, and then flips list visibility when needed.
     */
    public void switchItem(int newItemId,
            String name,
            boolean isDan,
            String codes,
            int newItemType,
            String moduleName) {

        // 切换选中的tab
        itemId = newItemId;
        groupedMode = isDan;
        itemIds = codes;
        itemName = name;
        this.moduleName = moduleName;

        // Captured before reassignment so the visibility switch at the end can tell whether the
        // type changed.
        int oldItemType = itemType;
        itemType = newItemType;
        // updateFooter and loadPermission run after itemType is reassigned, so they see the new
        // type, itemName and itemId.
        updateFooter();
        loadPermission();

        switch (newItemType) {
            case 1:
                // Only type 1 drops the list ad before clearing.
                listAdapter.setAd(null);
                instrumentData.clear();
                instrumentBeans.clear();
                notifyAdapters(false);
                setRefreshing(true);
                loadFuturesInstruments(false);
                break;
            case 5:
                if ("现货".equals(name)) {  // 现货
                    groupNames.clear();
                    groupItems.clear();
                    notifyAdapters(true);
                    setRefreshing(true);
                    if(SpUtils.isLoggedIn()){
                        // Hides the loading view before the signed-in request, because
                        // loadSpotOptions does not touch it itself.
                        setLoadingVisible(false);
                        loadSpotOptions();
                    }else{
                        loadSpotItems();
                    }
                    listContainer.setVisibility(View.VISIBLE);
                    profitContainer.setVisibility(View.GONE);
                } else if ("期货".equals(name)) {
                    instrumentData.clear();
                    instrumentBeans.clear();
                    notifyAdapters(false);
                    setRefreshing(true);
                    if(SpUtils.isLoggedIn()){
                        setLoadingVisible(false);
                        loadFuturesOptions(true);
                    }else{
                        loadFuturesQuotes();
                    }
                    listContainer.setVisibility(View.VISIBLE);
                    profitContainer.setVisibility(View.GONE);
                }else if("盈亏".equals(name)){
                    getChildFragmentManager().beginTransaction().replace(profitContainer.getId(),profitFragment).commit();
                    profitContainer.setVisibility(View.VISIBLE);
                    listContainer.setVisibility(View.GONE);
                }
                break;
            case 6:
                instrumentData.clear();
                instrumentBeans.clear();
                notifyAdapters(false);
                setRefreshing(true);
                loadFuturesInstruments(false);
                break;
            case 0:
                setRefreshing(true);
                groupNames.clear();
                groupItems.clear();
                // Group ads are cleared only when switching to type 0.
                groupAdapter.clearAds();
                notifyAdapters(true);
                loadSpotGroups(true);
                footerHelper.setSymbol(name);
                break;
        }

        // 切换列表的显示
        if (oldItemType != newItemType || newItemType == 5) {
            if(isSpotListTab()){
                listRefresh.setVisibility(View.GONE);
                expandableRefresh.setVisibility(View.VISIBLE);
            }
            if(isListTab()){
                listRefresh.setVisibility(View.VISIBLE);
                expandableRefresh.setVisibility(View.GONE);
            }
        }
        itemType = newItemType;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 获取期货行情接口
    public final void loadFuturesQuotes() {
        setLoadingVisible(false);
        hideSwipeEditor(false,false,true);
        futuresSubscription.unsubscribe();
        subscriptions.remove(futuresSubscription);
        futuresSubscription = QuotationApi.getMainMentalCurrentInfo(firstLoad)
                .subscribe(this::onFuturesQuotesResponse, this::onFuturesQuotesError);
        subscriptions.add(futuresSubscription);
    }

    // 获取行情信息
    public final void loadFuturesInstruments(boolean silence) {
        // The silent path is used by onFuturesOptionsResponse, which has already hidden the
        // loading view.
        if(!silence){
            setLoadingVisible(false);
        }
        hideSwipeEditor(false,silence,silence);
        futuresSubscription.unsubscribe();
        subscriptions.remove(futuresSubscription);
        futuresSubscription = QuotationApi.getInstrumentCurrent(itemIds, firstLoad)
                .subscribe(this::onFuturesInstrumentsResponse, this::onFuturesInstrumentsError);
        subscriptions.add(futuresSubscription);
    }

    // 获取指定品目的现货分组数据
    public final void loadSpotGroups(boolean isScro) {
        if(isScro){
            scrollGroupsToTop();
        }
        setLoadingVisible(false);
        spotSubscription.unsubscribe();
        String id = "" + itemId;
        boolean query = groupNames != null && groupNames.size() > 0;
        subscriptions.remove(spotSubscription);
        spotSubscription = SpotApi.fetchItemProductsByType(id, query)
                .subscribe(this::onSpotGroupsResponse, this::onSpotGroupsError);
        subscriptions.add(spotSubscription);
    }

    // 获取现货分组信息
    public final void loadSpotItems() {
        setLoadingVisible(false);
        spotSubscription.unsubscribe();
        boolean query = groupNames != null && groupNames.size() > 0;
        subscriptions.remove(spotSubscription);
        spotSubscription = SpotApi.fetchItemProducts(query)
                .subscribe(this::onSpotItemsResponse, this::onSpotItemsError);
        subscriptions.add(spotSubscription);
    }

    // 查询用户现货数据
    public final void loadSpotOptions() {
        groupAdapter.onItemMoved(-1, -1);
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtils.token);
        groupItems.clear();
        groupNames.clear();
        groupNames.add("top");
        spotSubscription.unsubscribe();
        subscriptions.remove(spotSubscription);
        spotSubscription = SpotApi.fetchUserOptions(Spot.OptionType.Spot, false)
                .subscribe(this::onSpotOptionsResponse, this::onSpotOptionsError);
        subscriptions.add(spotSubscription);
    }

    // 查询用户期货数据
    public final void loadFuturesOptions(boolean isError) {
        if (SpUtils.token.equals("")) {
            instrumentData.clear();
            listAdapter.notifyDataSetChanged();
        }

        futuresSubscription.unsubscribe();
        subscriptions.remove(futuresSubscription);
        futuresSubscription = SpotApi.fetchUserOptions(Spot.OptionType.Futures, false)
                .subscribe(
                        response -> onFuturesOptionsResponse(isError, response),
                        throwable -> onFuturesListError(isError,throwable));
        subscriptions.add(futuresSubscription);
    }

    // 查询现货的权限状态
    public void loadPermission() {
        if (itemType == 5 && SpUtils.isLoggedIn() || itemId == 66) {
            if (!SpUtils.token.equals("")) {
                QuoteApi.checkItemPermission("" + itemId, new ApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        QuotationSpotPermissionBean bean = (QuotationSpotPermissionBean) o;
                        // Only the first data entry counts: VIP is granted when its
                        // permission_state is 1. Every other outcome, including a network error,
                        // sets VIP to false.
                        if (bean.code == 0) {
                            List<QuotationSpotPermissionBean.QuotationSpotPermissionBeanData> data = bean.data;
                            if (data != null && data.size() > 0) {
                                groupAdapter.setVip(bean.data.get(0).permission_state == 1);
                                return;
                            }
                        }
                        groupAdapter.setVip(false);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        groupAdapter.setVip(false);
                    }
                });
            } else {
                groupAdapter.setVip(false);
            }
        }
    }


    // 获取现货组数据的响应
    private void onSpotGroupsResponse(ApiResponse<Spot.ItemProductsResponse> response) {
        expandableRefresh.setRefreshing(false);
        if (response.data.getCodeMsg().getCode() == 0) {
            groupItems.clear();
            spotBeans.clear();
            groupNames.clear();
            if(!groupedMode) {
                groupNames.add("top");
            }

            // In non-grouped mode this one list collects the rows of every category, which then go
            // under "top". Grouped mode replaces it for each category.
            ArrayList<Quotation_main_lv> gitem = new ArrayList<>();
            int listCount = response.data.getItemDetailCount();
            List<Spot.ItemDetail> dataDetail = response.data.getItemDetailList();
            for (int i = 0; i < listCount; i++) {
                // 根据现货的不同等级创建组
                int productListCount = dataDetail.get(i).getCategoryListCount();
                List<Spot.CategoryDetail> categoryDetailList = dataDetail.get(i).getCategoryListList();
                for (int j = 0; j < productListCount; j++) {
                    // 判断是否存在数据
                    int spotListCount = categoryDetailList.get(j).getProductListCount();
                    if (spotListCount == 0) {
                        continue;
                    }
                    List<Spot.SpotDetail> spotDetailList = categoryDetailList.get(j).getProductListList();

                    // 仓单模式添加头显示
                    if (groupedMode) {
                        if(StringUtils.isEmpty(categoryDetailList.get(j).getCategoryName())){ // 如果品名没传 直接滤空
                            continue;
                        }
                        // If two categories share a name, the name is added twice but the map
                        // keeps only the later list.
                        groupNames.add(categoryDetailList.get(j).getCategoryName());
                        gitem = new ArrayList<>();
                    }

                    // 创建二级列表数据
                    if (spotDetailList != null) {
                        for (int k = 0; k < spotListCount; k++) {
                            addSpotDetail(spotDetailList.get(k), gitem);
                        }
                    }

                    if (groupedMode) {
                        groupItems.put(categoryDetailList.get(j).getCategoryName(), gitem);
                    }
                }
            }

            if(!groupedMode) {
                groupItems.put("top", gitem);
            }
            // The order matters here: the group expansion and the notify run after the collections
            // are complete, and the ware request starts last, which can then append its group.
            groupAdapter.onItemMoved(-1, -1);
            // 视图加载操作
            onListPrepared(false, false, false);
            // 展开第一组
            expandFirstGroupOnly();
            // 通知适配器
            notifyAdapters(true);

            // 加载现货组额外信息，现在是仓单
            loadSpotGroupExtras();
        }
    }

    /**
     * A failure only stops the spinner, and the rows already shown stay.
     */
    private void onSpotGroupsError(Throwable throwable) {
        expandableRefresh.setRefreshing(false);
    }

    // 获取现货组数据的响应
    private void onSpotItemsResponse(ApiResponse<Spot.ItemProductsResponse> response) {
        expandableRefresh.setRefreshing(false);
        if (response.data.getCodeMsg().getCode() == 0) {
            groupItems.clear();
            spotBeans.clear();
            groupNames.clear();
            groupNames.add("top");

            ArrayList<Quotation_main_lv> gitem = new ArrayList<>();
            int listCount = response.data.getItemDetailCount();
            List<Spot.ItemDetail> dataDetail = response.data.getItemDetailList();
            for (int i = 0; i < listCount; i++) {
                // 根据现货的不同等级创建组
                int productListCount = dataDetail.get(i).getCategoryListCount();
                List<Spot.CategoryDetail> categoryDetailList = dataDetail.get(i).getCategoryListList();
                for (int j = 0; j < productListCount; j++) {
                    // 判断是否存在数据
                    int spotListCount = categoryDetailList.get(j).getProductListCount();
                    if (spotListCount == 0) {
                        continue;
                    }
                    List<Spot.SpotDetail> spotDetailList = categoryDetailList.get(j).getProductListList();

                    // 创建二级列表数据
                    if (spotDetailList != null) {
                        for (int k = 0; k < spotListCount; k++) {
                            addSpotDetail(spotDetailList.get(k), gitem);
                        }
                    }
                }
            }

            groupItems.put("top", gitem);
            groupAdapter.onItemMoved(-1, -1);
            // 视图加载操作
            onListPrepared(false, false, true);

            // 展开第一组
            expandFirstGroupOnly();

            // 通知适配器
            notifyAdapters(true);
        }
    }

    private void onSpotItemsError(Throwable throwable){
        expandableRefresh.setRefreshing(false);
    }

    // 读取行情返回的结果
    private void onFuturesQuotesResponse(ApiResponse<Quotation_instrument> response) {
        firstLoad = false;
        if (response.isCache) {
            handleInstruments(response.data);
        } else {
            listRefresh.setRefreshing(false);
            handleInstruments(response.data);
        }
    }

    // 读取行情返回错误
    private void onFuturesQuotesError(Throwable throwable) {
        listRefresh.setRefreshing(false);
    }

    /**
     * Unlike the quotes call, this endpoint delivers the instrument payload directly, not wrapped
     * in ApiResponse.
     */
    private void onFuturesInstrumentsResponse(Quotation_instrument response) {
         firstLoad = false;
         listRefresh.setRefreshing(false);
        handleInstruments(response);
    }

    private void onFuturesInstrumentsError(Throwable throwable) {
         listRefresh.setRefreshing(false);
    }

    // 获取现货组额外信息（仓单）
    public final void loadSpotGroupExtras() {
        if (!groupedMode) {
            return;
        }

        if (wareSubscription != null) {
            subscriptions.remove(wareSubscription);
        }
        wareSubscription = SpotApi.fetchWareLatest(itemName)
                .subscribe(RxSchedulers.subscriber(this::onWareResponse));
        subscriptions.add(wareSubscription);
    }

    // 加载仓单信息
    private void onWareResponse(Spot.WareResponse response) {
        if (response.getCodeMsg().getCode() == 0 && response.getWareDataCount() > 0) {
            if (!groupNames.contains("仓单/库存")) {
                groupNames.add("仓单/库存");
            }
            groupAdapter.setWareList(response.getWareDataList());
            if (expandList != null && groupAdapter != null) {
                groupAdapter.notifyDataSetChanged();
            }
        }
    }

    // 用户自选现货
    private void onSpotOptionsResponse(ApiResponse<Spot.UserOptionsResponse> response) {
        expandableRefresh.setRefreshing(false);
        if (response.data.getCodeMsg().getCode() == 0 && response.data.getUserOptionsCount() > 0) {
            setLoadingVisible(false);
            List<Spot.UserOption> list = response.data.getUserOptionsList();
            groupItems.clear();
            groupNames.clear();
            spotBeans.clear();
            ArrayList<Quotation_main_lv> gitem = new ArrayList<>();
            groupNames.add("top");
            for (int i = 0; i < list.size(); i++) {
                addSpotDetail(list.get(i).getSpotOption(), gitem);
            }
            groupItems.put("top", gitem);
            List<Quotation_main_lv> hotLists = new ArrayList<>();
            hotLists.add(new Quotation_main_lv());
            // 视图加载操作
            onListPrepared(false, false, true);
            // 展开第一组
            expandFirstGroupOnly();
            // 通知适配器
            notifyAdapters(true);
        } else {
            setLoadingVisible(true);
        }
    }

    /**
     * A failure empties the grouped data and shows the loading view.
     */
    private void onSpotOptionsError(Throwable throwable) {
        groupItems.clear();
        groupNames.clear();
        notifyAdapters(true);
        expandableRefresh.setRefreshing(false);
        setLoadingVisible(true);
    }

    // 用户自选期货
    private void onFuturesOptionsResponse(boolean isError,ApiResponse<Spot.UserOptionsResponse> response) {
        listRefresh.setRefreshing(false);
        if (response.data.getCodeMsg().getCode() == 0 && response.data.getUserOptionsCount() > 0) {
            setLoadingVisible(false);
            List<Spot.UserOption> list = response.data.getUserOptionsList();
            hideSwipeEditor(false,  false,true);
            futuresOptionIds.delete(0, futuresOptionIds.length());
            for (int i = 0, size = list.size(); i < size; i++) {
                if (!list.get(i).getFuturesOption().equals("")) {
                    futuresOptionIds.append(list.get(i).getFuturesOption());
                    if (i != size - 1) {
                        futuresOptionIds.append(",");
                    }
                }
            }

            String allFutInsIds = futuresOptionIds.toString().trim();
            int strEndIndex = allFutInsIds.lastIndexOf(",");
            if (strEndIndex == (allFutInsIds.length() - 1)) {
                itemIds = allFutInsIds.substring(0, allFutInsIds.length() - 1);
            } else {
                itemIds = allFutInsIds;
            }
            loadFuturesInstruments(true);
        }else if(isError){
            setLoadingVisible(true);
        }
    }

    private void onFuturesListError(boolean isError,Throwable th){
        listRefresh.setRefreshing(false);
        if(isError){
            setLoadingVisible(true);
        }
    }

    // 通知当前可见列表的适配器
    public final void notifyAdapters(boolean isExpand) {
        if (expandableRefresh.getVisibility() == View.VISIBLE) {
            if (expandList != null && groupAdapter != null) {
                groupAdapter.notifyDataSetChanged();
            }
        } else if (listRefresh.getVisibility() == View.VISIBLE && swipeList != null) {
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    // 展开第一个分组 其他分组折叠
    public final void expandFirstGroupOnly() {
        if (groupAdapter != null
                && groupAdapter.getGroupCount() >= 0) {
            int count = groupAdapter.getGroupCount();
            for (int groupPosition = 0; groupPosition < count; groupPosition++) {
                if (groupPosition == 0) {
                    expandList.expandGroup(groupPosition);
                } else {
                    expandList.collapseGroup(groupPosition);
                }
            }
        }
    }

    // 视图加载完后回调，当前无操作
    public final void onListPrepared(boolean isSearch, boolean notify, boolean scroll) {
    }

    /**
     * Searches instrumentData linearly for the pushed InstrumentID and updates only the first
     * match. A row is marked as changed only when its last price or open interest differs, but all
     * four fields are overwritten in every case. An ID that is not loaded is ignored.
     */
    public final void refreshDetailPrice() {
        if (isListTab()) {
            int len = instrumentData.size();
            for (int i = 0; i < len; i++) {
                if (instrumentData.get(i).InstrumentID
                        .equals(detailData.InstrumentID)) {
                    Quotation_instrument.Quotation_instrument_data quote
                            = instrumentData.get(i);
                    if (quote.LastPrice != detailData.LastPrice
                            || quote.OpenInterest != detailData.OpenInterest) {
                        listAdapter.markChanged(i);
                    }
                    quote.LastPrice = detailData.LastPrice;
                    quote.OpenInterest = detailData.OpenInterest;
                    quote.Volume = detailData.Volume;
                    quote.PreOpenInterest = detailData.PreOpenInterest;
                    quote.show_flag = true;
                    notifyAdapters(false);
                    break;
                }
            }
        }
    }

    // 处理合约行情数据
    public final void handleInstruments(Quotation_instrument instrument) {
        if (instrument != null && instrument.data != null) {
            setInstruments(instrument.data);
        }
    }

    /**
     * Replaces instrumentData and instrumentBeans together, keeping them index-aligned. It flags
     * each instrument that appears among the split futuresOptionIds. For example, "IF1,IC2" flags
     * the instrument "IC2". Afterwards it resubscribes the socket to the new IDs.
     */
    public final void setInstruments(ArrayList<Quotation_instrument.Quotation_instrument_data> instrumentDetail) {
        if (instrumentDetail == null) return;
        instrumentData.clear();
        instrumentBeans.clear();
        int count = instrumentDetail.size();
        if (SpUtils.isLoggedIn()) {
            // While no option IDs are known on a signed-in type-5 tab, this quietly requests them.
            // Because that request shares the futures slot, it cancels any futures request still
            // pending.
            if (futuresOptionIds.length() == 0 && itemType == 5) {
                loadFuturesOptions(false);
            }
        }
        for (int i = 0; i < count; i++) {
            Quotation_instrument.Quotation_instrument_data item = instrumentDetail.get(i);
            // 标记已加入自选的合约
            if (Arrays.asList(futuresOptionIds.toString().split(",")).contains(item.InstrumentID)) {
                item.isOpention = true;
            }
            instrumentData.add(instrumentDetail.get(i));
            instrumentBeans.add(new QuotationDetailsStartBean(item.Productid, "",
                    item.InstrumentID, 3));
        }

        syncSubscriptions();
        notifyAdapters(false);
    }

    // 将现货数据及其升贴水数据转换为列表项
    public final void addSpotDetail(Spot.SpotDetail detail, ArrayList<Quotation_main_lv> list) {
        if (detail != null) {
            Spot.ProductDetail spotDetail = detail.getSpotDetail();
            if (spotDetail != null) {
                Quotation_main_lv spotItem = new Quotation_main_lv();
                spotItem.ProductID = detail.getProductId();
                // Only item 66 takes the VIP flag from the spot detail; every other item is
                // non-VIP.
                if (detail.getItemId() == 66) {
                    spotItem.isVip = spotDetail.getLyVip();
                } else {
                    spotItem.isVip = false;
                }
                spotItem.priceType = detail.getPriceType();
                spotItem.PremiumID = spotDetail.getPremiumId();
                spotItem.ProductName = spotDetail.getProductName();
                // When isShowSpec is 1, the spec is wrapped in parentheses, so "X" becomes "(X)";
                // otherwise it is blank.
                if (spotDetail.getIsShowSpec() == 1) {
                    spotItem.ProductSpec = "(" + spotDetail.getSpec() + ")";
                } else {
                    spotItem.ProductSpec = "";
                }
                spotItem.Average = spotDetail.getAverage();
                spotItem.Low = spotDetail.getLow();
                spotItem.Highs = spotDetail.getHigh();
                spotItem.VchangeValue = spotDetail.getChangeValue();
                spotItem.VchangeRate = spotDetail.getChangeRate();
                spotItem.AverageShow = NumUtils.formatProductDetail(spotDetail, NumUtils.NumType.AVERAGE);
                spotItem.LowShow = NumUtils.formatProductDetail(spotDetail, NumUtils.NumType.LOW);
                spotItem.HighsShow = NumUtils.formatProductDetail(spotDetail, NumUtils.NumType.HIGH);
                spotItem.VchangeValueShow = NumUtils.formatProductDetail(spotDetail, NumUtils.NumType.CHANGE);
                spotItem.VchangeRateShow = NumUtils.formatProductDetail(spotDetail, NumUtils.NumType.RATE);
                spotItem.PriceState = spotDetail.getPriceState();
                spotItem.dataType = 1;
                spotItem.itemId = detail.getItemId();
                spotItem.RenewDate = spotDetail.getRenewDate();
                spotItem.RenewTime = "";
                spotItem.Unit = spotDetail.getUnit();
                // Uses the specific contract when it is set, falls back to the first future's
                // name, and otherwise uses an empty string.
                spotItem.instrumentId = detail.getSpecificContract();
                if (StringUtils.isEmpty(spotItem.instrumentId)) {
                    if (detail.getFutureDetailList() != null && detail.getFutureDetailCount() > 0) {
                        spotItem.instrumentId = detail.getFutureDetailList().get(0).getFutureName();
                    } else {
                        spotItem.instrumentId = "";
                    }
                }
                spotItem.PriceDeclaration = spotDetail.getDeclaration();
                // If the first premium was renewed today but the spot price was not, the row shows
                // today's date and isOneDay is false. With premiums present but the dates not
                // matching that pattern, isOneDay keeps its default. With no premiums, it is true.
                if (detail.getPremiumDetailList() != null && detail.getPremiumDetailCount() > 0) {
                    // Dates are compared as yyyy-MM-dd strings after trimming the response values.
                    String today = DateUtils.formatDate("yyyy-MM-dd", new java.util.Date());
                    if (today.equals(detail.getPremiumDetailList().get(0).getRenewDate().trim())
                            && !today.equals(spotDetail.getRenewDate().trim())) {
                        spotItem.RenewDate = today;
                        spotItem.isOneDay = false;
                    }
                } else {
                    spotItem.isOneDay = true;
                }
                spotBeans.add(new QuotationDetailsStartBean(spotItem.ProductID, spotItem.PremiumID,
                        spotItem.instrumentId, 1));
                list.add(spotItem);
            }
            // 升贴水数据
            if (detail.getPremiumDetailList() != null && detail.getPremiumDetailCount() > 0) {
                for (int i = 0; i < detail.getPremiumDetailCount(); i++) {
                    Spot.PremiumDetail premium = detail.getPremiumDetailList().get(i);
                    Quotation_main_lv premiumItem = new Quotation_main_lv();
                    premiumItem.ProductID = detail.getProductId();
                    premiumItem.ProductName = premium.getPremiumName();
                    // A non-empty alias replaces the premium name.
                    if (StringUtils.isNotEmpty(premium.getPremiumAlias())) {
                        premiumItem.ProductName = premium.getPremiumAlias();
                    }
                    premiumItem.isVip = false;
                    premiumItem.Average = premium.getAverage();
                    premiumItem.Low = premium.getLow();
                    premiumItem.Highs = premium.getHigh();
                    premiumItem.VchangeValue = premium.getChangeValue();
                    premiumItem.VchangeRate = premium.getChangeRate();
                    premiumItem.AverageShow = premium.getAverageShow();
                    premiumItem.LowShow = premium.getLowShow();
                    premiumItem.HighsShow = premium.getHighShow();
                    premiumItem.VchangeValueShow = premium.getChangeValueShow();
                    premiumItem.VchangeRateShow = premium.getChangeRateShow();
                    premiumItem.RenewDate = premium.getRenewDate();
                    premiumItem.RenewTime = premium.getRenewTime();
                    premiumItem.dataType = 2;
                    premiumItem.itemId = detail.getItemId();
                    premiumItem.PremiumID = premium.getPremiumId();
                    premiumItem.instrumentId = "";
                    // Premium rows borrow their unit and declaration from the spot detail when it
                    // is present, and use empty strings otherwise.
                    if (detail.hasSpotDetail()) {
                        premiumItem.Unit = detail.getSpotDetail().getUnit();
                        premiumItem.PriceDeclaration = detail.getSpotDetail().getDeclaration();
                    } else {
                        premiumItem.Unit = "";
                        premiumItem.PriceDeclaration = "";
                    }
                    spotBeans.add(new QuotationDetailsStartBean(premiumItem.ProductID, premiumItem.PremiumID,
                            premiumItem.instrumentId, 2));
                    list.add(premiumItem);
                }
            }
        }
    }

    /**
     * Rebuilds instrumentIds from instrumentData. The socket subscription is replaced (all
     * CURRENT_SIMPLE subscriptions dropped, then the new IDs subscribed) only while the fragment
     * is visible to the user. A hidden fragment keeps the IDs so onResume can subscribe them
     * later.
     */
    public final void syncSubscriptions() {
        instrumentIds.clear();
        for (Quotation_instrument.Quotation_instrument_data data : instrumentData) {
            instrumentIds.add(data.InstrumentID);
        }

        if (getUserVisibleHint()) {
            WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, instrumentIds);
        }
    }

    /**
     * Showing the loading view also clears instrumentData and notifies both adapters, but the
     * grouped collections are left as they are. Hiding it changes only the view.
     */
    public final void setLoadingVisible(boolean isLoading) {
        if (loadingView == null) {
            return;
        }
        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
            instrumentData.clear();
            listAdapter.notifyDataSetChanged();
            groupAdapter.notifyDataSetChanged();
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    // 关闭列表的滑动编辑状态
    public final void hideSwipeEditor(boolean animated,boolean notifyState,boolean write) {
        if (swipeList != null) {
            swipeList.setisShow(false,false);
        }
    }

    // 排序模式设置
    public boolean onSortChanged(int module, int tribe, int itemMode) {
        if (module == 2 && listAdapter == null) {
            return false;
        }
        applySortOrder(module, tribe, itemMode);
        return true;
    }

    /**
     * Module 1 sets the change mode on the grouped adapter. Module 2 stores the value as the
     * change type (tribe 1) or the volume type (any other tribe), and the value is stored even if
     * listAdapter is still null. Tribe 1 is logged to analytics for either module.
     */
    public void applySortOrder(int module, int tribe, int itemMode) {
        if (module == 1) {
            if (groupAdapter == null) {
                return;
            }
            groupAdapter.setChangeMode(itemMode);
            groupAdapter.onItemMoved(-1, -1);
            notifyAdapters(true);
        } else if (module == 2) {
            if (tribe == 1) {
                futureChangeType = itemMode;
            } else {
                futureVolumeType = itemMode;
            }

            if (listAdapter == null) {
                return;
            }

            if (tribe == 1) {
                listAdapter.setChangeType(futureChangeType);
            } else {
                listAdapter.setVolumeType(futureVolumeType);
            }

            notifyAdapters(false);
        }
        if (tribe == 1) {
            AnalyticsTracker.getInstance().onEvent("行情",
                    "涨跌幅",
                    "切换");
        }
    }

    /**
     * Adds or removes the single footer so that it matches the current type and name. This relies
     * on the footer being the list's only footer view, because the check is whether the footer
     * count is zero.
     */
    public final void updateFooter() {
        if (footerHelper == null) {
            return;
        }

        if (footerHelper.isMetalSymbol(itemType, itemName)) {
            if (expandList.getFooterViewsCount() == 0) {
                expandList.addFooterView(footerHelper.getView());
            }
        } else if (expandList.getFooterViewsCount() > 0) {
            expandList.removeFooterView(footerHelper.getView());
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * && binds tighter than ||, so type 5 counts as a list tab only with the "期货" name. Types 1,
     * 6, 7 and 10 always count.
     */
    public final boolean isListTab() {
        return itemType == 1 || itemType == 6 || itemType == 7 || itemType == 10 ||
                itemType == 5 && "期货".equals(itemName);
    }

    public final boolean isSpotType(){
        return itemType == 5;
    }

    /**
     * Type 0, or type 5 with the "现货" name. No type and name pair matches both this and isListTab.
     */
    public final boolean isSpotListTab(){
        return itemType == 0 || itemType == 5 && "现货".equals(itemName);
    }

    // 滚动到头部
    public final void scrollGroupsToTop() {
        if (expandList != null) {
            expandList.setSelection(0);
        }
    }

    public final void scrollListToTop() {
        if (swipeList != null) {
            swipeList.setSelection(0);
        }
    }

    // 设置刷新状态
    public final void setRefreshing(boolean refreshing) {
        if (expandableRefresh == null || listRefresh == null) {
            return;
        }
        if (refreshing && isSpotListTab()) {
            expandableRefresh.setRefreshing(true);
            scrollGroupsToTop();
        }
        if (refreshing && isListTab()) {
            listRefresh.setRefreshing(true);
            scrollListToTop();
        }
    }

    /**
     * Type 5 also closes the quotation connection that onResume opened. The CURRENT_SIMPLE
     * subscriptions are dropped for every type.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isSpotType()) {
            WebSocketManager.getInstance().closeQuotation();
        }
        WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
    }

    /**
     * The resubscribe here runs before the first-run initialisation below, so on the first resume
     * there are no IDs yet; syncSubscriptions subscribes once the instruments arrive.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(isListTab() && created){
            WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, instrumentIds);
        }

        // initFromArguments runs on the first onResume, not in onCreateView, so the views from
        // createViews already exist when the adapters and footer are attached. The created flag
        // keeps it to a single run per view. getArguments() must be non-null by then.
        if (!created) {
            initFromArguments();
            created = true;
        }

        if(isSpotType()){
            // Each onResume of a type-5 tab connects the quotation socket, and the matching
            // onPause closes it.
            WebSocketManager.getInstance().connectQuotation();
        }

        // Refreshes the embedded profit fragment each time this tab resumes with the "盈亏" name.
        if (itemName.equals("盈亏") && profitFragment!=null){
            profitFragment.refresh(false);
        }
    }

    /**
     * Clearing created makes the next onResume rebuild the adapters and footer on the new view.
     * The socket listener that initListeners added for this view is removed here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        created = false;

        if (SocketManager.getInstance() != null) {
            SocketManager.getInstance().removeListener("webScoket_quo", webSocketListener);
        }
    }

    /**
     * Cancels every tracked request. After this call, CompositeSubscription unsubscribes anything
     * added later as soon as it is added.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    /**
     * Reselecting the futures name reloads the user's options, with empty or failed results shown
     * through the loading view.
     */
    @Override
    public void onTabSelected() {
        super.onTabSelected();

        if (itemType == 5 && "期货".equals(itemName)) {
            loadFuturesOptions(true);
        }
    }

    /**
     * Only logs the visibility change. syncSubscriptions reads getUserVisibleHint to decide
     * whether to resubscribe.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Logger.info("testfragment===quo-" + itemName + "===setUserVisibleHint=" + isVisibleToUser);
    }

    /**
     * Supplied to both adapters as visibilityCheck and queried on demand, so its answer follows
     * the fragment's current state.
     */
    public interface ReadyCheck {
        boolean isReady();
    }

}
