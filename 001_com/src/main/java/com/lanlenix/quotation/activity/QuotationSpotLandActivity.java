/*
 * Shows a full-screen landscape detail for one spot or premium price, with a price chart. launch
 * packs the arguments into intent extras. initView binds the header views and builds a clickable
 * login link. initData reads the extras, sets up the period/unit tabs and chart helpers, starts
 * the chart load and subscribes to the product info. bindSpotResponse fills the header from that
 * response: tag 0 shows the spot detail, tag 1 the premium detail. A level-2 steel product makes a
 * second request for contract and reference prices. onResume and checkPermission track login and
 * VIP state through needPermissionCheck and vipPermission. onDestroy drops all pending
 * subscriptions.
 */
package com.lanlenix.quotation.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.Quotation_main.QuotationSpotPermissionBean;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.model.spot.SteelDetailResult;
import com.lanlenix.quotation.helper.QuotationChartHelper;
import com.lanlenix.quotation.helper.QuotationPeriodTabHelper;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.LinkSpan;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.ToastUtils;

import app.api.SpotApi;
import app.network.ApiCallback;
import app.network.QuoteApi;

import theme.ThemeUtils;

import datetime.DateUtils;

import market.signal.ChangeFormatter;
import market.signal.MetalNames;

import java.util.ArrayList;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

@Keep
public class QuotationSpotLandActivity extends BaseActivity {
    public TextView loginTip;
    public TextView trialTip;
    public TextView contractLabel;
    public TextView referenceLabel;
    public LinearLayout contractBlock;
    public LinearLayout referenceBlock;
    public TextView titleText;
    /**
     * 0 selects the spot branch and productId; 1 selects the premium branch and premiumId.
     */
    public int tag = 0;
    public String name = "";
    public TextView specText;
    public String productId = "";
    public String premiumId = "";
    public int itemId = 0;
    public String spec;
    public boolean isSteel;
    public View rootView;
    public QuotationPeriodTabHelper chartHelper;
    public QuotationChartHelper listHelper;
    public TextView priceUnit;
    public TextView timeText;
    public TextView averageText;
    public TextView highText;
    public TextView lowText;
    public ImageView changeIcon;
    public TextView changeValueText;
    public TextView changeRateText;
    /**
     * Set only by a successful checkPermission; it hides the item-66 members-only price when
     * false.
     */
    public boolean vipPermission;
    /**
     * Collects every Rx request so onDestroy can cancel them together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Starts true so the first onResume of a logged-in user checks permission. The login and
     * service clicks set it true again so the check reruns after returning.
     */
    public boolean needPermissionCheck = true;

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        // Full-screen landscape; rootView is kept because QuotationPeriodTabHelper is built from
        // it in initData.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_quotation_sopt_land, null);
        setContentView(rootView);
    }

    @Override
    public boolean shouldApplyAutoTheme() {
        return true;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        tag = getIntent().getIntExtra("tag", 0);
        name = getIntent().getStringExtra("name");
        productId = getIntent().getStringExtra("productId");
        premiumId = getIntent().getStringExtra("premiumId");
        itemId = getIntent().getIntExtra("itemId", 0);
        spec = getIntent().getStringExtra("spec");

        // vipStatus 3 shows the trial notice and 0 hides it; any other value leaves the notice as
        // the layout defines it.
        int vipStatus = this.getIntent().getIntExtra("vipStatus", 0);
        // -1 means no preselected chart period or unit was passed; launch writes these from
        // paiPeriodPosition and pricePosition.
        int period = getIntent().getIntExtra("chartTimeIndex", -1);
        int unit = getIntent().getIntExtra("chartPriceIndex", -1);
        String startTime = getIntent().getStringExtra("startTime");
        String endTime = getIntent().getStringExtra("endTime");
        isSteel = getIntent().getBooleanExtra("isSteel", false);

        titleText.setText(name);
        specText.setText(spec);
        // Steel blocks start hidden; bindSpotResponse shows them again only for level-2 steel
        // products.
        if (isSteel) {
            // 钢材处理
            referenceBlock.setVisibility(View.INVISIBLE);

            contractBlock.setVisibility(View.INVISIBLE);
        }

        if (vipStatus == 3) {
            // 试用权限
            trialTip.setVisibility(View.VISIBLE);
            trialTip.setText(SpanBuilder.create("您当前开通的是试用权限，支持查询近1个月数据。购买 查看更多信息")
                    .setBold("购买")
                    .setColor(ColorUtils2.getColor2(R.color.qdEdit), "购买")
                    .build());
        } else if (vipStatus == 0) {
            // 正常状态, 不显示
            trialTip.setVisibility(View.GONE);
        }

        chartHelper = new QuotationPeriodTabHelper(this, rootView, true);

        listHelper = new QuotationChartHelper(
                this, findViewById(R.id.chartLayout), null, new ArrayList<>(), true);
        listHelper.setShowAverage(true);
        // The chart queries premiumId in premium mode (tag 1) and productId otherwise, with the
        // flag telling the helper which kind it is.
        listHelper.setRequestParams(this.tag == 0 ? productId : premiumId, this.tag == 1);

        chartHelper.setListener(new QuotationPeriodTabHelper.PeriodUnitListener() {
            @Override
            public void onUnitChanged(String unit) {
                // A unit change keeps the custom range and passes the helper's custom label as the
                // second argument.
                listHelper.loadData(
                        chartHelper.resolveCustomDate(),
                        chartHelper.getCustomLabel(),
                        unit
                );
            }

            @Override
            public void onPeriodChanged(int unitPosition) {
                // A period change always ends the range at today's date and reuses the unit
                // already selected.
                listHelper.loadData(
                        chartHelper.resolveCustomDate(),
                        DateUtils.getTodayDate(),
                        chartHelper.getSelectedUnitCode()
                );
            }
        });

        // The unit is selected before the period so that the initial load below sees both choices.
        if (unit != -1) {// unit 值在外面
            chartHelper.selectUnit(unit);
        }

        if (period != -1) {
            // The final false argument is passed before the listener would otherwise have to
            // trigger loading; the explicit loadData call below performs the initial request.
            chartHelper.selectPeriodWithRange(period, startTime, endTime, false);
        }

        listHelper.loadData(
                chartHelper.resolveCustomDate(), chartHelper.getCustomLabel(),  chartHelper.getSelectedUnitCode());

        // Runs in parallel with the chart load; the header fields are filled when the product info
        // arrives.
        subscribeSpot();
    }

    @Override
    public void initView() {
        priceUnit = findViewById(R.id.item_tv_product_name);
        timeText = findViewById(R.id.item_tv_renew_date);
        averageText = findViewById(R.id.item_tv_average);
        highText = findViewById(R.id.item_tv_high);
        lowText = findViewById(R.id.item_tv_low);
        changeValueText = findViewById(R.id.item_tv_change_value);
        changeRateText = findViewById(R.id.item_tv_change_rate);
        changeIcon = findViewById(R.id.item_iv_change_rate);
        trialTip = findViewById(R.id.tv_trial);
        titleText = findViewById(R.id.tv_title_text);

        loginTip = findViewById(R.id.login_btn);
        contractBlock = findViewById(R.id.ll_contract_type1);
        referenceBlock = findViewById(R.id.ll_contract_type2);
        contractLabel = findViewById(R.id.tv_contract_type1);
        referenceLabel = findViewById(R.id.tv_contract_type2);
        specText = findViewById(R.id.tv_spec_text);

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        trialTip.setOnClickListener(this::onServiceClick);

        // The text is followed by a link span whose tap calls onLoginClick; LinkMovementMethod is
        // required for the span to receive clicks.
        loginTip.setText("已开通用户请");

        SpannableString loginText = new SpannableString("登录");
        loginText.setSpan(new LinkSpan().setColor(ColorUtils2.getColor2(R.color.time_line_text)).setUnderline(false).setClickListener(this::onLoginClick),
                0, loginText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginTip.append(loginText);
        loginTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void subscribeSpot() {
        // Subscribed without an explicit scheduler here; results go to bindSpotResponse and
        // failures only show a toast.
        Subscription subscription = SpotApi.fetchSingleProductInfo("" + productId, false)
                .subscribe(this::bindSpotResponse, QuotationSpotLandActivity::onSpotError);
        subscriptions.add(subscription);
    }

    public static void onSpotError(Throwable throwable) {
        ToastUtils.show("请求数据失败");
    }

    private void bindSpotResponse(Spot.SingleProductResponse singleProductResponse) {
        // Responses with a non-zero code, or without a spot detail, leave the header unchanged,
        // including in premium mode.
        if (singleProductResponse.getCodeMsg().getCode() == 0) {
            Spot.SpotDetail spotDetail = singleProductResponse.getProductInfo();
            if (!spotDetail.hasSpotDetail()) {
                return;
            }
            if (tag == 0) {
                Spot.ProductDetail detail = spotDetail.getSpotDetail();

                // Weekly or monthly price series get no unit tabs.
                if (detail.getFrequency().equals("周") || detail.getFrequency().equals("月")) {
                    chartHelper.hideUnitTabs();
                }

                ThemeUtils.getInstance();
                int textColor = ThemeUtils.getColor(this, R.color.qdFont);
                int iconSwitchId = R.drawable.spot_switch_bg;
                // A positive change uses the red-named up icon, text color and background; a
                // negative change uses the green ones; zero keeps the themed font color and hides
                // the icon.
                if (detail.getChangeValue() > 0) {
                    changeIcon.setVisibility(View.VISIBLE);
                    changeIcon.setImageResource(R.drawable.ic_up_red);
                    textColor = 0xffe94556;
                    iconSwitchId = R.drawable.spot_switch_red;
                } else if (detail.getChangeValue() < 0) {
                    changeIcon.setVisibility(View.VISIBLE);
                    changeIcon.setImageResource(R.drawable.ic_down_green);
                    textColor = 0xff41b158;
                    iconSwitchId = R.drawable.spot_switch_green;
                } else {
                    changeIcon.setVisibility(View.GONE);
                }

                String renewDate = "";

                averageText.setText(detail.getAverageShow());
                if (isSteel) {
                    // Only steel level 2 gets the contract and reference blocks. loadSteelDetail
                    // then overwrites the high and low fields with those two prices.
                    int level = MetalNames.levelOf(spotDetail.getPriceType() + "");
                    if (level == 2) {
                        referenceBlock.setVisibility(View.VISIBLE);
                        contractBlock.setVisibility(View.VISIBLE);
                        // 标的合约、现货参考价
                        contractLabel.setText("标的合约");
                        referenceLabel.setText("现货参考价");

                        loadSteelDetail(spotDetail.getProductId());

                        // 均价
                        averageText.setText(ChangeFormatter.formatChangeFloat(detail.getAverage()));

                        changeIcon.setVisibility(View.GONE);
                    }
                    titleText.setText(detail.getProductName() + "-" + detail.getMarket());
                } else {
                    titleText.setText(detail.getProductName());
                }

                // Price type 17 formats the raw high and low numbers; other types use the server's
                // display strings.
                if (spotDetail.getPriceType() == 17) {
                    highText.setText(NumUtils.formatPrice(detail.getHigh()));
                    lowText.setText(NumUtils.formatPrice(detail.getLow()));
                } else {
                    highText.setText(detail.getHighShow());
                    lowText.setText(detail.getLowShow());
                }
                changeValueText.setText(detail.getChangeValueShow());
                changeRateText.setText(detail.getChangeRateShow());

                //  日期处理
                int isNew = 0;
                DateUtils.getTodayDate();
                // isNew compares the spot renew date with the first premium entry's date. Equal
                // dates leave 0; otherwise a positive daysBetween result gives 2 and anything else
                // gives 1. Only 2 affects the display below.
                String date1 = detail.getRenewDate().trim();

                if (spotDetail.getPremiumDetailList() != null && spotDetail.getPremiumDetailCount() > 0) {
                    String date2 = spotDetail.getPremiumDetailList().get(0).getRenewDate().trim();
                    if (!date1.equals(date2)) {
                        if (DateUtils.daysBetween(spotDetail.getSpotDetail().getRenewDate().trim(),
                                spotDetail.getPremiumDetailList().get(0).getRenewDate().trim()) > 0) {
                            isNew = 2;
                        } else {
                            isNew = 1;
                        }
                    }
                }

                // Price state 1 shows out of stock and 2 shows market closed in place of the
                // average.
                if (spotDetail.getSpotDetail().getPriceState() == 1) {// 缺货
                    averageText.setText("缺货");

                } else if (spotDetail.getSpotDetail().getPriceState() == 2) {// 休盘
                    averageText.setText("休盘");
                }

                // Any of these cases hides the numbers: a newer premium date (isNew 2), state 1 or
                // 2, or item 66 marked lyVip for a user without vipPermission. A response that
                // arrives before checkPermission finishes sees vipPermission still false.
                if (isNew == 2
                        || spotDetail.getSpotDetail().getPriceState() == 1
                        || spotDetail.getSpotDetail().getPriceState() == 2
                        || (spotDetail.getItemId() == 66 && detail.getLyVip() && !this.vipPermission)) {
                    // Blanked values are drawn in the neutral theme color, undoing any red or
                    // green chosen above.
                    ThemeUtils.getInstance();
                    textColor = ThemeUtils.getColor(this, R.color.qdFont);
                    iconSwitchId = R.drawable.spot_switch_bg;
                    // In this case the shown date prefers the first premium entry's renew date
                    // over the spot's own.
                    if (spotDetail.getPremiumDetailList() != null && spotDetail.getPremiumDetailCount() > 0) {
                        renewDate = spotDetail.getPremiumDetailList().get(0).getRenewDate().trim();
                    } else {
                        renewDate = spotDetail.getSpotDetail().getRenewDate().trim();
                    }
                    if (isNew == 2) {
                        averageText.setText("--");
                    }
                    // Item 66 always shows the members-only label here, overriding both the "--"
                    // and the state labels set above.
                    if (spotDetail.getItemId() == 66) {
                        averageText.setText("会员专享");
                    }

                    changeRateText.setText("--");
                    changeValueText.setText("--");
                    lowText.setText("--");
                    highText.setText("--");
                    changeIcon.setVisibility(View.GONE);

                } else {
                    renewDate = detail.getRenewDate().trim();
                }
                // Colors are applied after every branch, so blanked and live values share one code
                // path.
                changeRateText.setTextColor(textColor);
                changeValueText.setTextColor(textColor);
                averageText.setTextColor(textColor);
                timeText.setTextColor(textColor);
                timeText.setBackgroundResource(iconSwitchId);
                timeText.setText(renewDate);
                priceUnit.setText(detail.getUnit());
                // An empty unit hides the label but keeps its space, because INVISIBLE still takes
                // up layout space.
                if (StringUtils.isEmpty(detail.getUnit())) {
                    priceUnit.setVisibility(View.INVISIBLE);
                }

            } else if (tag == 1 && spotDetail.getPremiumDetailCount() > 0) {
                changeIcon.setVisibility(View.INVISIBLE);
                specText.setVisibility(View.INVISIBLE);
                // Premium mode shows the last premium entry, while the date comparison above uses
                // the first entry.
                Spot.PremiumDetail detail = spotDetail.getPremiumDetail(spotDetail.getPremiumDetailCount() - 1);

                titleText.setText(StringUtils.isNotEmpty(detail.getPremiumAlias()) ? detail.getPremiumAlias() : detail.getPremiumName());
                averageText.setText(ChangeFormatter.formatChangeFloat(detail.getAverage()));
                highText.setText(ChangeFormatter.formatChangeFloat(detail.getHigh()));
                lowText.setText(ChangeFormatter.formatChangeFloat(detail.getLow()));
                changeValueText.setText(NumUtils.formatChangeValue(detail.getChangeValue()));
                changeRateText.setText(NumUtils.formatChangeRate(detail.getChangeRate()));
                // Keeps the renew date from character index 5 on; a value of five characters or
                // fewer falls back to today's date cut the same way.
                if (detail.getRenewDate().length() > 5)
                    timeText.setText(detail.getRenewDate().substring(5));
                else
                    timeText.setText(DateUtils.getTodayDate().substring(5));
                // A renew time of at least five characters that does not start with "00:00" is
                // appended as its first five characters. Item 10 always gets a fixed "10:15"
                // instead.
                if (detail.getRenewTime() != null && detail.getRenewTime().length() >= 5 && !detail.getRenewTime().startsWith("00:00")) {
                    if (spotDetail.getItemId() == 10) {
                        timeText.setText(timeText.getText() + "  " + "10:15");
                    } else {
                        timeText.setText(timeText.getText() + "  " + detail.getRenewTime().substring(0, 5));
                    }
                } else {
                    timeText.setText("" + timeText.getText());
                }
            }
        }
    }

    public final void loadSteelDetail(String productId) {
        // Shows placeholders until the steel result arrives; if it never matches, they stay as
        // "--".
        highText.setText("--");
        lowText.setText("--");
        subscriptions.add(SpotApi.fetchSteelDetail(productId)
                .subscribe(this::bindSteelResult, QuotationSpotLandActivity::onSteelError));
    }

    public static void onSteelError(Throwable e) {
        e.printStackTrace();
        ToastUtils.show("请求数据失败");

    }

    private void bindSteelResult(SteelDetailResult steelDetailResult) {
        if (steelDetailResult.success()) {
            // Only price type 20 with at least one premium entry fills the fields: high shows the
            // contract and low shows the spot reference price from the first entry.
            if (steelDetailResult.data.price_type == 20 && steelDetailResult.data.PremiumDetail != null && steelDetailResult.data.PremiumDetail.size() > 0) {
                SteelDetailResult.SpotDetail spotDetail = steelDetailResult.data.PremiumDetail.get(0);
                highText.setText(spotDetail.object_contract);
                lowText.setText(spotDetail.spot_reference_price);
            }
        } else {
            ToastUtils.show(steelDetailResult.msg);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onServiceClick(View view) {
        needPermissionCheck = true;
        // An empty stored token sends the user to login. Otherwise the service screen opens with
        // type 1 for spot (tag 0) and 2 for premium.
        if ("".equals(SpUtils.token)) {
            ActivityUtils.startActivity((BaseActivity) getActivity(), LoginActivity.class);
        } else {
            QuotationSpotServiceActivity.start(
                    getActivity(), productId + "", tag == 0 ? 1 : 2);
        }

    }

    private void onLoginClick(View view) {
        // Does nothing for a user who is already logged in. Otherwise it flags a recheck so that
        // onResume verifies VIP permission after login.
        if (!SpUtils.isLoggedIn()) {
            needPermissionCheck = true;
            LoginActivity.startLoginWithNewTask(this);
        }
    }

    public void checkPermission() {
        QuoteApi.checkProductPermission(
                "" + productId, new ApiCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        final QuotationSpotPermissionBean permissionBean = (QuotationSpotPermissionBean) data;
                        // A failed or empty response changes nothing, so needPermissionCheck stays
                        // true and the next onResume asks again. Errors are ignored in the same
                        // way.
                        if (permissionBean.code == 0 && permissionBean.data != null && !permissionBean.data.isEmpty()) {
                            //  data  1  代表有vip权限
                            needPermissionCheck = false;
                            QuotationSpotLandActivity.this.vipPermission =
                                    permissionBean.data.get(0).permission_state == 1;
                            updateLoginTip();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps late responses from writing to views of a destroyed activity.
        // listHelper may be null if initData never ran.
        subscriptions.unsubscribe();
        if (listHelper != null) {
            listHelper.cancelPendingMessages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-in user with a completed check only refreshes the tip; a user who is not logged
        // in always sees the login link.
        if (SpUtils.isLoggedIn()) {
            if (!needPermissionCheck) {
                updateLoginTip();
            } else {
                checkPermission();// 检查vip权限
            }
        } else {
            updateLoginTip();
        }
    }

    public final void updateLoginTip() {
        if (!SpUtils.isLoggedIn()) {
            loginTip.setVisibility(View.VISIBLE);
        } else {
            loginTip.setVisibility(View.GONE);
        }
    }

    /**
     * paiPeriodPosition is stored as "chartTimeIndex" and pricePosition as "chartPriceIndex"; pass
     * -1 for either to skip preselection in initData.
     */
    public static void launch(Context context, int tag, String name, String productId, String premiumId,
                              int itemId, String spec, int vipStatus, int paiPeriodPosition, int pricePosition,
                              boolean isSteel, String startTime, String endTime) {
        Intent intent = new Intent(context, QuotationSpotLandActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("tag", tag);
        intent.putExtra("productId", productId);
        intent.putExtra("premiumId", premiumId);
        intent.putExtra("itemId", itemId);
        intent.putExtra("spec", spec);
        intent.putExtra("vipStatus", vipStatus);
        intent.putExtra("chartPriceIndex", pricePosition);
        intent.putExtra("chartTimeIndex", paiPeriodPosition);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("isSteel", isSteel);
        context.startActivity(intent);
    }
}
