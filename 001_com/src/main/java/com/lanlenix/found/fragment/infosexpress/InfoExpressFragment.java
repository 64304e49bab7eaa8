/*
 * Shows one tab of a paged message feed. The tab index from the arguments picks a sub_type filter.
 * requestList builds a cursor URL from lastMsgTime and pageSize and hands it to
 * MessageListCallback. processResponse parses each message's JSON content, and appendMessages then
 * filters the messages and adds them to the list shared with MessageAdapter. A lastMsgTime of 0
 * marks a first page: it clears the list, and once appended it sends a mark-all-read request.
 * Pushed messages enter at the top through onNewMessage, and a pay button opens the purchase
 * screen with the service that loadServiceList fetched.
 */
package com.lanlenix.found.fragment.infosexpress;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.adapter.message.MessageAdapter;
import app.network.ApiConfig;
import com.lanlenix.api.UserApi;
import com.lanlenix.net.service.api.NewsServiceApi;
import com.lanlenix.net.api.MessageApi;
import com.lanlenix.found.activity.information.InfoSelectCategoryActivity;
import com.lanlenix.found.activity.information.InfosExpressActivity;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.found.Found_InformationBean;
import com.lanlenix.model.found.Found_ScoketBean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity;
import com.lanlenix.utils.Constants;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.StatusLabels;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.dialog.ConfirmDialog3;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.PushToast;
import com.lanlenix.view.other.RefreshLoadLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

public class InfoExpressFragment extends Fragment {


    /**
     * Latest list response. onLoad takes the next cursor from its last_msg_time, and
     * processResponse and appendMessages read its message_list. While it is null, load-more does
     * nothing.
     */
    Found_InformationBean response;
    /**
     * 读取到的消息列表
     */
    private ArrayList<Found_InformationBean.Found_Information_lsgList> messageList;

    /**
     * Built in initData over messageList itself, so every change to that list is followed by
     * notifyDataSetChanged.
     */
    private MessageAdapter adapter;
    /**
     * 上次数据的最后的时间
     */
    private long lastMsgTime = 0L;
    /**
     * 一次读取的消息条数
     */
    private int pageSize = 10;

    private Gson gson;
    SimpleLoadingLayout loadingLayout;
    private ListView listView;
    RefreshLoadLayout refreshLayout;

    /**
     * msg_id of item 0 of the latest first page. appendMessages compares the next first page
     * against it to place the history separator.
     */
    private long firstMsgId;

    /**
     * 服务信息
     */
    private ServiceListData.DataBean.ServiceListBean serviceBean;
    /**
     * Comma-separated sub_type filter, set once in initData from the tab position and sent in
     * every list request.
     */
    private String subType = "";
    int position;
    /**
     * 是否已显示过历史消息分隔
     */
    private boolean historyShown = false;
    /**
     * True until appendMessages runs after a first page. It gates markAllRead, so the read request
     * goes out once per first page and never on load-more pages.
     */
    private boolean firstLoad = true;

    /**
     * Arguments are read back in initData: position picks the sub_type filter, and isShow decides
     * whether the page is visible and loads at once.
     */
    public static InfoExpressFragment newInstance(int positon,boolean isShow) {
        InfoExpressFragment fragment = new InfoExpressFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",positon);
        bundle.putBoolean("isShow",isShow);
        fragment.setArguments(bundle);
        return fragment;
    }

    private View rootView;
    private TextView vipPayButton;
    /**
     * Collects the user-info and service-list subscriptions; onDestroy unsubscribes them all.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * findViews must run first because setListeners and initData use the views it assigns;
     * initData may start the first request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_infosexpress, null);
        findViews();
        setListeners();
        initData();
        return rootView;
    }

    private void findViews() {
        loadingLayout = (SimpleLoadingLayout) rootView.findViewById(R.id.loadingLayout);
        listView = (ListView) rootView.findViewById(R.id.activity_main_listview);
        refreshLayout = (RefreshLoadLayout) rootView.findViewById(R.id.refresh_layout);
        vipPayButton = (TextView) rootView.findViewById(R.id.vip_pay_button);
    }

    private void setListeners() {
    refreshLayout.setOnRefreshListener(new RefreshLoadLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh restarts from the first page: a zero cursor makes processResponse
            // clear the list, and the separator and load-more are re-armed. The host activity must
            // be an InfosExpressActivity, since its keyword is read through a cast.
            lastMsgTime = 0;
            historyShown = false;
            refreshLayout.setLoadEnable(true);
            requestList(subType,((InfosExpressActivity)getActivity()).getKeyword());
        }
    });
    refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            if (response == null) {
                return;
            }
            // Continues from the cursor of the previous response; a later page shorter than
            // pageSize then turns load-more off.
            lastMsgTime = response.data.last_msg_time;
            requestList(subType,((InfosExpressActivity)getActivity()).getKeyword());
        }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only sub_type 1 items open a detail screen, keyed by the product_id from their
            // parsed content; the clicked position indexes messageList directly.
            if (messageList.get(position).sub_type == 1) {
                Quotation_detailsControlActivity.startDetails(getActivity(), messageList.get(position).msg_contentMy.product_id + "");
            }
        }
    });


    vipPayButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // serviceBean is assigned only when its price list has at least one entry, so the
            // first price exists; until it is loaded, taps do nothing. Request code 1 is the one
            // onActivityResult checks.
            if (serviceBean != null) {
                ServiceListData.DataBean.ServiceListBean.Price price = serviceBean.price_type_list.get(0);

                VipPayInfo payInfo = new VipPayInfo(serviceBean, price.price, price.price_type, 2);

                VIp_SurePay_Activity.start(getActivity(), payInfo, 1);
            }
        }
    });
    }

    private void initData() {
        boolean isShow = getArguments().getBoolean("isShow");
        refreshLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        position = getArguments().getInt("position");
        // Tab 0 filters on "1,2", tab 1 on "6" and any other index on "4,7,8".
        if(position==0){
            subType = "1,2";
        }else if(position==1){
            subType = "6";
        }else{
            subType = "4,7,8";
        }
        gson = new Gson();
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        messageList = new ArrayList<>();
        adapter = new MessageAdapter(messageList, getActivity());
        listView.setAdapter(adapter);
        // The list and adapter are set up even without a token, but then nothing is requested.
        // With a token, only a shown page loads its button state, the service and the first page
        // with an empty date.
        if (TextUtils.isEmpty(SpUtils.token)) {
            return;
        }
        if (isShow) {
            updateVipPayButton();
            loadServiceList(2);
            requestList(subType, "");
        }
    }

    /**
     * 拉取到信息列表后进行消息详情判断
     *
     */
    final void processResponse(String subType,String date) {
        // Does nothing unless the held response carries a message list; the date argument only
        // matters for the intro item below.
        if (response.data == null || response.data.message_list == null) {
            return;
        }
        // A zero cursor means a first page, so earlier items are dropped and firstLoad is set
        // again for markAllRead.
        if (lastMsgTime == 0) {
            //清空列表
            firstLoad = true;
            messageList.clear();
        }
        int size = response.data.message_list.length;
        //数据已经加载完整，之后数据都无需加载
        if (lastMsgTime > 0 && size < pageSize) {
            refreshLayout.setLoadEnable(false);
        }
        if (size > 0) {
            // Any non-empty page stores true under "zixunvip".
            SpUtils.saveBoolean("zixunvip", true);
        }
        // On the "1,2" tab, an empty first page with no date gets a local intro item with sub_type
        // -10, fixed text and a msg_time of the current epoch milliseconds times 1,000,000. It is
        // added straight to messageList, so the appendMessages filters never see it.
        if (subType=="1,2"&&lastMsgTime == 0 && size == 0 && StringUtils.isEmpty(date)) {
            Found_InformationBean.Found_Information_lsgList introItem = new Found_InformationBean().new Found_Information_lsgList();
            introItem.isShowHistory = false;
            introItem.sub_type = -10;
            introItem.msg_time = Calendar.getInstance().getTimeInMillis() * 1000000;
            introItem.msg_contentMy = new Found_InformationBean().new Found_Information_msg();
            introItem.msg_contentMy.msg_content = "已为您开通资讯快,请您选择您关注的现货价格,当现货价格变动、行情波动、行业重大事项发生,将第一时间通知到您";
            messageList.add(introItem);
        }
        Found_InformationBean.Found_Information_lsgList[] listData = response.data.message_list;
        // Each non-empty msg_content is parsed as JSON into msg_contentMy; a parse failure leaves
        // it null, which makes appendMessages skip that item.
        for (int i = 0; i < size; i++) {
            if (listData[i].msg_content != null && !listData[i].msg_content.equals("")) {
                try {
                    response.data.message_list[i].msg_contentMy = gson.fromJson(response.data.message_list[i].msg_content, Found_InformationBean.Found_Information_msg.class);
                } catch (Exception e) {
                    response.data.message_list[i].msg_contentMy = null;
                }

            }
        }
        appendMessages(size);
    }

    private void markAllRead() {
        // Posts the token with ids "all" to the set-read endpoint; the result goes to
        // SetReadCallback.
        Map<String, String> dataMaps = new HashMap<String, String>();
        dataMaps.put("quto_token", SpUtils.token);
        dataMaps.put("ids", "all");
        UserApi.request(new SetReadCallback(this),ApiConfig.baseUrl + "/msgcenter/messages/all/setread", null, dataMaps);

    }

    /**
     * 引导
     */
    private void showFollowDialog() {
        // Shown after a successful purchase: the confirm button opens category selection, and the
        // cancel button dismisses the dialog.
        ConfirmDialog3 fd = new ConfirmDialog3(getActivity(), "前往设置品目关注");
        fd.setMessage("开通成功");
        fd.setConfirmButton("设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoSelectCategoryActivity.start(getActivity());
            }
        });
        fd.setCancelButton("稍后", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fd.dismiss();
            }
        });
        fd.show();
    }

    /**
     * 更新项目开通状态
     * <p/>
     * 1、没有开通，显示开通按钮
     * 2、已开通，隐藏按钮
     */
    public void updateVipPayButton() {
        // The user-info value is only a trigger and is not read. The button shows only on the
        // "4,7,8" tab when isVip(4) holds and isVip(8) does not; otherwise it is hidden.
        subscriptions.add(UserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Action1<UserInfoResult>() {
                    @Override
                    public void call(UserInfoResult resultModel) {
                        if (subType=="4,7,8"&&SpUtils.isVip(4)
                                && !SpUtils.isVip(8)) {
                            vipPayButton.setVisibility(View.VISIBLE);
                        } else {
                            vipPayButton.setVisibility(View.GONE);
                        }

                    }
                }));


    }


    /**
     * 获取资讯快服务
     */
    private void loadServiceList(final int versionOption) {
        // versionOption 1 selects SERVICE_TYPE_1 and any other value SERVICE_TYPE_2; every call
        // here passes 2. Only the first service of a code-0 response is kept, and only if it has
        // prices; otherwise serviceBean keeps its earlier value.
        subscriptions.add(NewsServiceApi.getServiceList(versionOption == 1 ? Constants.SERVICE_TYPE_1 : Constants.SERVICE_TYPE_2)
                .subscribe(RxSchedulers.<ServiceListData>subscriber(new Action1<ServiceListData>() {
                    @Override
                    public void call(ServiceListData response) {
                        if (response.code == 0) {
                            if (response.data != null && response.data.service_list != null && !response.data.service_list.isEmpty()) {
                                ServiceListData.DataBean.ServiceListBean bean = response.data.service_list.get(0);
                                if (bean.price_type_list != null && bean.price_type_list.size() > 0) {
                                    serviceBean = bean;

                                }
                            }
                        }
                    }
                })));

    }


    /**
     * Same reset as pull-to-refresh, but the keyword goes into the date slot, so buildUrl sends it
     * as both begin_date and end_date. The service list is fetched only if none is held yet.
     */
    public void reload(String keyword) {
        lastMsgTime = 0;
        historyShown = false;
        refreshLayout.setLoadEnable(true);
        updateVipPayButton();
        if (serviceBean == null) {
            loadServiceList(2);
        }
        requestList(subType, keyword);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the pay button. An "isok" extra of true hides the button and
        // shows the follow dialog; a missing extra counts as false.
        if (requestCode == 1 && data != null) {
            boolean isok = data.getBooleanExtra("isok", false);
            if (isok) {
                vipPayButton.setVisibility(View.GONE);
                showFollowDialog();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the user-info and service-list subscriptions. List requests go through UserApi
        // callbacks and are not in this set.
        subscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * 通过时间和时间段构造获取信息列表url
     */

    private String buildUrl(String subType,String date) {
        // lastMsgTime is the cursor and date fills both range bounds, with values appended as
        // given. Cursor 0, subType "6" and an empty date give baseUrl +
        // "/msgcenter/express?msg_time=0&number=10&sub_type=6&begin_date=&end_date=".
        StringBuffer sb = new StringBuffer(ApiConfig.baseUrl);
        sb.append("/msgcenter/express?msg_time=").append(lastMsgTime)
                .append("&number=").append(pageSize)
                .append("&sub_type=").append(subType)
                .append("&begin_date=").append(date)
                .append("&end_date=").append(date);
        return sb.toString();
    }

    /**
     * 加载数据，并显示
     */
    private void appendMessages(int size) {
        // The previous first id is saved before the loop, because on a first page the loop
        // overwrites firstMsgId.
        long prevFirstMsgId = firstMsgId;
        for (int i = 0; i < size; i++) {
            // Only items with content, msg_type 5 and successfully parsed content are shown; the
            // rest are skipped.
            if (response.data.message_list[i].msg_content == null || response.data.message_list[i].msg_content.equals("")) {
                continue;
            }
            if (response.data.message_list[i].msg_type != 5) {
                continue;
            }
            if(response.data.message_list[i].msg_contentMy == null){
                continue;
            }
            if (lastMsgTime == 0) {
                // firstMsgId takes the id of item 0 of the raw page, even when item 0 itself was
                // skipped by the filters above.
                firstMsgId = response.data.message_list[0].msg_id;
            }
            response.data.message_list[i].isShowHistory = false;
            // On a first page, the first later item whose id equals the previous firstMsgId gets the
            // separator. This happens at most once per refresh.
            if (!historyShown && lastMsgTime == 0 && i != 0 && response.data.message_list[i].msg_id == prevFirstMsgId) {
                // If the previous first page began with id 500 and the new one lists 503, 501,
                // 500, then item 500 at index 2 is flagged.
                response.data.message_list[i].isShowHistory = true;
                historyShown = true;
            }

            messageList.add(response.data.message_list[i]);
        }
        adapter.notifyDataSetChanged();
        // Marks everything read only once the first page of a load has been shown.
        if (firstLoad) {
            markAllRead();

        }
        firstLoad = false;
        // An empty list switches the loading layout to state 2 with the no-data image; otherwise
        // it shows state 0.
        if (messageList.size() == 0) {
            loadingLayout.setViewState(2);
            loadingLayout.setMessage("暂无数据", R.mipmap.nodata_img);
        } else {
            loadingLayout.setViewState(0);
        }

    }

    /**
     * refreshLayout is null until onCreateView has run. Showing the page refetches with no date,
     * from the first page.
     */
    public void setShown(boolean isShown) {
        if (refreshLayout != null) {
            refreshLayout.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
        if (isShown) {
            lastMsgTime = 0;
            historyShown = false;
            if (refreshLayout != null) {
                refreshLayout.setLoadEnable(true);
            }
            updateVipPayButton();
            // Unlike reload, this fetches the service list again even when one is held.
            loadServiceList(2);
            requestList(subType,"");
        }
    }

    public void onNewMessage(final Found_InformationBean.Found_Information_lsgList message, Found_ScoketBean.Found_ScoketBean_data messageBean) {
        // Before the pushed item goes to the top, the current top item gets the history separator
        // if none is shown yet. This marks where the earlier messages begin.
        if (!historyShown &&  messageList.size() > 0) {
            messageList.get(0).isShowHistory = true;
            historyShown = true;
        }
        messageList.add(0, message);
        adapter.notifyDataSetChanged();
        // The toast label is looked up in StatusLabels by the pushed message's sub_type.
        PushToast.show(getActivity(), "有新" + StatusLabels.labels.get(messageBean.msg_head.sub_type) + "推送");
        //这里要对新消息做标记已读
        MessageApi.markRead(messageBean.msg_head.msg_id).subscribe(new Action1<BaseEntity>() {
            @Override
            public void call(BaseEntity o) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        //如果正好显示在最底部，则自动滚到最底部
        Logger.info(listView.getLastVisiblePosition() + "  position " + messageList.size());
        // With 20 items after the insert, a last visible position of 18 or 19 scrolls to position
        // 19; 17 or less leaves the list where it is.
        if (listView.getLastVisiblePosition() >= messageList.size() - 2) {
            listView.smoothScrollToPosition(messageList.size() - 1);
        }
    }

    /**
     * The callback receives this fragment with the same subType and date used in the URL.
     */
    private void requestList(String subType,String date) {
        UserApi.request(new MessageListCallback(this, subType, date),
                buildUrl(subType, date),null);
    }

}
