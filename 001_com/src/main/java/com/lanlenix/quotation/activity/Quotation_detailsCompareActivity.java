/*
 * Shows one contract's import profit/loss and LME3 ratio views as two tabs, with share,
 * option-watchlist, price-alarm and metal-grade actions. initData resolves the profit/loss id
 * (ykId) and the ratio id (hlbId), either from a deep-link `id` query parameter or from intent
 * extras. It then opens tab 0 and requests the contract name. switchTab builds each tab's fragment
 * once, reuses it through its fragment tag, and toggles the share-dialog items that only apply to
 * tab 0. onResume re-queries the alarm and watchlist state through Rx subscriptions, which are
 * collected in `subscriptions` and released in onDestroy.
 */
package com.lanlenix.quotation.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.constant.RequestCodes;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.Quotation_main.QueryYujingData;
import com.lanlenix.model.Quotation_main.Quotation_HLB_YKData;
import com.lanlenix.model.Quotation_main.Quotation_instrument;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.net.NetworkRequest;
import com.lanlenix.net.client.api.AlarmApi;
import com.lanlenix.net.client.api.SpotApi;
import com.lanlenix.quotation.fragment.QuotationDetailsBaseFragment;
import com.lanlenix.quotation.fragment.compare.QuotationDetailsCompareHulunFragment;
import com.lanlenix.quotation.fragment.compare.QuotationDetailsCompareInFragment;
import com.lanlenix.quotation.share.PictureShareToFriendActivity;
import com.lanlenix.utils.EventTracker;
import com.lanlenix.utils.AppStorage;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.other.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;

/**
 * -----------------比值和盈亏大页面
 */
public class Quotation_detailsCompareActivity extends BaseActivity {
    /**
     * Profit/loss contract id; it is also the id used for the alarm query, the option add/delete
     * calls and the watchlist match.
     */
    private String ykId;//引用的行情页面传来的合约id
    /**
     * Ratio contract id. From a deep link it is derived from ykId; from extras it becomes "" when
     * missing, so the fragments never receive null on that path.
     */
    private String hlbId;
    /**
     * First two characters of hlbId. It stays null if no id arrives, and getGradeText handles that
     * case.
     */
    private String productCode;//当前商品代号
    /**
     * Fragment currently shown. switchTab hides it and calls onHide before showing the next one.
     */
    private QuotationDetailsBaseFragment currentFragment;//当前显示的fragment

    private ImageView backIcon;//返回按钮
    private ImageView shareIcon;//分享按钮
    private ImageView alarmIcon;//蓝色闹钟按钮
    private TextView typeNameView;//合约名字

    private SegmentTabLayout tabLayout;

    private com.lanlenix.view.dialog.MetalGradeDialog gradeDialog;

    /**
     * Starts at -1 so the first switchTab(0) call is not skipped by the same-tab check.
     */
    private int currentTab=-1;//当前选择的 fragment

    /**
     * Reset by checkAlarm on each resume and updated again when the alarm-setting screen returns.
     */
    private boolean alarmOpen = false;// 当前合约是否已经设置了预警，决定是否显示闹钟

    /**************分享面板***************/
    com.lanlenix.view.dialog.MoreDialog moreDialog; //更多弹窗
    /**
     * Decides whether share-dialog item 0 removes or adds the option. It is set by checkOption,
     * addOption and removeOption.
     */
    boolean hasOption = false;//是否期权自选
    @Override
    protected void initBundle(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
/****************通过scheme过来处理************************/

        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            // A VIEW intent with no data URI skips this block, which leaves ykId, hlbId and
            // productCode null.
            Uri uri = getIntent().getData();
            if (uri != null) {
                String id = uri.getQueryParameter("id");
                // A deep link without an id cannot show anything, so the screen closes before any
                // tab or request starts.
                if(StringUtils.isEmpty(id)){
                    this.finish();
                    return;
                }else {
                    this.ykId=id;
                    // Example: a hypothetical id "CUYK01I" first maps to "CUHLB01I". Because it
                    // ends in I, the next step strips that suffix and maps again, giving
                    // "CUHLB01". productCode then becomes "CU".
                    this.hlbId= ykId.replace("YK", "HLB");
                    if (ykId.endsWith("I") || ykId.endsWith("E")) {
                        hlbId = ykId.substring(0, ykId.length() - 1).replace("YK", "HLB");
                    }
                    productCode = this.hlbId.substring(0, 2);
                }
            }
        } else {
            /****************获取intent中数据的合约id************************/
            hlbId = getIntent().getStringExtra("idHLB");
            ykId = getIntent().getStringExtra("idYK");
            /****************获取当前合约的code************************/
            if (StringUtils.isNotEmpty(hlbId)) {
                // substring(0, 2) needs at least two characters, otherwise it throws.
                productCode = hlbId.substring(0, 2);
            } else {
                hlbId = "";
            }
        }
        /****************首次 默认进入 盈亏套利************************/
        switchTab(0);

        /****************获取合约信息，显示合约名字************************/
        NetworkRequest.getInstrument(data -> showInstrumentPrice(data), ykId, error -> {
            ToastUtil.show(Quotation_detailsCompareActivity.this, "获取合约信息失败");
        });

    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initView() {
        /****************关联xml************************/
        backIcon = (ImageView) findViewById(R.id.quetation_back);
        shareIcon = (ImageView) findViewById(R.id.quotation_share_to_friend);
        alarmIcon = (ImageView) findViewById(R.id.quotation_is_alarm);
        typeNameView = (TextView) findViewById(R.id.quotation_name);
        tabLayout = (SegmentTabLayout) findViewById(R.id.slidingTabStrip);


        /*************设置 顶部的title*******************/
        tabLayout.setTabData(new String[]{"进口盈亏", "对LME3比值"});

        moreDialog = new com.lanlenix.view.dialog.MoreDialog(this);//分享弹窗


    }

    @Override
    protected void initPreferences() {
        /*****************隐藏状态栏**************************/
        setStatusBarVisibility(false);
        // Removing the window background avoids drawing it underneath the full-screen layout.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.quotation_detail_compare);
    }

    @Override
    protected void initListeners() {
        // Only tabs 0 and 1 exist. switchTab ignores re-selection of the current tab on its own
        // check.
        backIcon.setOnClickListener(v -> finish());


        /***************右上边分享***************/
        shareIcon.setOnClickListener(view -> {
            moreDialog.show();
        });

        /***************进口盈亏  对LME3比值***************/
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
/****************分享弹窗 点击 的回调************************/
        moreDialog.setOnItemClickListener(position -> {
            switch (position) {
                case 0:
                    // Watchlist and alarm actions both need a login; an empty token sends the user
                    // to login instead.
                    if(SpUtils.token.equals("")){
                        LoginActivity.launch(this);
                        return;
                    }
                    // Toggles by the last known state; the dialog check mark is updated only when
                    // the server reply reports success.
                    if (hasOption) {
                        removeOption();
                    } else {
                        addOption(true);
                    }
                    break;
                case 1:
                    if(SpUtils.token.equals("")){
                        LoginActivity.launch(this);
                        return;
                    }
                    String tName = typeNameView.getText().toString();//拿到合约名字
                    // Empty until the instrument request has set the name, so a tap before that
                    // does nothing.
                    if (StringUtils.isEmpty(tName)) {
                        return;
                    }
                    EventTracker.getInstance().onAction("行情", "点击价格预警", hlbId);
                    // Type code 4 matches the code checkAlarm queries, so the alarm set here is
                    // the one detected on return.
                    YujingSettingActivity.launch(this, 4, ykId, tName);
                    break;
                case 2://截屏
                    new RxPermissions(this)
                            .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(permission -> {
                                if (permission.granted) {
                                    // Shares the screenshot file path only after storage
                                    // permission is granted. A denial with "don't ask again" shows
                                    // a toast, and a plain denial does nothing.
                                    PictureShareToFriendActivity.launch(AppStorage.getScreenshotFile().getPath(), this);
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                } else {
                                    ToastUtil.show(this, "存储");
                                }
                            });
                    break;
            }
        });

        /***************金属标号***************/
        findViewById(R.id.quotation_pingji).setOnClickListener(
                v -> {
                    // Created once, so its text reflects productCode at the first tap.
                    if (gradeDialog == null) {
                        gradeDialog = new com.lanlenix.view.dialog.MetalGradeDialog(Quotation_detailsCompareActivity.this, getGradeText());
                    }
                    gradeDialog.show();
                });
    }

    /**************获取 当前的 期货商品对应的说明文字************/
    private String getGradeText() {
        // Compares case-insensitively; a null or unknown code falls through to the placeholder
        // text.
        switch (productCode == null ? "" : productCode.toLowerCase()) {
            case "cu":
                return getString(R.string.copper);
            case "al":
                return getString(R.string.alumina);
            case "pb":
                return getString(R.string.lead);
            case "zn":
                return getString(R.string.zinc);
            case "ni":
                return getString(R.string.nicker);
            case "sn":
                return getString(R.string.tin);
        }
        return "暂无资料";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*********  预警设置返回后 刷新闹钟状态*************/
        if (requestCode == RequestCodes.ALARM_SETTING && resultCode == RESULT_OK) {
            // Assumes the alarm-setting screen returns a non-null Intent with the "isopen" flag
            // whenever it reports RESULT_OK.
            alarmOpen = data.getBooleanExtra("isopen", false);
            alarmIcon.setVisibility(alarmOpen ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending alarm and watchlist queries so their callbacks do not touch views after
        // destruction.
        subscriptions.unsubscribe();
    }

    /******************登录后 的 刷新检测是否有期权自选**************************/
    @Override
    public void onResume() {
        // Re-checking on every resume picks up a login done in LoginActivity or changes made
        // elsewhere.
        super.onResume();
        /********验证当前 是否有 设置 预警************/
        checkAlarm();

        /********验证当前 是否有 期权自选************/
        checkOption();
    }

    /*******************scheme跳转地址********************/
    public static String getSchemeUrl(String goodsId) {
        // Produces the link whose `id` query parameter initData reads in its VIEW branch; pass the
        // profit/loss id here.
        return "smmapp://market/compare?id=" + goodsId;
    }


    /**
     * @param hulbId 比值合约id
     * @param ykId   盈亏合约id
     */
    public static void launchInNewTask(Context from, String hulbId, String ykId) {
        Intent intent = new Intent(from, Quotation_detailsCompareActivity.class);
        intent.putExtra("idHLB", hulbId);
        intent.putExtra("idYK", ykId);
        // The new-task flag lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    /**
     * @param hulbId 比值合约id
     * @param ykId   盈亏合约id
     */
    public static void launch(Context from, String hulbId, String ykId) {
        Intent intent = new Intent(from, Quotation_detailsCompareActivity.class);
        intent.putExtra("idHLB", hulbId);
        intent.putExtra("idYK", ykId);
        from.startActivity(intent);
    }

    /**
     * Created with the activity; each status query adds its subscription here so onDestroy can
     * cancel them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /*****************切换 进口盈亏 / 对LME3比值***************************/
    final void switchTab(int position) {
        // Guards against re-running the transaction and re-sending the tracking event for the tab
        // already shown.
        if(position==currentTab){
            return;
        }
        currentTab = position;
        switch (currentTab) {
            case 0:
                EventTracker.getInstance().onEvent(this, "行情-盈亏套利-进口盈亏");
                break;
            case 1:
                EventTracker.getInstance().onEvent(this, "行情-盈亏套利-对LME3");
                break;
        }
        /*****************这里是分享弹窗 状态************************/
        moreDialog.setOptionVisible(currentTab == 0);

        // Watchlist and alarm items only apply to the profit/loss tab, so the ratio tab hides
        // them.
        moreDialog.setAlarmVisible(currentTab == 0);
        // The tag is the tab index ("0" or "1"), which lets an existing fragment be found again
        // instead of adding a duplicate. Only positions 0 and 1 can create a fragment.
        QuotationDetailsBaseFragment fragment = (QuotationDetailsBaseFragment) getSupportFragmentManager().findFragmentByTag("" + currentTab);
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            switch (currentTab) {
                case 0:
                    fragment = new QuotationDetailsCompareInFragment();
                    break;
                case 1:
                    fragment = new QuotationDetailsCompareHulunFragment();
                    break;
            }
            Bundle b = new Bundle();
            // Both tabs get both ids; each fragment picks the one it needs.
            b.putString("idHLB", hlbId);
            b.putString("idYK", ykId);
            fragment.setArguments(b);
            mFragmentTransaction.add(R.id.quotation_fragment_layout, fragment, "" + currentTab);
        }

        // Showing the new fragment and hiding the old one happen in one commit, so both changes
        // apply together.
        mFragmentTransaction.show(fragment);
        if (currentFragment != null) {
            mFragmentTransaction.hide(currentFragment);
            currentFragment.onHide();
        }
        mFragmentTransaction.commit();

        currentFragment = fragment;
    }


    /********************删除这个合约的 期权自选******************************/
    private void removeOption() {
        // Type code 3 is the same one addOption uses. A reply whose hasOption() is true is taken
        // as success here.
        NetworkRequest.deleteOption(ykId, 3, data -> {
            if (data.hasOption()) {
                moreDialog.setOptionChecked(false);
                hasOption = false;
            } else {
                ToastUtil.show(Quotation_detailsCompareActivity.this, "删除期权自选失败");
            }
        });
    }

    /*************查询这个合约有没有 设置预警*************************/
    private void checkAlarm() {
        // Reset first, so a reply without data or with a non-zero code hides the icon. A network
        // error leaves the icon as it was.
        alarmOpen = false;
        Subscription alarmSub = AlarmApi.queryAlarm(ykId, 4).subscribe(data -> {
            if (data.code == 0) {
                QueryYujingData.DataBean dataBean = data.data;
                if (dataBean != null) {
                    alarmOpen = dataBean.isOpen();
                }
            }
            alarmIcon.setVisibility(alarmOpen ? View.VISIBLE : View.GONE);
        }, error -> {});
        subscriptions.add(alarmSub);
    }

    /********************* 添加这个合约的 期权自选******************************/
    public void addOption(boolean add) {
        // The add flag only controls the toasts, so a caller can add without feedback.
        NetworkRequest.addOption(ykId, 3, data -> {
            if (data.hasOption()) {
                if (add) {
                    ToastUtil.show(Quotation_detailsCompareActivity.this, "已加入期权自选");
                }
                moreDialog.setOptionChecked(true);
                hasOption = true;
            } else {
                if (add) {
                    ToastUtil.show(Quotation_detailsCompareActivity.this, "加入期权自选失败");
                }
            }
        });
    }


    /********************查询这个合约有没有 期权自选******************************/
    private void checkOption() {
        // Cleared before querying, so a logged-out user or a list with no match leaves the option
        // unchecked.
        hasOption = false;
        if (!SpUtils.getString("token").equals("")) {
            Subscription subscription8 = SpotApi.getUserOptions(Spot.OptionType.Arbitage, false).subscribe(response -> {
                // A match is a watchlist entry whose futures option equals ykId. The scan
                // continues after a match, but the result is the same.
                if (response.body.getCodeMsg().getCode() == 0 && response.body.getUserOptionsCount() > 0) {
                    List<Spot.UserOption> temps = response.body.getUserOptionsList();
                    int size = temps.size();
                    for (int i = 0; i < size; i++) {
                        if (temps.get(i).getFuturesOption().equals(ykId)) {
                            hasOption = true;
                            moreDialog.setOptionChecked(true);
                        }
                    }
                }
            }, error -> {});

            subscriptions.add(subscription8);
        }
    }


    /**************显示盈亏合约的名字************/
    private void showInstrumentPrice(Quotation_instrument quotation_instrument) {
        // Uses only the first YK entry's type name for the title; prices copied into the local
        // object are not shown here.
        if (quotation_instrument != null) {
            Quotation_instrument.Quotation_instrument_data[] _instrumentData = quotation_instrument.data;
            if (_instrumentData != null) {
                if (_instrumentData == null || _instrumentData.length == 0) {
                    return;
                }
                for (int i = 0; i < _instrumentData.length; i++) {
                    if (_instrumentData[i].InstrumentID.contains("YK")) {
                        Quotation_HLB_YKData _instrData = new Quotation_HLB_YKData();
                        _instrData.idYK = _instrumentData[i].InstrumentID;
                        _instrData.priceYK = _instrumentData[i].LastPrice;
                        _instrData.preClosePriceYK = _instrumentData[i].PreClosePrice;
                        _instrData.typeName = _instrumentData[i].Typename;
                        typeNameView.setText(_instrData.typeName);
                        break;
                    }
                }
            }
        }
    }
}
