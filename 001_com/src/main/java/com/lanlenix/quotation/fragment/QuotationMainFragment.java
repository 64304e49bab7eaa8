/*
 * Shows either a grouped spot-price list or a futures-contract list in one layout, chosen by
 * itemType and itemName, which come from the fragment arguments and later from updateTabParams.
 * onCreateView only inflates the views and wires the listeners. The first onResume reads the
 * arguments, builds both adapters and starts the first load. Each load method cancels its previous
 * Rx request for that list and starts a new one; the success handler rebuilds the shared lists
 * that the adapters and detail screens read. Futures pages then subscribe to a WebSocket topic,
 * and each push patches one row in place through refreshLiveQuote.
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

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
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
import com.lanlenix.quotation.helper.QuotationChartPanel;
import com.lanlenix.utils.ActivityNavigator;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.SwipeExpendListView.SwipeListView;
import com.lanlenix.view.other.RefreshLayoutForQuotation;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.QuotationApi;
import app.api.ResponseCallback;
import app.network.WebSocketManager;

import org.json.JSONObject;

import api.AdApi;
import api.InstrumentApi;
import api.SpotQuoteApi;

import collection.CollectionManager;

import datetime.DateUtils;

import com.lanlenix.utils.RxSchedulers;

import com.lanlenix.utils.JsonUtils;

import observer.ListenerRegistry;
import socket.WebSocketListener2;

import adapter.FuturesListAdapter;
import adapter.QuotationGroupAdapter;

import rx.Subscription;

import net.rentarex.Response2;
import com.lanlenix.utils.SpUtils;

/**
 * Holds two refreshable lists and switches between them by visibility. refreshAdapters notifies
 * only the adapter whose refresh layout is visible, so keeping exactly one of spotRefreshLayout
 * and futureRefreshLayout visible matters.
 */
public class QuotationMainFragment extends BaseQuotationFragment implements View.OnClickListener {

    public View rootView;
    public SwipeListView futures_lv;
    public ExpandableListView spots_elv;
    public RefreshLayoutForQuotation spotRefreshLayout;
    public RefreshLayoutForQuotation futureRefreshLayout;
    public View placeholderView;
    public View priceHotButton;
    public FrameLayout fl_profit_loss;
    public RelativeLayout ll_tab;

    //行情子项ID
    public int selectorID = -1;
    //判断页面是现货还是期货
    public int itemType = 0;
    //名称
    public String itemName = "";
    //分类名称，用于埋点
    public String categoryName = "";
    //现货分组标题
    public ArrayList<String> groupTitles;
    //现货Item准备进入详情页信息
    public ArrayList<QuotationDetailsStartBean> productStarts;
    //期货Item准备进入详情页信息
    public ArrayList<QuotationDetailsStartBean> instrumentStarts;
    //期货行情信息
    public ArrayList<Quotation_instrument.Quotation_instrument_data> futures;
    //行情列表中的分类
    public ArrayMap<String, List<Quotation_main_lv>> groupItems;
    //现货行情适配器
    public QuotationGroupAdapter spotAdapter;
    //期货行情适配器
    public FuturesListAdapter futuresAdapter;
    /**
     * Created in initAdapters and placed into fl_profit_loss through the child fragment manager
     * only when itemName is "盈亏".
     */
    public ProfitLossFragment profitLossFragment;
    /**
     * Chart panel used as a footer of the spot ExpandableListView; updateFooter adds or removes it
     * according to shouldShow for the current type and name.
     */
    public QuotationChartPanel footerHelper;
    //期货合约ID，逗号拼接
    public String itemIds = "";
    /**
     * 期货涨跌排序类型
     */
    public int futureChangeType = 1;
    /**
     * 期货成交量排序类型
     */
    public int futureVolumeType = 1;
    /**
     * 期货合约ID，用于WebSocket订阅
     */
    public List<String> instrumentIds;
    /**
     * Passed to the InstrumentApi requests. It is set to false as soon as the first futures
     * response arrives, whether or not that response reports success.
     */
    public boolean firstLoad = true;
    /**
     * Every request subscription is added here so that onDestroy can cancel all of them at once;
     * each load method also cancels its own previous request before starting a new one.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Read from the "isdan" argument. When true, category responses are split into one group per
     * category name and the ware list is loaded afterwards.
     */
    public boolean isCategoryMode;
    /**
     * Ensures initAdapters runs only on the first onResume, and keeps onResume from resubscribing
     * before any instrument ids exist.
     */
    public boolean initialized = false;
    //当前报价
    public Quotation_details_two_bean.Qd_two_Data currentQuoteData;
    /**
     * 期货自选合约ID，逗号拼接
     */
    public StringBuffer optionIds = new StringBuffer();
    /**
     * Used only to parse the WebSocket push into WebscoketQuoCurrnetBean.
     */
    public Gson gson = new Gson();
    /**
     * One in-flight request per list. initAdapters sets spot and futures to empty subscriptions so
     * the load methods can call unsubscribe without a null check; wareSubscription starts null and
     * is checked before use.
     */
    public Subscription futuresSubscription, spotSubscription, wareSubscription;
    /**
     * Kept as a field so that onDestroyView can unregister the same instance that setupListeners
     * registered.
     */
    public WebSocketListener2 webSocketListener;
    /**
     * Shared by both adapters and evaluated at call time, so it follows the current itemType. It
     * allows a refresh only on type 5 pages when SpUtils.isVip(16) holds.
     */
    public PermissionChecker refreshChecker = new PermissionChecker() {
        @Override
        public boolean isRefreshAllowed() {
            return isSpotCategory() && SpUtils.isVip(16);
        }
    };

    /**
     * Inflates the layout with no parent and stores every view reference. It then hands each
     * custom refresh layout the list it wraps.
     */
    public final void bindViews() {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_quotation_children, null);
        spots_elv = (ExpandableListView) rootView.findViewById(R.id.elv_spot);
        futures_lv = (SwipeListView) rootView.findViewById(R.id.lv_futures);
        spotRefreshLayout = (RefreshLayoutForQuotation) rootView.findViewById(R.id.refresh_spot);
        futureRefreshLayout = (RefreshLayoutForQuotation) rootView.findViewById(R.id.refresh_futures);
        placeholderView = rootView.findViewById(R.id.ll_items_null);
        priceHotButton = rootView.findViewById(R.id.tv_tab_hot);
        fl_profit_loss = (FrameLayout) rootView.findViewById(R.id.fl_profit_loss);
        ll_tab = (RelativeLayout) rootView.findViewById(R.id.ll_tab);
        spotRefreshLayout.setChildView(spots_elv);
        futureRefreshLayout.setChildView(futures_lv);
    }

    /**
     * 设置事件:点击,刷新
     */
    public final void setupListeners() {
        // A push is handled only while the page is a futures page, and only when its JSON carries
        // a topic equal to CURRENT_SIMPLE. Any parsing error is logged and the push is dropped, so
        // a malformed message never reaches the list.
        webSocketListener = new WebSocketListener2() {
            @Override
            public void update(String cmd, Object data) {
                try {
                    if (isFuturesPage()) {
                        String msg = data.toString();
                        JSONObject jsonObject = new JSONObject(msg);
                        if (jsonObject.opt("topic") != null) {
                            String topic = jsonObject.getString("topic");
                            if (WsSubscribe.CURRENT_SIMPLE.equals(topic)) {
                                WebscoketQuoCurrnetBean qd = gson.fromJson(msg, WebscoketQuoCurrnetBean.class);
                                // Overwritten by each push. refreshLiveQuote reads it immediately
                                // afterwards.
                                currentQuoteData = qd.publishdata;
                                refreshLiveQuote();
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.info("error 解析异常" + e.getMessage());
                }
            }
        };

        // Registers only when the "isHaveQihuo" argument is missing or true. Because
        // setupListeners runs from onCreateView, before initAdapters, the selectorID logged on
        // first creation is still the default -1.
        if (ListenerRegistry.getInstance() != null && getArguments().getBoolean("isHaveQihuo", true)) {
            //添加注册
            Logger.info("行情现货  添加注册 : " + selectorID);
            ListenerRegistry.getInstance().register("webScoket_quo", webSocketListener);
        }

        spots_elv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
            }
        });
        //group点击事件
        spots_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Tracks the event only when the tapped group is currently collapsed, that is,
                // when it is about to expand. groupTitles is the same list the adapter shows, so
                // groupPosition indexes it directly. Returning false lets the ExpandableListView
                // toggle the group itself.
                if (!spots_elv.isGroupExpanded(groupPosition)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("mod_name", "行情首页-" + categoryName + "-" + itemName + "-" + groupTitles.get(groupPosition));
                    CollectionManager.getInstance().trackEvent(10100, JsonUtils.toJson(params));
                }

                return false;
            }
        });
        //child点击事件
        spots_elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The child view type decides the cast: 1 is a ware entry, 0 is a price row and 3
                // is an ad. Any other type is ignored. This local itemType shadows the field.
                int itemType = spotAdapter.getChildType(groupPosition, childPosition);

                if (itemType == 1) {
                    /*
                     * 现货仓单的Item
                     * */
                    Spot.WareData warData = (Spot.WareData) (spotAdapter.getChild(groupPosition, childPosition));
                    if (warData != null) {
                        WareDetailActivity.start(getActivity(), warData);
                    }
                } else if (itemType == 0) {
                    /*
                     * 现货行情的Item
                     * */
                    Quotation_main_lv categoryPrice = (Quotation_main_lv) (spotAdapter.getChild(groupPosition, childPosition));
                    if (categoryPrice != null) {
                        //进入详情页面
                        Quotation_detailsControlActivity.startSpotDetail(getActivity(), categoryPrice.ProductID, categoryPrice.PremiumID, categoryPrice.instrumentId, categoryPrice.dataType, productStarts);
                    }
                } else if (itemType == 3) {
                    /*
                     * 现货广告的Item
                     * */

                    if (spotAdapter.getChild(groupPosition, childPosition) instanceof AdList.Ad) {
                        AdList.Ad adBean = (AdList.Ad) spotAdapter.getChild(groupPosition, childPosition);
                        if (adBean != null) {
                            // The click report is fire-and-forget through an empty subscriber; the
                            // link opens whatever the report's outcome.
                            AdApi.clickAd(adBean.id).subscribeWith(RxSchedulers.emptySubscriber());
                            ActivityNavigator.openLink(getActivity(), adBean.link_value);
                        }
                    }

                }

                return false;
            }
        });
        //期货ListView的ItemClick
        futures_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 0 is a contract row. For type 2 the ad comes from the adapter's single
                // stored ad, not from the clicked position.
                int code = futuresAdapter.getItemViewType(position);
                //期货词条
                if (code == 0) {
                    Quotation_instrument.Quotation_instrument_data item = futuresAdapter.getItem(position);
                    if (item != null) {
                        // The detail type 3 matches the entries that parsePublishProgress4 puts
                        // into instrumentStarts.
                        Quotation_detailsControlActivity.startFuturesDetail(getActivity(), item.Productid, item.InstrumentID, 3, instrumentStarts);
                    }
                }
                //广告词条

                if (code == 2) {
                    AdList.Ad adBean = futuresAdapter.getAd();
                    if (adBean != null) {
                        AdApi.clickAd(adBean.id).subscribeWith(RxSchedulers.emptySubscriber());
                        ActivityNavigator.openLink(getActivity(), adBean.link_value);
                    }
                }
            }
        });
        //现货下拉刷新
        spotRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // selectorID stays -1 when no "itemid" was given. In that case VIP users reload
                // their own spot options and others reload the main spot quotes; any other
                // selector reloads its category. refreshPermissions runs on every pull.
                if (selectorID == -1) {
                    if (SpUtils.isVip(16)) {
                        loadSpotOptions();
                    } else {
                        loadSpotQuotes();
                    }
                } else {
                    loadCategoryQuotes(true);
                }
                refreshPermissions();
            }
        });

        //期货下拉刷新
        futureRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Type 5 is the main-navigation futures tab, with the same VIP split as the
                // initial load. Other types reload the contracts listed in itemIds without
                // animation.
                if (itemType == 5) {
                    if (SpUtils.isVip(16)) {
                        loadFuturesInstruments(true);
                    } else {
                        loadFuturesQuotes();
                    }
                } else {
                    loadInstruments(false);
                }
            }
        });

        priceHotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes 0 for spot pages and 1 for everything else, including futures and
                // profit/loss pages.
                PriceHotActivity.start(getActivity(), isSpotPage() ? 0 : 1);
            }
        });
    }

    /**
     * 初始化ListView的数据
     */
    public final void initAdapters() {
        profitLossFragment = new ProfitLossFragment();
        // Missing arguments fall back to -1 for "itemid", false for "isdan" and 1 for both sort
        // types. Missing strings stay null, but onResume calls itemName.equals, so "itemname" is
        // expected to be present.
        selectorID = getArguments().getInt("itemid", -1);
        isCategoryMode = getArguments().getBoolean("isdan", false);
        itemIds = getArguments().getString("itemids");
        itemName = getArguments().getString("itemname");
        itemType = getArguments().getInt("item_type");
        categoryName = getArguments().getString("name");
        futureChangeType = getArguments().getInt("future_change_type", 1);
        futureVolumeType = getArguments().getInt("future_volume_type", 1);
        Logger.info("onCreateView  fragment  quotation selectorID : " + selectorID);

        // Empty subscriptions let the first unsubscribe call in each load method run before any
        // request exists.
        spotSubscription = RxSchedulers.emptySubscription();
        futuresSubscription = RxSchedulers.emptySubscription();

        /* 现货初始化 */
        groupTitles = new ArrayList<>();
        // These lists are created once and never reassigned afterwards. The adapters hold these
        // same instances, so handlers refill them in place and then notify.
        groupItems = new ArrayMap<>();
        productStarts = new ArrayList<>();
        instrumentStarts = new ArrayList<>();
        instrumentIds = new ArrayList<>();

        // The adapter keeps references to groupTitles and groupItems; clearing and refilling them
        // is what changes the rows it shows.
        spotAdapter = new QuotationGroupAdapter(getActivity(), groupTitles, groupItems);
        spotAdapter.setPermissionChecker(refreshChecker);
        //添加底部图表
        footerHelper = new QuotationChartPanel(requireContext(), getLayoutInflater().inflate(R.layout.wc_quo_chart_viewpager, spots_elv, false));
        spots_elv.addFooterView(footerHelper.getView());
        footerHelper.setItemName(itemName);
        spots_elv.setAdapter(spotAdapter);
        spots_elv.setGroupIndicator(null);
        if (!footerHelper.shouldShow(itemType, itemName)) {
            spots_elv.removeFooterView(footerHelper.getView());
        }

        /* 期货初始化 */
        futures = new ArrayList<Quotation_instrument.Quotation_instrument_data>();
        futuresAdapter = new FuturesListAdapter(futures, getActivity());
        futuresAdapter.setPermissionChecker(refreshChecker);
        futuresAdapter.setChangeType(futureChangeType);
        futuresAdapter.setVolumeType(futureVolumeType);
        futures_lv.setAdapter(futuresAdapter);


        // The first load depends on the type. Types 1 and 6 switch to the futures list and load
        // itemIds; type 0 loads its category; type 5 picks by itemName. Any other type starts
        // nothing here.
        if (itemType == 1 || itemType == 6) {
            futureRefreshLayout.setVisibility(View.VISIBLE);
            spotRefreshLayout.setVisibility(View.GONE);
            loadInstruments(false);
        } else if (itemType == 0) {
            loadCategoryQuotes(true);
        } else if (itemType == 5) {
            if ("现货".equals(itemName)) {
                if (SpUtils.isVip(16)) {
                    loadSpotOptions();
                } else {
                    loadSpotQuotes();
                }
            } else if ("期货".equals(itemName)) {
                futureRefreshLayout.setVisibility(View.VISIBLE);
                spotRefreshLayout.setVisibility(View.GONE);
                if (SpUtils.isVip(16)) {
                    loadFuturesInstruments(true);
                } else {
                    loadFuturesQuotes();
                }
            } else if ("盈亏".equals(itemName)) {
                // The profit/loss tab loads no list; the child fragment is swapped into the
                // container and the container is shown.
                getChildFragmentManager().beginTransaction().replace(fl_profit_loss.getId(), profitLossFragment).commit();
                fl_profit_loss.setVisibility(View.VISIBLE);
            }

        }
        // Runs after the first load has started; it only sends a request on type 5 VIP pages or
        // when selectorID is 66.
        refreshPermissions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are not used. Data setup waits until the first onResume,
        // because initAdapters needs the arguments and also starts requests.
        bindViews();
        setupListeners();
        return rootView;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // The main-navigation futures tab reloads the user's futures options each time the
        // fragment becomes visible.
        if (itemType == 5 && "期货".equals(itemName)) {
            loadFuturesInstruments(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request added by the load methods. An RxJava CompositeSubscription that is
        // already unsubscribed also cancels anything added to it later.
        subscriptions.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registration in setupListeners, so a recreated view does not leave an old
        // listener behind.
        if (ListenerRegistry.getInstance() != null) {
            ListenerRegistry.getInstance().unregister("webScoket_quo", webSocketListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Type 5 pages disconnect the quotation socket entirely. Every page drops its
        // CURRENT_SIMPLE subscriptions, and onResume or the next futures load subscribes again.
        if (itemType == 5) {
            WebSocketManager.getInstance().disconnectQuotation();
        }
        WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first initialisation, futures pages resubscribe with the ids from the last
        // subscribeCurrentInstruments. unsubscribeAll runs first so repeated resumes do not stack
        // subscriptions. On the first resume this block is skipped, and the subscription happens
        // once data arrives.
        if (isFuturesPage() && initialized) {
            WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, instrumentIds);
        }
        // Must come before the checks below, because itemType only gets its argument value inside
        // initAdapters; until then it is the default 0.
        if (!initialized) {
            initAdapters();
            initialized = true;
        }
        if (isSpotCategory()) {
            WebSocketManager.getInstance().connectQuotation();
        }
        if (itemName.equals("盈亏")) {
            if (profitLossFragment != null) {
                profitLossFragment.refreshData(false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.info("testfragment===quo-" + itemName+ "===setUserVisibleHint="+isVisibleToUser);
    }

    /*
     * 导航现货数据
     * */
    private void onMainRenewSuccess(Response2<Spot.ItemProductsResponse> response) {
        // Stops the spinner whatever the result. Only code 0 rebuilds the lists; it flattens every
        // product of every category of every item into one group keyed and titled "top".
        // Categories with zero products are skipped. For example, categories holding 3, 0 and 2
        // products give 5 source products in "top".
        spotRefreshLayout.setRefreshing(false);

        if (response.data.getCodeMsg().getCode() == 0) {
            groupItems.clear();
            // Cleared here because buildProductItems appends to it; its order then matches the
            // order of the rows built.
            productStarts.clear();
            groupTitles.clear();
            groupTitles.add("top");
            ArrayList<Quotation_main_lv> categoryPriceItems = new ArrayList<Quotation_main_lv>();
            int itemDetailCount = response.data.getItemDetailCount();
            List<Spot.ItemDetail> itemDetails = response.data.getItemDetailList();
            for (int i = 0; i < itemDetailCount; i++) {
                //子分类条数
                Spot.ItemDetail childItemDetail = itemDetails.get(i);
                int categoryDetailCount = childItemDetail.getCategoryListCount();
                List<Spot.CategoryDetail> categoryDetailList = childItemDetail.getCategoryListList();
                for (int b = 0; b < categoryDetailCount; b++) {

                    Spot.CategoryDetail childCategoryDetail = categoryDetailList.get(b);
                    int productCount = childCategoryDetail.getProductListCount();
                    if (productCount == 0) {
                        continue;
                    }
                    List<Spot.SpotDetail> productList = childCategoryDetail.getProductListList();
                    if (productList != null) {
                        int len = productCount;
                        for (int j = 0; j < len; j++) {
                            buildProductItems(productList.get(j), categoryPriceItems);
                        }
                    }
                }
            }
            groupItems.put("top", categoryPriceItems);
            // The rows are being replaced, so any previous selection is cleared.
            spotAdapter.setSelectedPosition(-1, -1);
            onDataUpdated(false, false, true);

            expandFirstGroupOnly();
            refreshAdapters(true);
        }
    }

    private void onMainRenewFailure(Throwable e) {
        spotRefreshLayout.setRefreshing(false);
    }

    private void onMainInstrumentRenewSuccess(Response2<Quotation_instrument> response) {
        // Both branches do the same work, so the list is rebuilt from whatever data came back,
        // even without success.
        firstLoad = false;
        if (response.success) {
            futureRefreshLayout.setRefreshing(false);
            handleInstrumentData(response.data);
        } else {
            futureRefreshLayout.setRefreshing(false);
            handleInstrumentData(response.data);
        }

    }

    private void onMainInstrumentRenewFailure(Throwable e) {
        futureRefreshLayout.setRefreshing(false);
    }

    private void onUpdateInstrumentData(Quotation_instrument responses) {
        firstLoad = false;

        futureRefreshLayout.setRefreshing(false);
        handleInstrumentData(responses);
    }

    public final void handleInstrumentData(Quotation_instrument responses) {
        // A null response or null data leaves the current list untouched.
        if (responses != null && responses.data != null) {
            parsePublishProgress4(responses.data);
        }
    }

    /*
     * 分类现货数据，isCategoryMode为true时按分类分组
     * */
    private void onCategoryProductsRenewSuccess(Response2<Spot.ItemProductsResponse> response) {
        // Without category mode this behaves like the main list, with a single "top" group. In
        // category mode each category that has products and a non-empty name becomes its own
        // group. For example, A with 2 products, B with 0 and an unnamed one with 3 give only
        // group A. A repeated name adds a second title, but the map keeps only the later list
        // under that key.
        spotRefreshLayout.setRefreshing(false);
        if (response.data.getCodeMsg().getCode() == 0) {
            groupItems.clear();
            productStarts.clear();
            groupTitles.clear();
            if (!isCategoryMode) {
                groupTitles.add("top");
            }

            ArrayList<Quotation_main_lv> categoryPriceItems = new ArrayList<Quotation_main_lv>();
            int itemDetailCount = response.data.getItemDetailCount();
            List<Spot.ItemDetail> itemDetails = response.data.getItemDetailList();
            for (int i = 0; i < itemDetailCount; i++) {
                Spot.ItemDetail childItemDetail = itemDetails.get(i);
                int categoryDetailCount = childItemDetail.getCategoryListCount();
                List<Spot.CategoryDetail> categoryDetailList = childItemDetail.getCategoryListList();
                for (int b = 0; b < categoryDetailCount; b++) {

                    Spot.CategoryDetail childCategoryDetail = categoryDetailList.get(b);
                    int productCount = childCategoryDetail.getProductListCount();
                    if (productCount == 0) {
                        continue;
                    }
                    List<Spot.SpotDetail> productList = childCategoryDetail.getProductListList();
                    if (this.isCategoryMode) {
                        String title = childCategoryDetail.getCategoryName();
                        if (StringUtils.isEmpty(title)) {
                            continue;
                        }
                        groupTitles.add(title);
                        // A fresh list per category, so each group keeps only its own rows.
                        categoryPriceItems = new ArrayList<Quotation_main_lv>();
                    }
                    if (productList != null) {
                        int len = productCount;
                        for (int j = 0; j < len; j++) {
                            buildProductItems(productList.get(j), categoryPriceItems);
                        }
                    }
                    if (this.isCategoryMode) {
                        // Keyed by the same category name that was added as the title, so the
                        // adapter can look up rows by title.
                        groupItems.put(categoryDetailList.get(b).getCategoryName(), categoryPriceItems);
                    }
                }
            }
            if (!this.isCategoryMode) {
                groupItems.put("top", categoryPriceItems);
            }
            spotAdapter.setSelectedPosition(-1, -1);
            onDataUpdated(false, false, false);

            expandFirstGroupOnly();
            refreshAdapters(true);
            // Requested after the products; it does nothing outside category mode, and appends its
            // group when the response arrives.
            loadWareList();
        }
    }

    private void onCategoryProductsRenewFailure(Throwable e) {
        spotRefreshLayout.setRefreshing(false);
    }

    private void onOptionsRenewSuccess(Response2<Spot.UserOptionsResponse> response) {
        spotRefreshLayout.setRefreshing(false);
        // Only a non-empty option list replaces the rows. An error code or zero options shows the
        // placeholder, which also clears the futures data.
        if (response.data.getCodeMsg().getCode() == 0 && response.data.getUserOptionsCount() > 0) {
            setLoadingVisible(false);

            List<Spot.UserOption> userOptions = response.data.getUserOptionsList();

            groupItems.clear();
            groupTitles.clear();
            productStarts.clear();

            ArrayList<Quotation_main_lv> categoryPriceItems = new ArrayList<Quotation_main_lv>();
            groupTitles.add("top");
            int len = userOptions.size();
            for (int j = 0; j < len; j++) {
                Spot.SpotDetail item = userOptions.get(j).getSpotOption();
                // Each option's spot detail goes through the same row builder as the quote lists,
                // into the single "top" group.
                buildProductItems(item, categoryPriceItems);
            }
            groupItems.put("top", categoryPriceItems);
            ArrayList<Quotation_main_lv> home_led = new ArrayList<Quotation_main_lv>();

            home_led.add(new Quotation_main_lv());

            onDataUpdated(false, false, true);

            expandFirstGroupOnly();
            refreshAdapters(true);
        } else {
            setLoadingVisible(true);
        }
    }

    private void onOptionsRenewResponse(Throwable e) {
        // On failure both groups and titles are emptied and the placeholder is shown, so no stale
        // rows stay behind it.
        groupItems.clear();
        groupTitles.clear();
        refreshAdapters(true);
        spotRefreshLayout.setRefreshing(false);
        setLoadingVisible(true);
    }

    private void onFuturesOptionsRenewResponse(boolean isAllRenew, Response2<Spot.UserOptionsResponse> response) {
        futureRefreshLayout.setRefreshing(false);
        // On success with options, the futures ids are joined into itemIds and the contracts are
        // loaded. Otherwise the placeholder is shown only when isAllRenew is true; a background
        // refresh leaves the list as it was.
        if (response.data.getCodeMsg().getCode() == 0 && response.data.getUserOptionsCount() > 0) {
            setLoadingVisible(false);
            List<Spot.UserOption> userOptions = response.data.getUserOptionsList();
            setFuturesListShown(false, false, true);
            optionIds.delete(0, optionIds.length());
            int len = userOptions.size();
            // Skips empty ids and adds a comma after every id except the last option. For example,
            // ["a","","b"] gives "a,b" and ["a","b",""] gives "a,b,", whose trailing comma is then
            // trimmed.
            for (int j = 0; j < len; j++) {
                if (!userOptions.get(j).getFuturesOption().equals("")) {
                    optionIds.append(userOptions.get(j).getFuturesOption());
                    if (j != len - 1) {
                        optionIds.append(",");
                    }
                }
            }
            String ids = optionIds.toString().trim();
            //判断最后一个是否为","，若有则截取去掉
            int lastIndex = ids.lastIndexOf(",");
            if (lastIndex >= 0 && lastIndex == (ids.length() - 1)) {
                ids = ids.substring(0, ids.length() - 1);
            }
            // itemIds now holds the trimmed ids, while optionIds keeps the untrimmed text that
            // parsePublishProgress4 matches against.
            itemIds = ids;
            // The animated variant leaves the placeholder as this handler set it.
            loadInstruments(true);
        } else if (isAllRenew) {
            setLoadingVisible(true);
        }
    }

    private void onFuturesOptionsRenewResponse(boolean isAllRenew, Throwable e) {
        futureRefreshLayout.setRefreshing(false);
        if (isAllRenew) {
            setLoadingVisible(true);
        }
    }

    /**
     * 显示或隐藏空数据视图
     */
    public final void setLoadingVisible(boolean status) {
        // Returns early before bindViews has run. Showing the placeholder also clears the futures
        // data and notifies both adapters; spot data is not cleared here.
        if (placeholderView == null) {
            return;
        }
        if (status) {
            placeholderView.setVisibility(View.VISIBLE);
            futures.clear();
            futuresAdapter.notifyDataSetChanged();
            spotAdapter.notifyDataSetChanged();
        } else {
            placeholderView.setVisibility(View.GONE);
        }
    }

    public final void scrollSpotToTop() {
        if (spots_elv != null) {
            spots_elv.setSelection(0);
        }
    }

    public final void scrollFuturesToTop() {
        if (futures_lv != null) {
            futures_lv.setSelection(0);
        }
    }

    public final void onDataUpdated(boolean isSpot, boolean isFutures, boolean isNavigate) {
    }

    /**
     * Expands group 0 and collapses all others. For example, with 3 groups, group 0 opens and
     * groups 1 and 2 close.
     */
    public final void expandFirstGroupOnly() {
        if (spotAdapter == null || spotAdapter.getGroupCount() < 0) {
            return;
        }
        int groupCount = spotAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (i == 0) {
                spots_elv.expandGroup(i);
            } else {
                spots_elv.collapseGroup(i);
            }
        }
    }

    /**
     * 期货相关的推送数据
     */
    public final void refreshLiveQuote() {
        // Searches futures linearly for the pushed InstrumentID and updates only the first match;
        // an unknown id changes nothing. The row is flagged as changed only when last price or
        // open interest differ, before the new values are copied in. Volume and previous open
        // interest are copied without being compared.
        if (isFuturesPage()) {
            int index = futures.size();
            for (int i = 0; i < index; i++) {
                if (futures.get(i).InstrumentID.equals(currentQuoteData.InstrumentID)) {
                    Quotation_instrument.Quotation_instrument_data item = futures.get(i);
                    if (item.LastPrice != currentQuoteData.LastPrice || item.OpenInterest != currentQuoteData.OpenInterest) {
                        futuresAdapter.markChanged(i);
                    }
                    item.LastPrice = currentQuoteData.LastPrice;
                    item.OpenInterest = currentQuoteData.OpenInterest;
                    item.Volume = currentQuoteData.Volume;
                    item.PreOpenInterest = currentQuoteData.PreOpenInterest;
                    item.show_flag = true;
                    refreshAdapters(false);
                    break;
                }
            }
        }
    }

    /**
     * Returns false only for the futures tab when its adapter does not exist yet. The spot tab
     * always returns true, and switchSortMode then returns early if there is no adapter.
     */
    public boolean handleSettingSwitch(int tabPosition, int rangePosition, int value) {
        if (tabPosition == 2 && futuresAdapter == null) {
            return false;
        }
        switchSortMode(tabPosition, rangePosition, value);
        return true;
    }

    /**
     * 切换排序方式
     */
    public void switchSortMode(int tabPosition, int rangePosition, int value) {
        // Tab 1 sorts the spot list. On tab 2, rangePosition 1 sets the price-change order and any
        // other value sets the volume order; the value is stored in the field before the adapter
        // check.
        if (tabPosition == 1) {
            if (spotAdapter == null) {
                return;
            }
            spotAdapter.setSortType(value);

            spotAdapter.setSelectedPosition(-1, -1);
            refreshAdapters(true);
        } else if (tabPosition == 2) {
            if (rangePosition == 1) {
                futureChangeType = value;
            } else {
                futureVolumeType = value;
            }
            if (futuresAdapter == null) {
                return;
            }
            if (rangePosition == 1) {
                futuresAdapter.setChangeType(futureChangeType);
            } else {
                futuresAdapter.setVolumeType(futureVolumeType);
            }
            refreshAdapters(false);
        }

        // Logged for rangePosition 1 on any tab, including after an early return is skipped by tab
        // 2's adapter being present.
        if (rangePosition == 1) {
            AnalyticsTracker.getInstance().trackEvent("行情", "涨跌幅", "切换");
        }
    }

    /**
     * 刷新当前显示列表的适配器
     */
    public final void refreshAdapters(boolean isShow) {
        // Only the list whose refresh layout is visible is notified. If neither is visible,
        // nothing is notified.
        if (spotRefreshLayout.getVisibility() == View.VISIBLE) {
            if (spots_elv != null && spotAdapter != null) {
                spotAdapter.notifyDataSetChanged();
            }
        } else if (futureRefreshLayout.getVisibility() == View.VISIBLE) {
            if (futures_lv != null && futuresAdapter != null) {
                futuresAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Lets the adapters ask the fragment at display time whether refreshing is allowed.
     */
    public interface PermissionChecker {
        boolean isRefreshAllowed();
    }

    /**
     * 解析期货的
     */
    public final void parsePublishProgress4(ArrayList<Quotation_instrument.Quotation_instrument_data> responses) {
        // Replaces futures and instrumentStarts with the response, in order, and marks rows that
        // are in the user's options. Wrapping both sides in commas makes the match exact: with
        // optionIds "ag,au", id "a" searches ",a," in ",ag,au," and is not marked, while "au" is.
        if (responses == null) {
            return;
        }
        futures.clear();
        instrumentStarts.clear();
        int len = responses.size();
        // A type 5 VIP page with no known options fetches them first; that request later calls
        // loadInstruments again with the option ids.
        if (SpUtils.isVip(16) && optionIds.length() == 0 && itemType == 5) {
            loadFuturesInstruments(false);
        }
        for (int i = 0; i < len; i++) {
            Quotation_instrument.Quotation_instrument_data item = responses.get(i);
            if (("," + optionIds + ",").indexOf("," + item.InstrumentID + ",") >= 0) {
                item.isOpention = true;
            }
            futures.add(responses.get(i));
            instrumentStarts.add(new QuotationDetailsStartBean(item.Productid, "", item.InstrumentID, 3));
        }
        // Resubscribes to the ids just loaded, then notifies the visible list.
        subscribeCurrentInstruments();
        refreshAdapters(false);
    }

    /**
     * webSocket行情数据
     */
    public final void subscribeCurrentInstruments() {
        // Rebuilds the id list in row order. It subscribes only when the fragment is visible to
        // the user; otherwise onResume subscribes later with these ids.
        instrumentIds.clear();
        for (Quotation_instrument.Quotation_instrument_data q : futures) {
            instrumentIds.add(q.InstrumentID);
        }
        if (getUserVisibleHint()) {
            WebSocketManager.getInstance().unsubscribeAll(WsSubscribe.CURRENT_SIMPLE);
            WebSocketManager.getInstance().subscribe(WsSubscribe.CURRENT_SIMPLE, instrumentIds);
        }
    }

    public final boolean isSpotPage() {
        // A type 5 page counts as spot only for the "现货" tab; "盈亏" is neither spot nor futures.
        return itemType == 0 || (itemType == 5 && "现货".equals(itemName));
    }

    public final boolean isFuturesPage() {
        // Types 7 and 10 count as futures pages too, although initAdapters and updateTabParams
        // start no load for them.
        return itemType == 1 || itemType == 6 || itemType == 7 || itemType == 10 || (itemType == 5 && "期货".equals(itemName));
    }

    /**
     * 是否主导航
     * */
    public final boolean isSpotCategory() {
        // True for every type 5 tab, whatever itemName is.
        return itemType == 5;
    }

    /**
     * 刷新期货ListView的显示
     */
    public final void setFuturesListShown(boolean isShown, boolean animate, boolean isFirst) {
        if (futures_lv != null) {
            futures_lv.setisShow(false, false);
        }
    }

    /**
     * Passing false does nothing. Passing true starts the spinner and scrolls to the top for
     * whichever page kind this.itemType currently matches.
     */
    public final void setRefreshing(boolean isChangeType) {
        if (spotRefreshLayout == null || futureRefreshLayout == null) {
            return;
        }
        if (isChangeType) {
            if (isSpotPage()) {
                spotRefreshLayout.setRefreshing(true);
                scrollSpotToTop();
            }
            if (isFuturesPage()) {
                futureRefreshLayout.setRefreshing(true);
                scrollFuturesToTop();
            }
        }
    }

    /*
    * 切换页面时调用
    * 设置刷新状态
    * */
    public void updateTabParams(int selectorID, String itemName, boolean isdan, String itemids, int itemType, String name) {
        // selectorID, itemIds and itemName are updated before the switch, so the loads started
        // below already use the new values.
        this.selectorID = selectorID;
        this.isCategoryMode = isdan;
        this.itemIds = itemids;
        this.itemName = itemName;
        this.categoryName = name;

        updateFooter();
        refreshPermissions();

        // Each case clears the data of the list it will show before starting the request, so old
        // rows disappear while the request is in flight. Types other than 0, 1, 5 and 6 start no
        // load.
        switch (itemType) {
            case 0:
                setRefreshing(true);
                groupTitles.clear();
                groupItems.clear();
                // Besides clearing titles and items, the adapter's own state is reset for the new
                // category.
                spotAdapter.reset();
                refreshAdapters(true);
                loadCategoryQuotes(true);
                footerHelper.setItemName(itemName);
                break;
            case 1:
                // Only type 1 drops the stored ad before reloading.
                futuresAdapter.setAd(null);
                futures.clear();
                instrumentStarts.clear();
                refreshAdapters(false);
                setRefreshing(true);

                loadInstruments(false);
                break;
            case 5:
                if ("现货".equals(itemName)) {
                    groupTitles.clear();
                    groupItems.clear();
                    refreshAdapters(true);
                    setRefreshing(true);
                    if (SpUtils.isVip(16)) {
                        setLoadingVisible(false);
                        loadSpotOptions();
                    } else {
                        loadSpotQuotes();
                    }
                    ll_tab.setVisibility(View.VISIBLE);
                    fl_profit_loss.setVisibility(View.GONE);
                } else if ("期货".equals(itemName)) {
                    futures.clear();
                    instrumentStarts.clear();
                    refreshAdapters(false);
                    setRefreshing(true);
                    if (SpUtils.isVip(16)) {
                        setLoadingVisible(false);
                        loadFuturesInstruments(true);
                    } else {
                        loadFuturesQuotes();
                    }
                    ll_tab.setVisibility(View.VISIBLE);
                    fl_profit_loss.setVisibility(View.GONE);
                } else if ("盈亏".equals(itemName)) {
                    getChildFragmentManager().beginTransaction().replace(fl_profit_loss.getId(), profitLossFragment).commit();
                    fl_profit_loss.setVisibility(View.VISIBLE);
                    ll_tab.setVisibility(View.GONE);
                }
                break;
            case 6:
                futures.clear();
                instrumentStarts.clear();
                refreshAdapters(false);
                setRefreshing(true);

                loadInstruments(false);
                break;
        }

        // Visibility is reset when the type changes, and always for type 5, whose tabs differ only
        // by name. From here on isSpotPage and isFuturesPage read the new type. For "盈亏" neither
        // matches, so both layouts keep their earlier visibility.
        if (this.itemType != itemType || itemType == 5) {
            this.itemType = itemType;
            if (isSpotPage()) {
                futureRefreshLayout.setVisibility(View.GONE);
                spotRefreshLayout.setVisibility(View.VISIBLE);
            }

            if (isFuturesPage()) {
                futureRefreshLayout.setVisibility(View.VISIBLE);
                spotRefreshLayout.setVisibility(View.GONE);
            }
        }
        // Until the visibility block (or this line), this.itemType still holds the previous tab's
        // type. The comparison at the visibility block and the helpers called above (updateFooter,
        // refreshPermissions, isSpotPage, isFuturesPage) all read that previous value, together
        // with the new itemName.
        this.itemType = itemType;
    }

    /**
     * Treats any footer as the chart footer: it adds the view only when there are no footers and
     * removes it when there are any.
     */
    public final void updateFooter() {
        if (footerHelper == null) {
            return;
        }
        if (footerHelper.shouldShow(itemType, itemName)) {
            if (spots_elv.getFooterViewsCount() == 0) {
                spots_elv.addFooterView(footerHelper.getView());
            }
        } else {
            if (spots_elv.getFooterViewsCount() > 0) {
                spots_elv.removeFooterView(footerHelper.getView());
            }
        }
    }

    public void refreshPermissions() {
        // Checks only on type 5 VIP pages or when selectorID is 66. An empty token denies
        // permission without a request. Permission is granted only for code 0 with a non-empty
        // list whose first entry has permission_state 1; every other outcome, including a network
        // error, denies it. Only the spot adapter is updated.
        if ((itemType == 5 && SpUtils.isVip(16)) || selectorID == 66) {
            if (SpUtils.token.equals("")) {
                spotAdapter.setPermission(false);
                return;
            }
            QuotationApi.checkItemPermission(selectorID + "", new ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    QuotationSpotPermissionBean response = (QuotationSpotPermissionBean) result;
                    if (response.code == 0) {
                        if (response.data != null && response.data.size() > 0) {
                            boolean accessCommit = response.data.get(0).permission_state == 1;

                            spotAdapter.setPermission(accessCommit);
                            return;
                        }
                    }
                    spotAdapter.setPermission(false);
                }

                @Override
                public void onError(VolleyError error) {
                    spotAdapter.setPermission(false);
                }
            });
        }
    }

    /**
     * 现货行情接口
     */
    public final void loadSpotQuotes() {
        setLoadingVisible(false);
        // Cancels the previous spot request so a slower earlier response cannot overwrite this
        // one. The flag tells the API whether the list already has groups.
        spotSubscription.unsubscribe();
        boolean canHandle = groupTitles != null && groupTitles.size() > 0;
        spotSubscription = SpotQuoteApi.getMainSpotQuotes(canHandle)
                .subscribe(result -> onMainRenewSuccess(result), error -> onMainRenewFailure(error));
        subscriptions.add(spotSubscription);
    }

    /**
     * 期货行情接口
     */
    public final void loadFuturesQuotes() {
        setLoadingVisible(false);
        // Passes firstLoad, which is true only until the first futures response has arrived.
        setFuturesListShown(false, false, true);
        futuresSubscription.unsubscribe();
        futuresSubscription = InstrumentApi.getMainInstruments(firstLoad)
                .subscribe(result -> onMainInstrumentRenewSuccess(result), error -> onMainInstrumentRenewFailure(error));
        subscriptions.add(futuresSubscription);
    }

    public final void loadInstruments(boolean isAnimate) {
        // The animated call comes from the options path, which has already set the placeholder, so
        // only plain loads hide it here.
        if (!isAnimate) {
            setLoadingVisible(false);
        }
        setFuturesListShown(false, isAnimate, isAnimate);
        futuresSubscription.unsubscribe();
        futuresSubscription = InstrumentApi.getInstruments(itemIds, firstLoad)
                .subscribe(result -> onUpdateInstrumentData(result), error -> onInstrumentsRenewError(error));
        subscriptions.add(futuresSubscription);
    }

    private void onInstrumentsRenewError(Throwable e) {
        futureRefreshLayout.setRefreshing(false);
    }

    /**
     * 分类现货列表
     */
    public final void loadCategoryQuotes(boolean isAll) {
        if (isAll) {
            // Scrolls up first only for a full reload; the request also tells the API whether
            // groups already exist.
            scrollSpotToTop();
        }
        setLoadingVisible(false);
        spotSubscription.unsubscribe();
        spotSubscription = SpotQuoteApi.getItemProducts(selectorID + "", groupTitles != null && groupTitles.size() > 0)
                .subscribe(result -> onCategoryProductsRenewSuccess(result), error -> onCategoryProductsRenewFailure(error));
        subscriptions.add(spotSubscription);
    }

    /**
     * 现货自选列表
     */
    public final void loadSpotOptions() {
        // Clears the groups and seeds "top" before the request, without notifying; the adapter
        // shows the change at the next notify.
        spotAdapter.setSelectedPosition(-1, -1);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", SpUtils.token);
        groupItems.clear();
        groupTitles.clear();
        groupTitles.add("top");
        spotSubscription.unsubscribe();
        spotSubscription = SpotQuoteApi.getUserOptions(Spot.OptionType.Spot, false)
                .subscribe(result -> onOptionsRenewSuccess(result), error -> onOptionsRenewResponse(error));
        subscriptions.add(spotSubscription);
    }

    /**
     * 期货自选列表
     */
    public final void loadFuturesInstruments(boolean isAll) {
        // With no token, the futures list is emptied at once, but the options request is still
        // sent.
        if (SpUtils.token.equals("")) {
            futures.clear();
            futuresAdapter.notifyDataSetChanged();
        }
        futuresSubscription.unsubscribe();
        // isAll is passed to both handlers, where it decides whether an empty or failed result
        // shows the placeholder.
        futuresSubscription = SpotQuoteApi.getUserOptions(Spot.OptionType.Futures, false)
                .subscribe(result -> onFuturesOptionsRenewResponse(isAll, result), error -> onFuturesOptionsRenewResponse(isAll, error));
        subscriptions.add(futuresSubscription);
    }

    public final void loadWareList() {
        // Outside category mode the ware list is never requested. The request uses itemName as its
        // key.
        if (!isCategoryMode) {
            return;
        }
        if (wareSubscription != null) {
            wareSubscription.unsubscribe();
        }
        wareSubscription = SpotQuoteApi.getWareList(itemName)
                .subscribeWith(RxSchedulers.subscriber(result -> handleWareList(result)));
        subscriptions.add(wareSubscription);
    }

    private void handleWareList(Spot.WareResponse result) {
        if (result.getCodeMsg().getCode() == 0 && result.getWareDataCount() > 0) {
            // The ware group title is added at most once. Its rows come from setWareList, not from
            // groupItems.
            if (!groupTitles.contains("仓单/库存")) {
                groupTitles.add("仓单/库存");
            }
            spotAdapter.setWareList(result.getWareDataList());
            if (spots_elv != null && spotAdapter != null) {
                spotAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 将现货数据转换为列表项
     */
    public final void buildProductItems(Spot.SpotDetail tmpData, ArrayList<Quotation_main_lv> items) {
        // Builds one main row (dataType 1) when a spot detail exists, then one row (dataType 2)
        // per premium detail. Each row appends a matching start bean with the same type to
        // productStarts. For example, a product with a spot detail and 2 premiums gives 3 rows,
        // and starts of types 1, 2 and 2.
        if (tmpData == null) {
            return;
        }

        Quotation_main_lv bean;
        Spot.ProductDetail spotDetail = tmpData.getSpotDetail();
        if (spotDetail != null) {
            bean = new Quotation_main_lv();
            bean.ProductID = tmpData.getProductId();
            // The VIP flag is read from the detail only for item 66; every other item is non-VIP.
            if (tmpData.getItemId() == 66) {
                bean.isVip = spotDetail.getLyVip();
            } else {
                bean.isVip = false;
            }
            bean.priceType = tmpData.getPriceType();
            bean.PremiumID = spotDetail.getPremiumId();
            bean.ProductName = spotDetail.getProductName();

            // The spec is shown in parentheses only when getIsShowSpec() is 1.
            if (spotDetail.getIsShowSpec() == 1) {
                bean.ProductSpec = "(" + spotDetail.getSpec() + ")";
            } else {
                bean.ProductSpec = "";
            }

            bean.Average = spotDetail.getAverage();
            bean.Low = spotDetail.getLow();
            bean.Highs = spotDetail.getHigh();
            bean.VchangeValue = spotDetail.getChangeValue();
            bean.VchangeRate = spotDetail.getChangeRate();

            // Main rows format their display strings locally; premium rows below use the strings
            // the server already formatted.
            bean.AverageShow = NumUtils.formatProductDetail(spotDetail, NumUtils.NumType.AVERAGE);
            bean.LowShow = NumUtils.formatProductDetail(spotDetail, NumUtils.NumType.LOW);
            bean.HighsShow = NumUtils.formatProductDetail(spotDetail, NumUtils.NumType.HIGH);
            bean.VchangeValueShow = NumUtils.formatProductDetail(spotDetail, NumUtils.NumType.CHANGE);
            bean.VchangeRateShow = NumUtils.formatProductDetail(spotDetail, NumUtils.NumType.RATE);

            bean.PriceState = spotDetail.getPriceState();

            bean.dataType = 1;
            bean.itemId = tmpData.getItemId();
            bean.RenewDate = spotDetail.getRenewDate();
            bean.RenewTime = "";
            bean.Unit = spotDetail.getUnit();

            // The contract id comes from the specific contract, else from the first future
            // detail's name, else it is empty.
            String instrumentId = tmpData.getSpecificContract();
            if (StringUtils.isEmpty(instrumentId)) {
                if (tmpData.getFutureDetailList() != null && tmpData.getFutureDetailCount() > 0) {
                    instrumentId = tmpData.getFutureDetailList().get(0).getFutureName();
                } else {
                    instrumentId = "";
                }
            }
            bean.instrumentId = instrumentId;
            bean.PriceDeclaration = spotDetail.getDeclaration();

            // When premiums exist and the first premium was renewed today while the spot detail
            // was not, the row shows today's date and isOneDay becomes false. Otherwise isOneDay
            // keeps its default. Without premiums, isOneDay is true.
            if (tmpData.getPremiumDetailList() != null && tmpData.getPremiumDetailCount() > 0) {
                String spotDate = DateUtils.getCurrentDate();
                String renewDate = tmpData.getPremiumDetailList().get(0).getRenewDate().trim();
                if (spotDate.equals(renewDate) && !spotDate.equals(spotDetail.getRenewDate().trim())) {
                    bean.RenewDate = spotDate;
                    bean.isOneDay = false;
                }
            } else {
                bean.isOneDay = true;
            }
            productStarts.add(new QuotationDetailsStartBean(bean.ProductID, bean.PremiumID, bean.instrumentId, 1));
            items.add(bean);
        }

        if (tmpData.getPremiumDetailList() != null && tmpData.getPremiumDetailCount() > 0) {
            for (int u = 0; u < tmpData.getPremiumDetailCount(); u++) {
                Spot.PremiumDetail premiumDetail = tmpData.getPremiumDetailList().get(u);
                bean = new Quotation_main_lv();
                bean.ProductID = tmpData.getProductId();
                bean.ProductName = premiumDetail.getPremiumName();
                // A non-empty alias replaces the premium's name.
                if (StringUtils.isNotEmpty(premiumDetail.getPremiumAlias())) {
                    bean.ProductName = premiumDetail.getPremiumAlias();
                }
                bean.isVip = false;
                bean.Average = premiumDetail.getAverage();
                bean.Low = premiumDetail.getLow();
                bean.Highs = premiumDetail.getHigh();
                bean.VchangeValue = premiumDetail.getChangeValue();
                bean.VchangeRate = premiumDetail.getChangeRate();

                bean.AverageShow = premiumDetail.getAverageShow();
                bean.LowShow = premiumDetail.getLowShow();
                bean.HighsShow = premiumDetail.getHighShow();
                bean.VchangeValueShow = premiumDetail.getChangeValueShow();
                bean.VchangeRateShow = premiumDetail.getChangeRateShow();
                bean.RenewDate = premiumDetail.getRenewDate();
                bean.RenewTime = premiumDetail.getRenewTime();

                bean.dataType = 2;
                bean.itemId = tmpData.getItemId();
                bean.PremiumID = premiumDetail.getPremiumId();
                // Premium rows carry no contract id. Their unit and declaration are taken from the
                // spot detail when one exists, and are empty otherwise.
                bean.instrumentId = "";
                if (tmpData.hasSpotDetail()) {
                    bean.Unit = tmpData.getSpotDetail().getUnit();
                    bean.PriceDeclaration = tmpData.getSpotDetail().getDeclaration();
                } else {
                    bean.Unit = "";
                    bean.PriceDeclaration = "";
                }

                productStarts.add(new QuotationDetailsStartBean(bean.ProductID, bean.PremiumID, bean.instrumentId, 2));
                items.add(bean);
            }
        }
    }
}
