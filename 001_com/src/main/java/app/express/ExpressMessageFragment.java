/*
 * Shows one tab of a paged message feed, where the position argument picks which sub-types the
 * server is asked for. Pages are fetched over HTTP, each message's JSON content is parsed into an
 * object, and only messages of type 5 with parsed content reach the list adapter. Paging uses
 * lastMsgTime as a cursor: zero means a fresh first page, and load-more sets it from the previous
 * response. The fragment also loads user and service data to drive a VIP tip, inserts pushed
 * messages at the top, and cancels its Rx subscriptions in onDestroy.
 */
package app.express;

import com.lanlenix.R;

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

import adapter.TitleBar;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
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
import com.lanlenix.utils.AppConfig;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.AppConstants2;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.dialog.ConfirmDialog;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.view.other.AdConfigManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.api.ApiConfig;
import app.api.AppApi;
import app.api.ResponseCallback;

import app.api2.MessageApi;

import api.ServiceApi;

import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;

import rx.Subscription;
import com.lanlenix.utils.SpUtils;

public class ExpressMessageFragment extends Fragment {

    public SimpleLoadingLayout loadingLayout;
    public ListView listView;
    public View rootView;
    public RefreshLoadLayout refreshLayout;
    /**
     * Backing list shared with the adapter; code that changes it must call notifyDataSetChanged
     * before the rows update.
     */
    public ArrayList<Found_InformationBean.Found_Information_lsgList> messages;
    public TitleBar adapter;
    public Found_InformationBean infoResult;
    /**
     * Paging cursor sent as msg_time; 0 asks for the newest page and makes parseMessages clear the
     * list first.
     */
    public long lastMsgTime = 0l;
    public int pageSize = 10;
    /**
     * msg_id of the first message in the latest first-page response; the next first-page load uses
     * it to place the history marker.
     */
    public long historyMarkId;
    public TextView vipTip;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Comma-separated sub-type filter, set once in setupList and sent with every request.
     */
    public String subTypes = "";
    public Gson gson;
    /**
     * Keeps the history marker to at most one row until refresh or reloadWithDate resets it.
     */
    public boolean historyShown = false;
    public boolean firstLoad = true;
    /**
     * First service that has at least one price, or null, in which case a tap on the VIP tip does
     * nothing.
     */
    public ServiceListData.DataBean.ServiceListBean serviceItem;
    public int position;

    /**
     * setupList reads both arguments, so the fragment expects to be created here.
     */
    public static ExpressMessageFragment newInstance(int position, boolean isShow) {
        ExpressMessageFragment fragment = new ExpressMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putBoolean("isShow", isShow);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_aboutinfoexpress_message, null);
        // Order matters: bindViews fills the view fields that bindListeners and setupList then
        // use.
        bindViews();
        bindListeners();
        setupList();
        return rootView;
    }

    public final void bindViews() {
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        listView = rootView.findViewById(R.id.listview);
        refreshLayout = rootView.findViewById(R.id.refreshLoadLayout);
        vipTip = rootView.findViewById(R.id.id_vip_tip);
    }

    public final void bindListeners() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadListener(this::onLoadMore);
        listView.setOnItemClickListener(this::onItemClick);
        vipTip.setOnClickListener(this::onVipClick);
    }

    public final void setupList() {
        // isShow decides visibility and whether data loads now; hidden tabs wait for
        // onShowChanged(true).
        boolean isShow = getArguments().getBoolean("isShow");
        refreshLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);

        int pos = getArguments().getInt("position");
        position = pos;
        // Position maps to filters as 0 -> "1,2", 1 -> "6", anything else -> "4,7,8"; for example,
        // positions 2 and 5 both give "4,7,8".
        if (pos == 0) {
            subTypes = "1,2";
        } else if (pos == 1) {
            subTypes = "6";
        } else {
            subTypes = "4,7,8";
        }

        gson = new Gson();
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        messages = new ArrayList<>();
        // The adapter holds the same messages list, so appending to messages is enough once the
        // adapter is notified.
        adapter = new TitleBar(messages, getActivity());
        listView.setAdapter(adapter);

        // With no token the empty list is set up but no request is made.
        if (TextUtils.isEmpty(SpUtils.token)) return;

        if (isShow) {
            fetchUserInfo();
            fetchServiceList(2);
            requestExpress(subTypes, "");
        }
    }

    public void fetchUserInfo() {
        // Each subscription joins the composite so onDestroy can cancel it.
        Subscription sub = UserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers())
                .subscribe((Object e) -> {
                    updateVipVisibility((UserInfoResult) e);
                });
        subscriptions.add(sub);
    }

    private void updateVipVisibility(UserInfoResult data) {
        if (subTypes == "4,7,8" && SpUtils.isVip(4) && !SpUtils.isVip(8)) {
            vipTip.setVisibility(View.VISIBLE);
        } else {
            vipTip.setVisibility(View.GONE);
        }
    }

    public final void fetchServiceList(int source) {
        // Source 1 selects one service id and any other value the default; every call in this
        // class passes 2.
        int type = (source == 1) ?
                AppConstants2.SERVICE_ID_SOURCE_ONE :
                AppConstants2.SERVICE_ID_DEFAULT;

        Subscription sub = ServiceApi.getServiceList(type)
                .subscribe(RxSchedulers.subscriber((Object e) -> {
                    handleServiceList((ServiceListData) e);
                }));
        subscriptions.add(sub);
    }

    private void handleServiceList(ServiceListData result) {
        // Any non-zero code, missing data or empty list leaves serviceItem as it was.
        if (result.code != 0) return;
        if (result.data == null) return;
        List<ServiceListData.DataBean.ServiceListBean> serviceList =
                result.data.service_list;
        if (serviceList == null || serviceList.isEmpty()) return;

        // Only the first service is considered, and it is kept only with a non-empty price list,
        // which onVipClick relies on when it reads index 0.
        ServiceListData.DataBean.ServiceListBean item = serviceList.get(0);
        List<ServiceListData.DataBean.ServiceListBean.Price> priceList =
                item.price_type_list;
        if (priceList != null && priceList.size() > 0) {
            serviceItem = item;
        }
    }

    public final void requestExpress(String types, String date) {

        // Both callbacks first stop the refresh and load indicators, so the spinners end even when
        // the data is null or the request fails.
        AppApi.getFoundInformation(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                getRefreshLayout(ExpressMessageFragment.this).setRefreshing(false);
                getRefreshLayout(ExpressMessageFragment.this).setLoading(false);
                if (data == null) return;

                setInfoResult(ExpressMessageFragment.this, (Found_InformationBean) data);
                Logger.info(getPosition(ExpressMessageFragment.this) + ":::code::::" + getInfoResult(ExpressMessageFragment.this).code);
                // Code 0 is parsed into the list; 10004 shows the server message in the activity's
                // error dialog; other codes are only logged.
                if (getInfoResult(ExpressMessageFragment.this).code == 0) {

                    processResult(ExpressMessageFragment.this, types, date);
                } else if (getInfoResult(ExpressMessageFragment.this).code == 10004) {
                    ((InfosExpressActivity) getActivity()).showErrorDialog(getInfoResult(ExpressMessageFragment.this).msg);
                }
            }

            @Override
            public void onError(VolleyError e) {

                getRefreshLayout(ExpressMessageFragment.this).setRefreshing(false);
                getRefreshLayout(ExpressMessageFragment.this).setLoading(false);
                // Error state 1 gets a reload handler that repeats the same types and date;
                // lastMsgTime is read again when the retry builds its URL.
                getLoadingLayout(ExpressMessageFragment.this).setViewState(1);
                Logger.info("error  下载失败  或者一场 " + e.getMessage());
                getLoadingLayout(ExpressMessageFragment.this).setOnReloadClickListener(new SimpleLoadingLayout.OnReloadClickListener() {
                    @Override
                    public void onReload() {

                        reloadMessages(ExpressMessageFragment.this, types, date);
                    }
                });
            }

        }, buildExpressUrl(types, date), null);
    }

    /**
     * Example: lastMsgTime 0, pageSize 10, types "6" and date "" give the path
     * /msgcenter/express?msg_time=0&number=10&sub_type=6&begin_date=&end_date=, so one date serves
     * as both bounds.
     */
    public final String buildExpressUrl(String types, String date) {
        return new StringBuffer(ApiConfig.platformUrl)
                .append("/msgcenter/express?msg_time=")
                .append(lastMsgTime)
                .append("&number=")
                .append(pageSize)
                .append("&sub_type=")
                .append(types)
                .append("&begin_date=")
                .append(date)
                .append("&end_date=")
                .append(date).toString();
    }

    /**
     * Static bridge that lets the callback run parsing on the fragment.
     */
    public static void processResult(ExpressMessageFragment f, String types, String date) {
        f.parseMessages(types, date);
    }

    public static void reloadMessages(ExpressMessageFragment f, String types, String date) {
        f.requestExpress(types, date);
    }

    /**
     * Results of the read-mark call made for pushed messages are ignored.
     */
    public static void onSubscribeSuccess(BaseEntity data) {
    }

    public static void onSubscribeError(Throwable error) {
    }

    public final void parseMessages(String types, String date) {
        if (infoResult.data == null) return;
        if (infoResult.data.message_list == null) return;

        // A zero cursor means a new first page: old rows are dropped and markAllRead is armed.
        if (lastMsgTime == 0) {
            firstLoad = true;
            messages.clear();
        }

        int count = infoResult.data.message_list.length;

        // Only later pages can end paging; for example, with pageSize 10 a second page of 7
        // disables load-more, while a short first page does not.
        if (lastMsgTime > 0 && count < pageSize) {
            refreshLayout.setLoadEnable(false);
        }

        // Any non-empty page stores true under the "zixunvip" preference key.
        if (count > 0) SpUtils.saveBoolean("zixunvip", true);

        boolean noDataFirstPage =
                types == "1,2" && lastMsgTime == 0 && count == 0 && StringUtils.isEmpty(date);

        // An empty first page without a date filter gets a local welcome message
        if (noDataFirstPage) {
            Found_InformationBean.Found_Information_lsgList fakeMsg
                    = new Found_InformationBean().new Found_Information_lsgList();
            fakeMsg.isShowHistory = false;
            // The local row gets sub_type -10, which onItemClick does not open.
            fakeMsg.sub_type = -10;
            // The current time in milliseconds is multiplied by 1,000,000 to form msg_time.
            fakeMsg.msg_time = Calendar.getInstance(Locale.CHINA).getTimeInMillis() * 1000000;

            Found_InformationBean.Found_Information_msg msgContent
                    = new Found_InformationBean().new Found_Information_msg();
            msgContent.msg_content = "已为您开通资讯快,请您选择您关注的现货价格,当现货价格变动、行情波动、行业重大事项发生,将第一时间通知到您";

            fakeMsg.msg_contentMy = msgContent;
            messages.add(fakeMsg);
        }

        // First pass: turns each message's JSON msg_content into msg_contentMy; empty content is
        // skipped and a parse failure leaves null, so appendMessages drops that message.
        for (int i = 0; i < count; i++) {
            String content = infoResult.data.message_list[i].msg_content;
            if (content == null || content.equals("")) continue;

            try {
                infoResult.data.message_list[i].msg_contentMy =
                        gson.fromJson(content, Found_InformationBean.Found_Information_msg.class);
            } catch (Exception e) {
                infoResult.data.message_list[i].msg_contentMy = null;
            }
        }

        appendMessages(count);
    }

    public final void appendMessages(int count) {

        // Copied before the loop because the loop overwrites historyMarkId with the new top id.
        long previousMarkId = historyMarkId;
        for (int i = 0; i < count; i++) {
            String content = infoResult.data.message_list[i].msg_content;
            if (content == null || content.equals("")) continue;

            Found_InformationBean.Found_Information_lsgList msg =
                    infoResult.data.message_list[i];

            // Only type 5 messages whose content parsed are shown; all others are skipped.
            if (msg.msg_type != 5) continue;
            if (msg.msg_contentMy == null) continue;

            // On a first page the mark becomes element 0's id, even if element 0 itself is
            // filtered out.
            if (lastMsgTime == 0) {
                historyMarkId = infoResult.data.message_list[0].msg_id;
            }

            msg.isShowHistory = false;

            // Flags the first row that was already on top last time. Example: previous top id 500,
            // new page ids 503, 502, 500, so the row at i=2 is flagged; i != 0 means an unchanged
            // top gets no marker.
            if (!historyShown &&
                    lastMsgTime == 0 &&
                    i != 0 &&
                    msg.msg_id == previousMarkId) {
                msg.isShowHistory = true;
                historyShown = true;
            }

            messages.add(msg);
        }

        adapter.notifyDataSetChanged();

        // Only the page loaded right after a clear marks everything read; firstLoad is cleared
        // afterwards either way.
        if (firstLoad) {
            markAllRead();
        }
        firstLoad = false;

        // State 2 shows the empty view with its text and icon, and state 0 shows the list; the
        // count includes the local welcome row.
        if (messages.size() == 0) {
            loadingLayout.setViewState(2);
            loadingLayout.setEmptyText("暂无数据", R.drawable.icon_guanzhu);
        } else {
            loadingLayout.setViewState(0);
        }
    }

    public final void markAllRead() {
        Map<String, String> params = new HashMap<>();
        // Sends the token and "all" as ids to mark every message read.
        params.put("quto_token", SpUtils.token);
        params.put("ids", "all");

        AppApi.getFoundGuanzhu(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                Found_iecd_guanzhuBean result = (Found_iecd_guanzhuBean) data;
                // On success, while still attached, the activity hides the tab dot for this
                // fragment's position.
                if (result.code == 0 && getActivity() != null) {
                    ((InfosExpressActivity) getActivity())
                            .setTabDotVisible(false, getPosition(ExpressMessageFragment.this));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("eroorrro   设置失败");
            }
        }, ApiConfig.platformUrl + "/msgcenter/messages/all/setread", null, params);
    }

    private void onRefresh() {
        // Pull-to-refresh resets the cursor and marker, re-enables paging and reloads with the
        // activity's selected date.
        lastMsgTime = 0l;
        historyShown = false;
        refreshLayout.setLoadEnable(true);
        requestExpress(subTypes, ((InfosExpressActivity) getActivity()).getSelectedDateText());
    }

    private void onLoadMore() {
        if (infoResult == null) return;
        // Advances the cursor to the server's last_msg_time from the previous response; with no
        // response yet, nothing is requested.
        if (infoResult.data != null) lastMsgTime = infoResult.data.last_msg_time;
        requestExpress(subTypes, ((InfosExpressActivity) getActivity()).getSelectedDateText());
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows reported with id -1 are ignored.
        if (id == -1) return;

        int subType = messages.get(position).sub_type;
        // Only sub_type 1 opens a detail screen, using the parsed product_id; other rows,
        // including the local -10 row, do nothing.
        if (subType == 1) {

            String productId = "" + messages.get(position).msg_contentMy.product_id;
            Quotation_detailsControlActivity.start(getActivity(), productId);
        }
    }

    private void onVipClick(View view) {
        // Pays for the first price of serviceItem as VIP type 2; request code 1 is what
        // onActivityResult checks.
        if (serviceItem == null) return;

        ServiceListData.DataBean.ServiceListBean item = serviceItem;
        ServiceListData.DataBean.ServiceListBean.Price priceItem =
                item.price_type_list.get(0);

        int vipType = 2;
        VipPayInfo payInfo =
                new VipPayInfo(serviceItem, priceItem.price, priceItem.price_type, vipType);

        VIp_SurePay_Activity.startForResult(getActivity(), payInfo, 1);
    }

    /**
     * Same as refresh but with an explicit date; it also reloads user info, and fetches services
     * only if none were kept.
     */
    public void reloadWithDate(String date) {
        lastMsgTime = 0l;
        historyShown = false;
        refreshLayout.setLoadEnable(true);
        fetchUserInfo();

        if (serviceItem == null) {
            fetchServiceList(2);
        }

        requestExpress(subTypes, date);
    }

    public void onNewMessagePushed(Found_InformationBean.Found_Information_lsgList msg,
                                   Found_ScoketBean.Found_ScoketBean_data body) {

        // Before the push is inserted, the current top row is flagged once as the history
        // boundary.
        if (!historyShown && messages.size() > 0) {
            messages.get(0).isShowHistory = true;
            historyShown = true;
        }

        messages.add(0, msg);
        adapter.notifyDataSetChanged();

        // The toast text takes its name from AppConfig.subTypeNames, keyed by the pushed sub_type.
        AdConfigManager.showToast(getActivity(), "有新" + AppConfig.subTypeNames.get(body.msg_head.sub_type) + "推送");

        // Marks the pushed message read on the server; both results go to the empty static
        // handlers.
        MessageApi.setMessageRead(body.msg_head.msg_id)
                .subscribe(
                        e -> onSubscribeSuccess((BaseEntity) e),
                        e -> onSubscribeError((Throwable) e)
                );

        Logger.info(listView.getLastVisiblePosition() + "  position " + messages.size());

        // Scrolls to the last row only when the user is near the end; for example, with 12 rows
        // after the insert, a last visible position of 10 or more scrolls to 11.
        if (listView.getLastVisiblePosition() >= (messages.size() - 2)) {
            listView.smoothScrollToPosition(messages.size() - 1);
        }
    }

    /**
     * Called when the tab's visibility changes; showing it reloads everything with an empty date,
     * so no date filter is sent.
     */
    public void onShowChanged(boolean visible) {
        if (refreshLayout != null) {
            refreshLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible) {
            fetchUserInfo();
            fetchServiceList(2);
            requestExpress(subTypes, "");
        }
    }

    /**
     * Shown after a successful purchase; "Settings" opens category selection and the other button
     * only dismisses.
     */
    public final void showSubscribeDialog() {
        ConfirmDialog dialog =
                new ConfirmDialog(getActivity(), "前往设置品目关注");
        dialog.setTitleText("开通成功");

        dialog.setPositiveButton("设置", this::onSettingClick);
        dialog.setNegativeButton("稍后", f -> dismissDialog(dialog, f));
        dialog.show();
    }

    private void onSettingClick(View v) {
        InfoSelectCategoryActivity.start(getActivity());
    }

    public static void dismissDialog(ConfirmDialog dialog, View v) {
        dialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only request code 1 from onVipClick; an "isok" extra of true hides the tip and
        // offers the dialog.
        if (requestCode != 1) return;
        if (data == null) return;

        boolean success = data.getBooleanExtra("isok", false);
        if (success) {
            vipTip.setVisibility(View.GONE);
            showSubscribeDialog();
        }
    }

    /**
     * Static accessors used by the anonymous callbacks to reach fragment state.
     */
    public static SimpleLoadingLayout getLoadingLayout(ExpressMessageFragment f) {
        return f.loadingLayout;
    }

    public static RefreshLoadLayout getRefreshLayout(ExpressMessageFragment f) {
        return f.refreshLayout;
    }

    public static int getPosition(ExpressMessageFragment f) {
        return f.position;
    }

    public static Found_InformationBean getInfoResult(ExpressMessageFragment f) {
        return f.infoResult;
    }

    public static Found_InformationBean setInfoResult(ExpressMessageFragment f, Found_InformationBean b) {
        return f.infoResult = b;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every Rx subscription added to the composite.
        subscriptions.unsubscribe();
    }
}
