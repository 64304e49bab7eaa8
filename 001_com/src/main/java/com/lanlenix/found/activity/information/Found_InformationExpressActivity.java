/*
 * Shows a paid message feed: holders of membership 4, as VipUtils.isVip(4) reports, see a paged
 * list of messages that can be filtered by type or by day, while everyone else, and any caller in
 * renew mode, sees a purchase page with a banner, a price and a buy button. initData picks the
 * mode, and loadMessages fetches one page by cursor. handleMessages parses that page and collects
 * unknown expert ids, and loadExperts fills expertCache before addMessages inserts the rows at the
 * top. A socket listener appends live type 5 messages at the bottom until onDestroy unregisters
 * it. Login and payment results come back through onActivityResult and repeat the mode choice.
 */
package com.lanlenix.found.activity.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.ApiConfig;
import com.lanlenix.network.ApiRequest;
import com.lanlenix.api.QuestionRequest;
import com.lanlenix.api.UserApi;
import api.MsgApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.adapter.InfoExpressAdapter;
import com.lanlenix.found.other.TextViewForBottom;
import com.lanlenix.mall.util.MessageIdCache;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.Vip.VipChooseBean;
import com.lanlenix.model.found.Found_InformationBean;
import com.lanlenix.model.found.Found_ScoketBean;
import com.lanlenix.model.found.question.InfoExpressExpertList;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.quotation.activity.Quotation_detailsControlActivity;
import com.lanlenix.quotation.activity.bayVip_All_activity.VIp_SurePay_Activity;
import com.lanlenix.utils.Analytics;
import com.lanlenix.utils.FilePathUtils;
import com.lanlenix.utils.PriceFormatter;
import com.lanlenix.utils.PriceTypes;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.utils.VipUtils;
import socket.WebSocketListener;
import socket.SocketManager;
import com.lanlenix.view.dialog.ConfirmDialog;
import com.lanlenix.view.dialog.DatePickerDialog2;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.PushTip;
import com.lanlenix.view.other.RefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

public class Found_InformationExpressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Held so that anonymous callbacks, such as the PushTip call in the socket listener, can pass
     * the activity as a context.
     */
    public BaseActivity context = this;

    ListView listView;

    Gson gson;

    /**
     * Expert details keyed by expert id and shared with the adapter. Entries are only ever added,
     * and the first one stored for an id is kept.
     */
    Map<Integer, InfoExpressExpertList.DataBean.InfosBean> expertCache;

    /**
     * The adapter takes this list by reference. History pages are inserted at index 0 and live
     * socket rows are appended at the end, so older pages grow upward and pushes grow downward.
     */
    ArrayList<Found_InformationBean.Found_Information_lsgList> messageList;

    InfoExpressAdapter messageAdapter;

    private TextView buyButton;

    private TextView signButton;

    private TextView titleText;

    private ImageView bannerImage, arrowImage, calendarImage;

    private TextViewForBottom priceText;

    private RefreshLayout refreshLayout;

    private SimpleLoadingLayout loadingLayout;

    /**
     * The latest page reply from loadMessages. loadExperts compares against it so that a lookup
     * answering for a replaced page adds no rows.
     */
    private Found_InformationBean infoBean;

    private LinearLayout titleLayout, signLayout;

    private RelativeLayout bottomLayout;

    private View settingView;

    private PopupWindow morePopup;

    private WebSocketListener socketListener;

    private ScrollView descScroll;

    /**
     * The product list from loadVipPrice. buy() needs it before it can open the payment screen.
     */
    private VipChooseBean vipChoose;

    private View settingRedDot;

    /**
     * The last day picked in the dialog. All three parts must be nonzero for the picker to reopen
     * on it.
     */
    private int selectedYear, selectedMonth, selectedDay;

    /*********
     * 变量定义
     ********************/
    private long lastMsgTime = 0;

    /**
     * Sent as the number parameter of each page request. addMessages positions the list by the
     * length the server actually returns, not by this value.
     */
    private int pageSize = 10;

    /**
     * subType is sent as the sub_type query value and stays empty until a type is picked from the
     * popup. typeLabel only feeds the title text.
     */
    private String typeLabel, subType = "";
    /**
     * The date dialog sets both to the same picked day, so the filter covers exactly one day. Both
     * stay empty until a day is picked.
     */
    private String beginDate = "", endDate = "";//yyyy-MM-dd

    /**
     * Set whenever a reply answers a request made at cursor zero, and cleared once addMessages has
     * run. It decides whether all messages are marked read after a page is shown.
     */
    private boolean firstLoad = true;

    /**
     * Lets at most one row per fresh listing carry isShowHistory: the first kept row with
     * msg_status 1. It is reset when a reply answers cursor zero.
     */
    private boolean historyShown = false;

    /**
     * Set when a reply returns last_msg_time 0. While it is set, loadMessages only shows a toast.
     * A filter change, a day pick, an empty list or a reply without data clears it.
     */
    private boolean noMore = false;

    /**
     * Read from the zixunvip preference, but in this class it is only logged.
     */
    private boolean vipStatus = false;

    /**
     * Gates the welcome placeholder row, which appears only when the first request of this
     * activity returns no rows. Picking a type or a day, or receiving any later page, clears it
     * for good.
     */
    private boolean firstPage = true;

    /**
     * Taken from the isxufei extra. It shows the purchase page even to members, and a successful
     * payment then closes the activity.
     */
    private boolean renewMode = false;

    public static void start(Context context) {
        context.startActivity(new Intent(context,
                Found_InformationExpressActivity.class));
    }

    public static String getBuyScheme() {
        return "smmapp://zxkd/buy";
    }

    /**
     * Opens the page in renew mode when isRenew is true; with false it behaves like start.
     */
    public static void startRenew(Context context, boolean isRenew) {
        Logger.info("kaishi shijian : " + System.currentTimeMillis());
        Intent intent = new Intent(context, Found_InformationExpressActivity.class);
        intent.putExtra("isxufei", isRenew);
        context.startActivity(intent);
    }

    @Override
    protected void initPreferences() {
        setContentView(R.layout.found_information_express_main);
    }

    @Override
    public void onClick(View view) {
        // Handles the page's own views and also the three popup options, which showMorePopup wires
        // to this same listener.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_infoExpress_title:
                showMorePopup();
                break;
            case R.id.iv_calender:
                showDatePicker();
                break;
            case R.id.view_shezhi:
                // Clears the preference behind the settings red dot. initData reads it with a
                // default of true, so the dot shows until the first tap.
                SpUtils.saveBoolean("zxkd_shezhi_red_33", false);
                settingRedDot.setVisibility(View.GONE);
                Found_InformationExpressSetActivity.start(this);
                break;
            case R.id.tv_found_ie_sign:
                // 登陆
                if (SpUtils.token.equals("")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.tv_found_ie_buy:
                buy();
                break;
            case R.id.tv_infoExpress_price:
                // Each popup option maps to a sub_type filter string, and a comma joins two types
                // into one request.
                changeSubType("1,2");
                break;
            case R.id.tv_infoExpress_info:
                changeSubType("4,7");
                break;
            case R.id.tv_infoExpress_cus:
                changeSubType("6");
                break;
            default:
                break;
        }

    }

    /**
     * Switches the type filter. The cursor goes back to zero and the list is emptied, so the next
     * reply counts as a fresh first page. Clearing firstPage makes an empty filtered result show
     * the empty view instead of the welcome row. The dismiss call needs the popup to exist, which
     * holds when the call comes from one of its options.
     */
    private void changeSubType(String target) {
        noMore = false;
        firstPage = false;
        subType = target;
        if (subType.equals("1,2")) {
            typeLabel = "价格";
        } else if (subType.equals("4,7")) {
            typeLabel = "资讯";
        } else if (subType.equals("6")) {
            typeLabel = "期货";
        }
        titleText.setText(typeLabel);
        lastMsgTime = 0;
        messageList.clear();
        loadingLayout.setViewState(3);
        loadMessages();
        morePopup.dismiss();
    }

    private void showDatePicker() {
        DatePickerDialog2 mDatePicker = null;
        // Reopens on the last picked day only when all three parts are set, because zero marks an
        // unset value.
        if (selectedYear != 0 && selectedMonth != 0 && selectedDay != 0) {
            mDatePicker = new DatePickerDialog2(this, selectedYear, selectedMonth, selectedDay);
        } else {
            mDatePicker = new DatePickerDialog2(this);
        }
        mDatePicker.setMinYear(2016);
        mDatePicker.setOnDateSelectListener(new DatePickerDialog2.OnDateSelectListener() {

            @Override
            public void onPositiveClick(int year, int monthOfYear, int dayOfMonth) {
                selectedYear = year;
                selectedMonth = monthOfYear;
                selectedDay = dayOfMonth;

                StringBuffer date = new StringBuffer();
                // Zero-pads month and day: for year Y, month 5 and day 9 give Y-05-09.
                String monthString = monthOfYear < 10 ? "0" + monthOfYear : monthOfYear + "";
                String dayString = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
                date.append(year).append("-").append(monthString).append("-").append(dayString);

                // Begin and end get the same string, so the request asks for that single day.
                beginDate = date.toString();
                endDate = date.toString();

                // The same reset as a type change: an empty list, cursor zero, no welcome row, and
                // paging enabled again.
                messageList.clear();
                lastMsgTime = 0;
                firstPage = false;
                noMore = false;
                loadingLayout.setViewState(3);
                loadMessages();
            }

            @Override
            public void onNegativeClick(int year, int monthOfYear, int dayOfMonth) {

            }
        });
        mDatePicker.show();
    }

    private void buy() {
        Analytics.getInstance().onEvent("资讯快递", "订购", "");
        // 登陆
        if (SpUtils.token.equals("")) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 2);
        } else {
            // Without a loaded product list this only starts loadVipPrice, and the user must tap
            // again once the list has arrived.
            if (vipChoose != null && vipChoose.data != null) {
                Intent in = new Intent(this, VIp_SurePay_Activity.class);
                // Every product whose id contains 4 is written under the same data key, so the
                // last match in the array is the one passed on. Its dingdanNum is cleared before
                // it is passed.
                for (int i = 0; i < vipChoose.data.length; i++) {
                    if (vipChoose.data[i].product_id.contains("4")) {
                        vipChoose.data[i].dingdanNum = "";
                        in.putExtra("data", vipChoose.data[i]);

                    }
                }
                // Request code 1 routes the payment result to onActivityResult.
                startActivityForResult(in, 1);
            } else {
                loadVipPrice();
            }
        }
    }

    private void showMorePopup() {
        // Built once and reused afterwards. Its options call back into onClick, and changeSubType
        // dismisses the popup.
        if (morePopup == null) {
            View view = getLayoutInflater().inflate(R.layout.info_express_more, null);
            view.findViewById(R.id.tv_infoExpress_price).setOnClickListener(this);
            view.findViewById(R.id.tv_infoExpress_info).setOnClickListener(this);
            view.findViewById(R.id.tv_infoExpress_cus).setOnClickListener(this);
            morePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The background and outside-touchable setting are applied together so that a touch
            // outside the popup dismisses it.
            morePopup.setBackgroundDrawable(new BitmapDrawable());
            morePopup.setOutsideTouchable(true);
        }
        if (!morePopup.isShowing()) {
            // Drops down under the title bar, 1 pixel lower, and is never shown twice at the same
            // time.
            morePopup.showAsDropDown(titleLayout, 0, 1);
        }
    }

    @Override
    protected void initView() {

        priceText = findViewById(R.id.tv_found_ie_price);
        bannerImage = findViewById(R.id.iv_found_ie_xuanchuan);
        arrowImage = findViewById(R.id.iv_title_down);
        calendarImage = findViewById(R.id.iv_calender);
        buyButton = findViewById(R.id.tv_found_ie_buy);
        loadingLayout = findViewById(R.id.loading_infoExpress);
        listView = findViewById(R.id.lv_found_ie);
        descScroll = findViewById(R.id.sv_info_des);
        refreshLayout = findViewById(R.id.rfl_found_ie);
        titleText = findViewById(R.id.tv_infoTitle);
        signButton = findViewById(R.id.tv_found_ie_sign);
        titleLayout = findViewById(R.id.ll_infoExpress_title);
        signLayout = findViewById(R.id.ll_found_ie_sign);

        bottomLayout = findViewById(R.id.rl_round_buy_bottom);
        settingView = findViewById(R.id.view_shezhi);

        settingRedDot = findViewById(R.id.iv_shezhi_red);
        // The adapter built in initData receives this map, so the map must already exist at that
        // point.
        expertCache = new HashMap<Integer, InfoExpressExpertList.DataBean.InfosBean>();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        calendarImage.setOnClickListener(this);

        titleLayout.setOnClickListener(this);
        settingView.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        signButton.setOnClickListener(this);


        // Pull-to-refresh requests the next older page at the current cursor; it does not reload
        // from zero.
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadMessages();
                    }
                });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Only rows with sub_type 1 open a detail screen, keyed by the product id in their
                // parsed content. Other rows, including the welcome row, ignore taps.
                if (messageList.get(position).sub_type == 1) {
                    Quotation_detailsControlActivity.startByProduct(Found_InformationExpressActivity.this,
                            String.valueOf(messageList.get(position).msg_contentMy.product_id));
                }
            }
        });


    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

        gson = new Gson();
        renewMode = getIntent().getBooleanExtra("isxufei", false);

        // A stored token means the user is logged in, so the sign-in strip is hidden.
        if (!SpUtils.token.equals("")) {
            signLayout.setVisibility(View.GONE);
        }

        settingRedDot.setVisibility(SpUtils.getBooleanOrDefault("zxkd_shezhi_red_33", true) ? View.VISIBLE
                : View.GONE);
        refreshLayout.setChildView(listView);
        refreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_green,
                R.color.google_red, R.color.google_yellow);

        // The list must exist before the adapter is built. Every later change goes to this same
        // list and is followed by notifyDataSetChanged.
        messageList = new ArrayList<Found_InformationBean.Found_Information_lsgList>();
        messageAdapter = new InfoExpressAdapter(messageList, expertCache, this);
        listView.setAdapter(messageAdapter);
        // 判断是否为会员
        Logger.info("会员状态 : " + VipUtils.isVip(4) + "   " + renewMode);

        // There are three branches. Renew mode and non-members get the purchase page and the price
        // request, and members get the message list. onActivityResult repeats this choice after a
        // login.
        if (renewMode) {
            // 购买或续费模式
            loadBanner();
            settingView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            loadVipPrice();
            if (VipUtils.isVip(4)) {
                // 续费
                buyButton.setText("立即续费");
            } else {
                // 购买
                SpUtils.saveBoolean("zixunvip", false);
            }
            Analytics.getInstance().onPage("资讯快递-订购");
        } else if (VipUtils.isVip(4)) {
            // 是会员 加载消息
            settingView.setVisibility(View.VISIBLE);
            descScroll.setVisibility(View.GONE);
            arrowImage.setVisibility(View.VISIBLE);
            calendarImage.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            Analytics.getInstance().onPage("资讯快递-消息");
            vipStatus = SpUtils.getBoolean("zixunvip");
            loadMessages();
        } else {
            Analytics.getInstance().onPage("资讯快递-订购");
            // 非会员 须购买
            loadBanner();
            settingView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            loadVipPrice();
            SpUtils.saveBoolean("zixunvip", false);
        }

        // Live pushes arrive here for as long as the listener stays registered.
        socketListener = new WebSocketListener() {

            @Override
            public void onMessage(String s, Object t) {
                String message = t.toString();
                Logger.info("资讯快递的消息 : " + message);
                // A substring check on the raw JSON runs before full parsing, and only messages
                // that match it are handled.
                if (message.contains("\"msg_type\":5,")) {
                    try {
                        Found_ScoketBean.Found_ScoketBean_data bean = gson
                                .fromJson(message, Found_ScoketBean.class).data;
                        Found_InformationBean infoBeanTmp = new Found_InformationBean();
                        Found_InformationBean.Found_Information_lsgList newInfo = infoBeanTmp.new Found_Information_lsgList();
                        // The message id goes into the shared MessageIdCache as soon as the head
                        // has been parsed.
                        MessageIdCache.getInstance().add(String.valueOf(bean.msg_head.msg_id));
                        newInfo.sub_type = bean.msg_head.sub_type;
                        newInfo.msg_time = bean.msg_head.msg_time;
                        // msg_body is itself a JSON string, so it is parsed a second time into the
                        // content object.
                        newInfo.msg_contentMy = gson.fromJson(bean.msg_body,
                                Found_InformationBean.Found_Information_msg.class);
                        newInfo.isShowHistory = false;
                        // Appended at the bottom, unlike history pages, which addMessages inserts
                        // at the top.
                        messageList.add(newInfo);
                        messageAdapter.notifyDataSetChanged();
                        // An unknown expert on a type 4 row is fetched on its own with notifyOnly
                        // set. That lookup only refreshes the adapter and never adds rows.
                        if (newInfo.sub_type == 4 && !expertCache.containsKey(newInfo.msg_contentMy.expert_id)) {
                            loadExperts(String.valueOf(newInfo.msg_contentMy.expert_id), 1, true);
                        }
                        // 推送 提示有新推送
                        PushTip.show(context, "有新" + PriceTypes.subTypeNames.get(bean.msg_head.sub_type) + "推送");
                        // Marks this message read on the server; both outcomes are ignored.
                        MsgApi.markMessageRead(bean.msg_head.msg_id).subscribe(entity -> {
                        }, throwable -> {
                        });
                        Logger.info(listView.getLastVisiblePosition() + "  position " + messageList.size());
                        // Follows the new row only if the user was already at the end. With 20
                        // rows after the add, the list scrolls when the last visible position is
                        // 18 or more.
                        if (listView.getLastVisiblePosition() >= messageList.size() - 2) {
                            listView.smoothScrollToPosition(messageList.size() - 1);
                        }
                    } catch (Exception e) {
                        // Any failure in parsing or display skips the rest of this message's
                        // handling, and rows already added stay in the list.
                        Logger.info("解析崩溃 " + e.getMessage());
                    }

                }
            }
        };
        // Registered under a key that onDestroy must repeat when it unregisters.
        SocketManager.getInstance().register("webScoket_msg", socketListener);
    }

    private void loadBanner() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Reads only the image size, without decoding the pixels, so the banner height can follow
        // the image's aspect ratio.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.mipmap.found_xuanchuan, opt);
        ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
        // The height scales with the screen width: a 750 by 300 image on a 1080 wide screen gets
        // 1080 by 432.
        params.height = (int) (((double) opt.outHeight / opt.outWidth) * screenWidth);
        params.width = screenWidth;
        bannerImage.setImageBitmap(FilePathUtils.decodeBitmap(this, R.mipmap.found_xuanchuan));
        // The purchase page (banner, price, buy) is the content: the loading state ends here.
        loadingLayout.setViewState(0);
    }

    /**
     * Processes a successful page reply. Rows are not added here but in addMessages, which runs
     * only after the expert lookup has answered.
     */
    private void handleMessages() {
        // A reply without data or without a message list adds nothing and clears noMore.
        if (infoBean.data != null && infoBean.data.message_list != null) {
            //数据加载完成,需要展现Listview
            loadingLayout.setViewState(0);
            // Cursor zero means the first page for the current filters. The history marker and the
            // first-load flag are reset, and any rows left are removed, live ones included.
            if (lastMsgTime == 0) {
                //第一次刷新
                historyShown = false;
                firstLoad = true;
                messageList.clear();
            } else {
                firstPage = false;
            }
            int length = infoBean.data.message_list.length;
            if (length > 0) {
                SpUtils.saveBoolean("zixunvip", true);
            }
            Logger.info("vipstatus : " + vipStatus);
            // The welcome row appears only when the activity's very first request returns no rows.
            // Its msg_time is the current time in milliseconds multiplied by 1,000,000.
            if (lastMsgTime == 0 && length == 0 && firstPage) {
                Found_InformationBean ti = new Found_InformationBean();
                Found_InformationBean.Found_Information_lsgList newsm = ti.new Found_Information_lsgList();
                newsm.isShowHistory = false;
                newsm.sub_type = -10;
                newsm.msg_time = Calendar.getInstance().getTimeInMillis() * 1000000;
                newsm.msg_contentMy = ti.new Found_Information_msg();
                newsm.msg_contentMy.msg_content = "已为您开通资讯快,请您选择您关注的现货价格,当现货价格变动、行情波动、行业重大事项发生,将第一时间通知到您";
                messageList.add(newsm);
            }
            // This must come after the cursor-zero test above, which has to read the cursor this
            // reply answered. A returned 0 keeps the cursor and sets noMore, which blocks further
            // requests.
            if (0 == infoBean.data.last_msg_time) {
                noMore = true;
            } else {
                lastMsgTime = infoBean.data.last_msg_time;
            }
            StringBuffer buff = new StringBuffer();
            List<Integer> list = new ArrayList<Integer>();
            // Parses each message's content string into msg_contentMy. Content that fails to parse
            // becomes null, and addMessages later skips such rows.
            for (int i = 0; i < length; i++) {
                if (infoBean.data.message_list[i].msg_content != null
                        && !infoBean.data.message_list[i].msg_content.equals("")) {
                    try {
                        infoBean.data.message_list[i].msg_contentMy = gson.fromJson(
                                infoBean.data.message_list[i].msg_content,
                                Found_InformationBean.Found_Information_msg.class);
                    } catch (Exception e) {
                        infoBean.data.message_list[i].msg_contentMy = null;
                    }
                    if (infoBean.data.message_list[i].sub_type == 4 && infoBean.data.message_list[i].msg_contentMy != null) {
                        int eid = infoBean.data.message_list[i].msg_contentMy.expert_id;
                        // Collects each positive expert id of type 4 rows once, skipping ids that
                        // are already cached.
                        if (eid > 0 && list.indexOf(eid) == -1 && expertCache.get(eid) == null) {
                            list.add(infoBean.data.message_list[i].msg_contentMy.expert_id);
                        }
                    }
                }
            }
            // Joins the ids with commas, so 12 and 7 become 12,7. With no ids the string stays
            // empty.
            for (int i = 0; i < list.size(); i++) {
                buff.append(list.get(i));
                if (i < list.size() - 1) {
                    buff.append(",");
                }
            }
            // Rows are added from the callback of the expert request, even when the id string is
            // empty. If that request fails, this page is shown without the missing experts.
            loadExperts(buff.toString(), length, false);
        } else {
            noMore = false;
        }
    }

    /**
     * Inserts each kept row at index 0 in array order, so the reply's last message ends up on top
     * and older pages stack above the rows already shown. A row is kept only if its content is
     * non-empty, its msg_type is 5 and its content parsed.
     */
    private void addMessages(int length) {
        for (int i1 = 0; i1 < length; i1++) {
            if (infoBean.data.message_list[i1].msg_content != null
                    && !infoBean.data.message_list[i1].msg_content.equals("")
                    && infoBean.data.message_list[i1].msg_type == 5 && infoBean.data.message_list[i1].msg_contentMy != null) {
                //正确的一条消息
                messageList.add(0, infoBean.data.message_list[i1]);
                Logger.info("isadd : " + historyShown + "    msg_status:"
                        + messageList.get(0).msg_status + "   i : " + i1);
                // The first kept row with msg_status 1 since the last fresh listing shows the
                // history marker, and every other row is unflagged.
                if (!historyShown && messageList.get(0).msg_status == 1) {
                    messageList.get(0).isShowHistory = true;
                    historyShown = true;
                } else {
                    messageList.get(0).isShowHistory = false;
                }
            }
        }
        Logger.info("list size : " + messageList.size());
        messageAdapter.notifyDataSetChanged();
        // After a first page all server messages are marked read. Either way the list jumps to
        // index length - 1, which is the lowest new row when every row was kept, so the view stays
        // at the boundary with the earlier content. A first page of 10 selects row 9.
        if (firstLoad) {
            markMessagesRead();
            listView.setSelection(length - 1);
        } else {
            listView.setSelection(length - 1);
        }
        firstLoad = false;

        // Runs only when nothing at all is shown. The empty view replaces the list, and noMore is
        // cleared so that a refresh can ask again.
        if (messageList.size() == 0) {//空数据
            noMore = false;
            loadingLayout.setViewState(2);
            loadingLayout.showEmpty("暂无数据", R.mipmap.info_express_nodata);
        }
    }

    /**
     * Fetches expert details for a comma-separated id string and caches them. With notifyOnly,
     * used for live messages, it only refreshes the adapter. Otherwise it adds the pending page's
     * rows on success and on error alike, as long as infoBean is still the reply that started this
     * lookup.
     */
    private void loadExperts(String expertIds, final int length, final boolean notifyOnly) {
        final Found_InformationBean page = infoBean; // a later load replaces infoBean: this answer's rows are then stale
        QuestionRequest.getExperts(expertIds.toString(), new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                InfoExpressExpertList expertList = (InfoExpressExpertList) o;
                if (expertList.data != null && expertList.data.infos != null) {
                    for (InfoExpressExpertList.DataBean.InfosBean item : expertList.data.infos) {
                        // Keeps the first entry stored for an id; later answers never replace it.
                        if (!expertCache.containsKey(item.id)) {
                            expertCache.put(item.id, item);
                        }
                    }
                }
                if (notifyOnly) {
                    messageAdapter.notifyDataSetChanged();
                } else if (page == infoBean) {
                    addMessages(length);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                if (!notifyOnly && page == infoBean) {
                    addMessages(length);
                }
            }
        });
    }

    private void loadMessages() {
        // At the end of the history it stops the refresh spinner and shows a toast instead of
        // sending a request.
        if (noMore) {
            ToastUtils.show(this, "已经没有更多条目了。");
            refreshLayout.setRefreshing(false);
        } else {
            UserApi.request(Found_InformationBean.class, new ApiCallback() {

                @Override
                public void onSuccess(Object result) {
                    refreshLayout.setRefreshing(false);
                    if (null != result) {
                        infoBean = (Found_InformationBean) result;
                        // A non-zero code adds no rows, and code 10004 also opens the re-login
                        // dialog.
                        if (infoBean.code != 0) {
                            if (infoBean.code == 10004) {
                                showReloginDialog(infoBean.msg);
                            }
                        } else {
                            handleMessages();
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    //  错误
                    refreshLayout.setRefreshing(false);
                    // Shows the error state with a reload action, which retries at the unchanged
                    // cursor and filters.
                    loadingLayout.setViewState(1);
                    Logger.info("error  下载失败  或者一场 " + error.getMessage());
                    loadingLayout.setOnReloadClickListener(new SimpleLoadingLayout.OnReloadClickListener() {
                        @Override
                        public void onReload() {
                            loadMessages();
                        }
                    });
                }

            }, buildMessageUrl(), null);
        }
    }

    /**
     * Refreshes the stored user state first, then offers two choices: leave the page or log in
     * again. The login result returns with request code 2.
     */
    private void showReloginDialog(String msg) {
        refreshUserInfo();
        new ConfirmDialog(this).setMessage(msg).setLeftText("我知道了").setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setRightText("重新登陆").setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("打开activity");
                Intent intent = new Intent(Found_InformationExpressActivity.this,
                        LoginActivity.class);
                startActivityForResult(intent, 2);

            }
        }).show();
    }

    private void refreshUserInfo() {
        // 刷新账户状态
        LoadingDialogManager.showLoading(this, "", true);
        UserApi.getUserInfo(new ApiCallback() {

            @Override
            public void onSuccess(Object result) {
                LoadingDialogManager.dismissLoading();
                LoginResult loginRes = (LoginResult) result;
                // Only a zero code saves the login state, and the loading dialog is dismissed on
                // both paths.
                if (loginRes.code == 0) {
                    SpUtils.saveLoginState();
                }
            }

            @Override
            public void onError(VolleyError error) {
                LoadingDialogManager.dismissLoading();
            }
        });
    }

    /**
     * Posts a mark-all-read request with the stored token. Success is ignored and failure is only
     * logged. It is called after a first page and again on destroy.
     */
    private void markMessagesRead() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("quto_token", SpUtils.token);
        params.put("ids", "all");
        UserApi.post(com.lanlenix.model.BaseEntity.class, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(VolleyError error) {
                Logger.info("eroorrro   设置失败");
            }

        }, "" + ApiConfig.baseUrl + "/msgcenter/messages/all/setread", null, params);
    }

    /**
     * Builds the page request from the cursor and the filters without encoding them. With cursor
     * 0, type 6 and no day picked, the query is
     * msg_time=0&number=10&sub_type=6&begin_date=&end_date=.
     */
    private String buildMessageUrl() {
        StringBuffer buff = new StringBuffer(UserApi.messageServer);
        buff.append("/msgcenter/express").append("?msg_time=").append(lastMsgTime)
                .append("&number=").append(pageSize).append("&sub_type=").append(subType)
                .append("&begin_date=").append(beginDate).append("&end_date=").append(endDate);
        return buff.toString();
    }

    /********************
     * 获取会员价格
     *************************/
    private void loadVipPrice() {
        // Fetches the product list, keeps it for buy(), and shows the formatted price of the
        // product whose id equals 4. An error leaves the price as it was.
        ApiRequest.request(new ApiCallback() {

            @Override
            public void onSuccess(Object result) {
                vipChoose = (VipChooseBean) result;
                if (vipChoose.data != null) {
                    for (int i = 0; i < vipChoose.data.length; i++) {
                        if (vipChoose.data[i].product_id.equals("4")) {
                            priceText.setText("" + PriceFormatter.format(vipChoose.data[i].price));
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        }, buildProductUrl(), null);
    }

    private String buildProductUrl() {
        // productlist is appended right after orderCenterUrl with no separator, and only page 1
        // with a limit of 20 is read.
        StringBuffer buffer = new StringBuffer(ApiConfig.orderCenterUrl);
        buffer.append("productlist").append("?page=").append(1).append("&limit=").append(20);
        Logger.info("会员购买: " + buffer.toString());
        return buffer.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the payment screen, and only a true isok extra acts: renew mode closes the
        // page, otherwise the message list replaces the purchase page and loads.
        if (requestCode == 1) {
            // 会员支付返回
            if (data != null) {
                if (data.getBooleanExtra("isok", false)) {
                    if (renewMode) {
                        finish();
                    } else {
                        descScroll.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        settingView.setVisibility(View.VISIBLE);
                        loadMessages();
                    }
                }
            }
        } else if (requestCode == 2) {
            // 登陆返回
            if (renewMode) {
                // After a login returns, the initData branching runs again for renew mode, members
                // and non-members, but the banner is not reloaded in the purchase cases.
                settingView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                loadVipPrice();
                if (VipUtils.isVip(4)) {
                    // 续费
                    buyButton.setText("立即续费");
                } else {
                    SpUtils.saveBoolean("zixunvip", false);
                }

            } else if (VipUtils.isVip(4)) {
                // 是会员 加载消息
                settingView.setVisibility(View.VISIBLE);
                arrowImage.setVisibility(View.VISIBLE);
                calendarImage.setVisibility(View.VISIBLE);
                descScroll.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                vipStatus = SpUtils.getBoolean("zixunvip");
                loadMessages();
            } else {
                settingView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                loadVipPrice();
                SpUtils.saveBoolean("zixunvip", false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks all messages read once more, then unregisters with the same key used in initData
        // so that the socket stops calling into this activity's list and views.
        markMessagesRead();
        SocketManager.getInstance().unregister("webScoket_msg", socketListener);
    }
}
