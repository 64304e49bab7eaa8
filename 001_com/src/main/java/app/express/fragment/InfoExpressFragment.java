/*
 * Shows one tab of a paged news-flash list inside InfosExpressActivity. It fetches pages over
 * HTTP, parses each message's JSON content and appends the type-5 messages to an adapter-backed
 * ListView. The tab position given to newInstance fixes subType, which goes into every request URL
 * along with lastMsgTime as the paging cursor; a cursor of 0 asks for the first page and clears
 * the list. Refresh, reload and setDisplayed reset the cursor, while load-more copies
 * last_msg_time from the previous response kept in data. onCreateView runs findViews,
 * bindListeners and initData in that order, because the later two use the views found first.
 */
package app.express.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.R;
import com.lanlenix.found.activity.information.InfoSelectCategoryActivity;
import com.lanlenix.found.activity.information.InfosExpressActivity;
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.Vip.ServiceListData;
import com.lanlenix.model.Vip.VipPayInfo;
import com.lanlenix.model.found.Found_InformationBean;
import com.lanlenix.model.found.Found_ScoketBean;
import com.lanlenix.model.found.set_pinmu.Found_iecd_guanzhuBean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.MessageTypes;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.dialog.MessageDialog3;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.view.other.ToastUtil;

import app.express.ui.FoundInformationAdapter;
import app.api.OrderCenterApi;
import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.UserApi;

import api.MsgApi;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class InfoExpressFragment extends Fragment {
    public View rootView;
    public RefreshLoadLayout refreshLayout;
    public SimpleLoadingLayout loadingLayout;
    public ListView listView;
    public FoundInformationAdapter adapter;
    // 列表数据
    public ArrayList<Found_InformationBean.Found_Information_lsgList> messages;
    // Http请求返回的Bean
    public Found_InformationBean data;
    /**
     * msg_id of item 0 of the latest first page; appendMessages compares the next first page
     * against it to place the history marker.
     */
    public long firstMsgId;
    // 根据这个标志位判断是否从上一次的开始继续加载
    public long lastMsgTime = 0;
    /**
     * Created in initData and used only by parseMessages to decode msg_content.
     */
    public Gson gson;
    // 每页返回的数据条数
    public int pageSize = 10;
    public String subType = "";// 加载数据的子类型
    /**
     * Once true, neither onNewMessage nor appendMessages sets another isShowHistory marker until
     * onRefresh or reload clears it.
     */
    public boolean historyShown = false;
    // it's a flag to request mark all msg read http,after all message loaded
    public boolean needsMarkRead = true;
    /**
     * Set only when the first service has at least one price type, so onVipButtonClick can read
     * index 0 without a size check.
     */
    public ServiceListData.DataBean.ServiceListBean serviceBean;
    public TextView vipHintView;
    /**
     * Tab index from the arguments; it picks subType and tells the activity which tab badge to
     * hide.
     */
    public int position;
    /**
     * Holds the user-info and service-list subscriptions so onDestroy can cancel them together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * initData reads both arguments: position chooses subType, and isShow decides whether the tab
     * loads at once or waits for setDisplayed.
     */
    public static InfoExpressFragment newInstance(int position, boolean isShow) {
        InfoExpressFragment fragment = new InfoExpressFragment();

        Bundle args = new Bundle();
        //当前实例的位置
        args.putInt("position", position);
        //是否显示
        args.putBoolean("isShow", isShow);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Keeps the first service only when code is 0 and it has a non-empty price list; any other
     * response leaves serviceBean as it was, possibly null.
     */
    private void handleServiceList(ServiceListData serviceListDates) {
        if(serviceListDates.code == 0){
            if(serviceListDates.data != null && serviceListDates.data.service_list != null && !serviceListDates.data.service_list.isEmpty()){
                ServiceListData.DataBean.ServiceListBean serviceList =      serviceListDates.data.service_list.get(0);
                if(serviceList.price_type_list != null && serviceList.price_type_list.size() > 0){
                    serviceBean = serviceList;
                }
            }
        }
    }
    /**
     * The hint is shown only on the tab whose subType is "4,7,8", and only when SpUtils.isVip(4)
     * is true and SpUtils.isVip(8) is false; every other case hides it.
     */
    private void updateVipHint(UserInfoResult info) {
        if (subType == "4,7,8" && SpUtils.isVip(4) && !SpUtils.isVip(8)) {
            vipHintView.setVisibility(View.VISIBLE);
        } else {
            vipHintView.setVisibility(View.GONE);
        }

    }

    private static void onMarkReadSuccess(BaseEntity r) {
    }

    private static void onMarkReadError(Throwable e) {
    }

    /**
     * Resets the cursor and history flag and re-enables load-more. It then asks for the day
     * currently selected in the host, which must be an InfosExpressActivity for the cast to hold.
     */
    private void onRefresh() {//下拉刷新数据
        lastMsgTime = 0;
        historyShown = false;
        refreshLayout.setLoadEnable(true);
        requestMessages(subType, ((InfosExpressActivity) getActivity()).getSelectedDateText());
    }

    //上拉加载数据
    private void onLoadMore() {
        // With no earlier response there is no cursor to continue from.
        if (data == null || data.data == null)
            return;
        lastMsgTime = data.data.last_msg_time;
        requestMessages(subType, ((InfosExpressActivity) getActivity()).getSelectedDateText());
    }

    //点击时间跳转到详情页面
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // An id of -1 is treated as a row with no message behind it and ignored.
        if (id == -1) {
            return;
        }
        // position indexes messages directly, so list rows and the messages list must stay in
        // step.
        Found_InformationBean.Found_Information_lsgList li = messages.get(position);
        // Only sub_type 1 opens the product detail page, using product_id from the parsed content.
        if (li.sub_type == 1) {
            Quotation_detailsControlActivity.startByProduct(getActivity(), li.msg_contentMy.product_id + "");
        }

    }

    private void onVipButtonClick(View view) {
        if (serviceBean != null) {
            // Index 0 is present because handleServiceList stores a service only when its price
            // list is non-empty.
            ServiceListData.DataBean.ServiceListBean.Price price = serviceBean.price_type_list.get(0);
            VipPayInfo payinfo = new VipPayInfo(serviceBean, price.price, price.price_type, 2);
            // Request code 1 is the one onActivityResult checks.
            VIp_SurePay_Activity.startForResult(getActivity(), payinfo, 1);
        }
    }

    private void openCategorySelect(View view) {
        InfoSelectCategoryActivity.start(getActivity());
    }

    private static void dismissDialog(MessageDialog3 dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Holds the subType and date of one request, so a reload after a failure repeats the same
     * query.
     */
    public static class ExpressLoadCallback implements ApiCallback {

        private final InfoExpressFragment fragment;
        private final String date;
        private final String subType;

        public ExpressLoadCallback(InfoExpressFragment fragment, String subType, String date) {
            this.fragment = fragment;
            this.subType = subType;
            this.date = date;
        }

        @Override
        public void onSuccess(Object response) {
            // Both indicators are stopped, since this callback serves pull-down and load-more
            // alike.
            fragment.refreshLayout.setRefreshing(false);
            fragment.refreshLayout.setLoading(false);

            if (response != null) {
                // Stored in the shared data field, which parseMessages, appendMessages and
                // onLoadMore all read.
                fragment.data = (Found_InformationBean) response;
                Logger.info(fragment.position + ":::code::::" + fragment.data.code);

                // Code 0 is parsed; 10004 shows the server's msg in the activity's error dialog;
                // any other code changes nothing but the log.
                if (fragment.data.code == 0) {
                    fragment.parseMessages(subType, date);
                } else if (fragment.data.code == 10004 && fragment.getActivity() != null) {
                    ((InfosExpressActivity) fragment.getActivity()).showErrorDialog(fragment.data.msg);
                }

            }
        }

        @Override
        public void onError(VolleyError msg) {
            fragment.refreshLayout.setRefreshing(false);
            fragment.refreshLayout.setLoading(false);
            // View state 1 serves as the failure page, and its reload button repeats this request.
            fragment.loadingLayout.setViewState(1);
            Logger.info("error  下载失败  或者一场 " + msg.getMessage());
            // 显示数据载入失败页面 不可见|刷新
            fragment.loadingLayout.setOnReloadClickListener(new ReloadClickListener(this));
        }
    }

    /**
     * Re-sends with the saved subType and date, using whatever lastMsgTime the fragment holds at
     * click time.
     */
    public static class ReloadClickListener implements SimpleLoadingLayout.OnReloadClickListener {
        private final ExpressLoadCallback loadCallback;

        public ReloadClickListener(ExpressLoadCallback loadCallback) {
            this.loadCallback = loadCallback;
        }

        @Override
        public void onReload() {
            loadCallback.fragment.requestMessages(loadCallback.subType, loadCallback.date);
        }
    }


    /**
     * The URL takes the current lastMsgTime, so callers set the cursor before calling.
     */
    public final void requestMessages(String subType, String date) {

        String url = buildMessageUrl(subType, date);

        UserApi.getFoundInformation(new ExpressLoadCallback(this, subType, date), url, null);
    }

    /**
     * Type 1 uses the first service id and any other value the second; every shown caller passes
     * 2.
     */
    public final void requestServiceList(int type) {

        int serviceId = 0;
        if (type == 1) {
            serviceId = AppConstants.firstServiceId;
        } else {
            serviceId = AppConstants.secondServiceId;
        }
        Subscription sbe = OrderCenterApi.getServiceListById(serviceId)
                .subscribe(RxSchedulers.subscriber(serviceListResult ->
                        handleServiceList(serviceListResult)));
        subscriptions.add(sbe);
    }

    public final String buildMessageUrl(String subType, String date) {
        // With lastMsgTime 0, subType "6" and an empty date this builds baseUrl +
        // "/msgcenter/express?msg_time=0&number=10&sub_type=6&begin_date=&end_date=". subType is
        // appended as it stands, commas included, and begin and end get the same date, which
        // limits the query to one day.
        StringBuffer mURL = new StringBuffer(ApiConfig.baseUrl).append("/msgcenter/express");
        mURL.append("?msg_time=").append(lastMsgTime);
        mURL.append("&number=").append(pageSize);
        mURL.append("&sub_type=").append(subType);
        mURL.append("&begin_date=").append(date);
        mURL.append("&end_date=").append(date);
        return mURL.toString();
    }

    public void requestUserInfo() {
        // The result goes to updateVipHint on the scheduler set by applySchedulers.
        Subscription sbe = UserInfoManager.INS().getNotNullData().compose(RxSchedulers.applySchedulers())
                .subscribe(result -> updateVipHint(result));
        subscriptions.add(sbe);
    }

    /**
     * Position 0 gives subType "1,2", position 1 gives "6", and any other position gives "4,7,8".
     */
    public final void initData() {

        boolean isShow = getArguments().getBoolean("isShow");

        refreshLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);

        position = getArguments().getInt("position");
        if (position == 0) {
            subType = "1,2";
        } else if (position == 1) {
            subType = "6";
        } else {
            subType = "4,7,8";
        }

        gson = new Gson();

        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        messages = new ArrayList<Found_InformationBean.Found_Information_lsgList>();

        adapter = new FoundInformationAdapter(messages, getActivity());

        listView.setAdapter(adapter);

        // 如果当前用户没有登录过，那么应该不需要继续进行请求了
        if (TextUtils.isEmpty(SpUtils.token))
            return;
        // A hidden tab sends nothing here; setDisplayed(true) starts its requests later.
        if (isShow) {
            requestUserInfo();
            requestServiceList(2);
            // The first load passes an empty date, which is also the case where parseMessages may
            // add the placeholder item.
            requestMessages(subType, "");
        }

    }

    public final void findViews() {
        loadingLayout = rootView.findViewById(R.id.slayout_information);
        listView = rootView.findViewById(R.id.listView_information);
        refreshLayout = rootView.findViewById(R.id.information_ptr);
        vipHintView = rootView.findViewById(R.id.button_information_vip_service);
    }

    /**
     * Does the same reset as onRefresh for a given date, also refreshes the VIP hint, and fetches
     * the service list only while none is stored yet.
     */
    public void reload(String date) {
        lastMsgTime = 0;
        historyShown = false;
        refreshLayout.setLoadEnable(true);
        requestUserInfo();
        if (serviceBean == null) {
            requestServiceList(2);
        }
        requestMessages(subType, date);
    }

    /**
     * Puts a pushed message at the top of the list. The first push after a reset marks the
     * previous top item with isShowHistory. It then toasts the sub-type name and reports the
     * message as read.
     */
    public void onNewMessage(Found_InformationBean.Found_Information_lsgList information, Found_ScoketBean.Found_ScoketBean_data msgBean) {
        if (!historyShown && messages.size() > 0) {
            messages.get(0).isShowHistory = true;
            historyShown = true;
        }
        messages.add(0, information);
        adapter.notifyDataSetChanged();
        ToastUtil.show(getActivity(), "有新" + MessageTypes.subTypeNames.get(msgBean.msg_head.sub_type) + "推送");
        MsgApi.markMessageRead(msgBean.msg_head.msg_id)
                .subscribe(result -> onMarkReadSuccess(result)
                        , error -> onMarkReadError(error));
        // 1.item未打满  2.item位于倒数2个对面
        Logger.info(listView.getLastVisiblePosition() + "  position " + messages.size());
        // Scrolls only when the user is near the end. Example: with 12 messages and last visible
        // position 10, 10 >= 10 holds and the list scrolls to index 11.
        if (listView.getLastVisiblePosition() >= messages.size() - 2) {
            // messages.size()下标要-1
            listView.smoothScrollToPosition(messages.size() - 1);
        }
    }

    /**
     * Returns early without touching the loading layout when the response carries no message list.
     */
    public final void parseMessages(String subType, String date) {

        if (data.data == null || data.data.message_list == null) return;

        // A first page replaces the list instead of adding to it.
        if (lastMsgTime == 0) {
            needsMarkRead = true;
            messages.clear();
        }
        int size = data.data.message_list.length;
        // 加载到最后一页 禁止上拉加载
        if (lastMsgTime > 0 && size < pageSize) {
            refreshLayout.setLoadEnable(false);
        }
        // Any non-empty page saves "zixunvip" as true.
        if (size > 0) SpUtils.saveBoolean("zixunvip", true);
        // On the "1,2" tab, an empty first page with no date gets one placeholder row built
        // locally. It has sub_type -10 and msg_time set to the current milliseconds times 1000000.
        if (subType == "1,2" && lastMsgTime == 0 && size == 0 && StringUtils.isEmpty(date)) {
            //显示缺省页
            Found_InformationBean infoBean = new Found_InformationBean();
            Found_InformationBean.Found_Information_lsgList info = infoBean.new Found_Information_lsgList();
            info.isShowHistory = false;
            info.sub_type = -10;
            info.msg_time = Calendar.getInstance(Locale.CHINA).getTimeInMillis() * 1000000;
            info.msg_contentMy = infoBean.new Found_Information_msg();
            info.msg_contentMy.msg_content = "已为您开通资讯快,请您选择您关注的现货价格,当现货价格变动、行情波动、行业重大事项发生,将第一时间通知到您";
            messages.add(info);
        }

        // msg_content is JSON for the message body; content that fails to parse leaves
        // msg_contentMy null, so appendMessages skips that item.
        for (int i = 0; i < size; i++) {
            if (data.data.message_list[i].msg_content != null && !data.data.message_list[i].msg_content.equals("")) {
                try {
                    data.data.message_list[i].msg_contentMy = gson
                            .fromJson(data.data.message_list[i].msg_content, Found_InformationBean.Found_Information_msg.class);
                } catch (Exception e) {
                    data.data.message_list[i].msg_contentMy = null;
                }
            }
        }

        appendMessages(size);

    }

    public final void appendMessages(int size) {
        // Read before the loop, because the loop may overwrite firstMsgId with this page's first
        // id.
        long previousFirstMsgId = firstMsgId;
        for (int i = 0; i < size; i++) {
            if (data.data.message_list[i].msg_content != null &&
                    !data.data.message_list[i].msg_content.equals("")) {
                final Found_InformationBean.Found_Information_lsgList msg = data.data.message_list[i];
                // Only msg_type 5 with parsed content reaches the list; every other item in the
                // page is dropped.
                if (msg.msg_type == 5 && msg.msg_contentMy != null) {
                    if (lastMsgTime == 0) {
                        // Index 0 of the raw page is used even when that item itself is filtered
                        // out.
                        firstMsgId = data.data.message_list[0].msg_id;
                    }
                    msg.isShowHistory = false;
                    if (!historyShown) {
                        // A later item on a fresh page that repeats the msg_id shown first before
                        // it gets the history marker; i != 0 keeps the first item itself from
                        // being marked.
                        if (lastMsgTime == 0 && i != 0 && msg.msg_id == previousFirstMsgId) {
                            msg.isShowHistory = true;
                            historyShown = true;
                        }
                    }
                    messages.add(msg);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // needsMarkRead is true only for the first append after a first page, so the mark-all-read
        // request is sent once per fresh load.
        if (needsMarkRead)
            markAllRead();
        needsMarkRead = false;

        // State 2 shows the empty page with its image; state 0 shows the list.
        if (messages.size() == 0) {
            loadingLayout.setViewState(2);
            loadingLayout.setEmptyContent("暂无数据", R.drawable.information_messages_empty);
        } else {
            loadingLayout.setViewState(0);
        }
    }


    /**
     * The lambdas call the private handlers, which all use views found in findViews.
     */
    public final void bindListeners() {
        refreshLayout.setOnRefreshListener(() -> onRefresh());
        refreshLayout.setOnLoadListener(() -> onLoadMore());
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        vipHintView.setOnClickListener(v -> onVipButtonClick(v));
    }

    /**
     * Sends the token and ids=all to the setread endpoint. On code 0 it hides this tab's badge in
     * the host activity; failures are only logged.
     */
    public final void markAllRead() {
        Map<String, String> markallreadyelist = new HashMap<>();
        markallreadyelist.put("quto_token", SpUtils.token);
        markallreadyelist.put("ids", "all");
        UserApi.getFollowList(new ApiCallback() {

            @Override
            public void onSuccess(Object result) {
                Found_iecd_guanzhuBean data = (Found_iecd_guanzhuBean) result;
                if (data.code == 0) {
                    ((InfosExpressActivity) getActivity()).setTabBadgeVisible(false, position);
                }
            }

            @Override
            public void onError(VolleyError msg) {
                Logger.info("eroorrro   设置失败");
            }

        }, ApiConfig.baseUrl + "/msgcenter/messages/all/setread", null, markallreadyelist);
    }

    /**
     * Each show re-runs all three requests with an empty date, starting again from the first page.
     */
    public void setDisplayed(boolean displayed) {
        // refreshLayout stays null until onCreateView has run.
        if (refreshLayout != null)
            refreshLayout.setVisibility(displayed ? View.VISIBLE : View.GONE);
        // Showing restarts paging from the first page and refreshes the VIP hint and service list.
        if (displayed) {
            lastMsgTime = 0;
            refreshLayout.setLoadEnable(true);
            requestUserInfo();
            requestServiceList(2);
            requestMessages(subType, "");
        }
    }

    /**
     * Shown after a successful VIP payment. The confirm button opens category selection and the
     * cancel button only dismisses the dialog.
     */
    public final void showSubscribeDialog() {
        MessageDialog3 dialog = new MessageDialog3(getActivity(), "前往设置品目关注");
        dialog.setSubtitle("开通成功");
        dialog.setConfirmButton("设置", v -> openCategorySelect(v));
        dialog.setCancelButton("稍后", v -> dismissDialog(dialog, v));
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the payment screen started in onVipButtonClick; an "isok" extra of
        // true hides the hint and offers the subscribe dialog.
        if (requestCode == 1 && data != null) {
            if (data.getBooleanExtra("isok", false)) {
                vipHintView.setVisibility(View.GONE);
                showSubscribeDialog();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        rootView = inflater.inflate(R.layout.fragment_found_information, null);
        findViews();
        bindListeners();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the user-info and service-list subscriptions added to subscriptions.
        subscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
