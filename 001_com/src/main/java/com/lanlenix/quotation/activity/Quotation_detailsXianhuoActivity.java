/*
 * Shows the detail screen for one spot or premium product, whose id and premium flag come either
 * from intent extras or from the query parameters of a view URI. A single-page ViewPager holds one
 * Quotation_details_one fragment set up for spot or premium. updateQuotation takes a loaded
 * Quotation_main_tiaomu and sets the title, the update date and the two share texts that the share
 * button sends. Follow state is checked on every resume and toggled from the title bar. A
 * PriceAlertDialog drives add, update or remove calls to AlertService; their RxJava subscriptions
 * are collected and unsubscribed in onDestroy.
 */
package com.lanlenix.quotation.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.DataManager;
import com.lanlenix.api.UserApi;
import com.lanlenix.api.service.AlertService;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.AttentionAllBean;
import com.lanlenix.model.Quotation_main.AttentionBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_oneYujingData;
import com.lanlenix.model.Quotation_main.Quotation_main_tiaomu;
import com.lanlenix.quotation.fragment.noland.Quotation_details_one;
import com.lanlenix.quotation.other.PriceAlertDialog;
import com.lanlenix.quotation.other.ViewPagerForLongClick;
import com.lanlenix.utils.Analytics;
import com.lanlenix.utils.FilePathUtils;
import com.lanlenix.utils.PriceFormatter;
import com.lanlenix.utils.ShareUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;
import datetime.DateUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

public class Quotation_detailsXianhuoActivity extends BaseActivity {

    /**
     * Static, so a second instance of this screen overwrites it in initData; onResume copies
     * ownProductId back so this instance's follow, alert and share calls use its own id again.
     */
    public static long productId = 0; //传过来的参数
    /**
     * This instance's own copy of the id, set once in initData and used to restore the static
     * productId.
     */
    private long ownProductId = 0;
    /**
     * Static flag that picks the premium branch in setupViewPager and updateQuotation; false means
     * a spot product.
     */
    public static boolean isPremium = false;

    /**
     * The "id" and "ispremium" extras set here are read by the non-VIEW branch of initData;
     * FLAG_ACTIVITY_NEW_TASK lets the call come from a context that is not an activity.
     */
    public static void start(Context context, long id, boolean ispremium) {
        Intent intent = new Intent(context, Quotation_detailsXianhuoActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ispremium", ispremium);
        context.startActivity(intent);
    }

    /**
     * Builds the link whose "id" query parameter initData parses for ACTION_VIEW intents; it
     * carries no "ispremium", so links built here open the spot view.
     */
    public static String spotUrl(String id) {
        return "marketapp://market/spot?id=" + id;
    }


    private ViewPagerForLongClick viewPager; //viewPager
    private View headerView; //加载出来的每个页面的布局
    private TextView tvTitle; //标题
    private TextView tvTitleSecondary;
    private TextView tvRenewDate; //显示更新日期
    private TextView tvBack; //返回箭头
    private TextView tvMenu; //右上角的菜单
    private TextView tvAttention; //关注的text
    private TextView tvShowMoreTitle; //点击三个小点弹出
    private ImageView ivAttention; //关注状态的图标
    private ImageView ivMenu;//菜单图标
    private LinearLayout llShowMoreTitle;
    private LinearLayout llAlert;
    private LinearLayout llShare;

    private ArrayList<Quotation_details_one> fragments;
    private PriceAlertDialog priceAlertDialog;
    private boolean isAttention = false; //默认是未关注

    /**
     * Set true once the alert request finishes, whether it succeeded or failed.
     */
    private boolean isAlertLoaded = false;
    /**
     * Picks addAlert or updateAlert when the dialog reports a change; it becomes true when a load
     * or add succeeds and false after a remove.
     */
    private boolean isAlertSet = false;

    /**
     * The shown product name, reused for page selection, analytics labels and the share text; it
     * stays empty until updateQuotation runs.
     */
    private String titleText = "";  //产品标题


    @Override
    protected void initWindow() {
        // With the window background cleared, only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.quotation_details);
    }

    @Override
    public void onResume() {
        // The id must be restored before checkAttention, which compares productId to each followed
        // product's id.
        productId = ownProductId;
        // Runs on every resume, so a follow made elsewhere, for example after returning from
        // login, shows up when the user comes back.
        checkAttention();
        super.onResume();
    }

    @Override
    protected void findViews() {
        //初始化findViewById
        tvTitle = (TextView) findViewById(R.id.tv_quotation_details_title);
        tvTitleSecondary = (TextView) findViewById(R.id.tv_quotation_details_title2);
        tvRenewDate = (TextView) findViewById(R.id.tv_quotation_details_title3);
        tvBack = (TextView) findViewById(R.id.tv_quotation_details_title_left_img);
        tvMenu = (TextView) findViewById(R.id.tv_quotation_details_title_right_img);
        tvAttention = (TextView) findViewById(R.id.tv_quotation_details_title_right_time);
        ivAttention = (ImageView) findViewById(R.id.iv_quotation_details_title_right_time);
        llShowMoreTitle = (LinearLayout) findViewById(R.id.ll_quotation_details_showmoretitle);
        tvShowMoreTitle = (TextView) findViewById(R.id.tv_quotation_details_showmoretitle);
        ivMenu = (ImageView) findViewById(R.id.iv_quotation_details_title_right_img);
        llAlert = (LinearLayout) findViewById(R.id.ll_quotation_details_yujing);
        llShare = (LinearLayout) findViewById(R.id.ll_quotation_details_share);
        viewPager = (ViewPagerForLongClick) findViewById(R.id.vp_quotation_details_xianhuo);

    }


    @Override
    protected void initData() {
        DataManager.getInstance().init();
        // updateQuotation only appends to shareContent, so it is emptied here before a new product
        // loads.
        shareContent.delete(0,shareContent.length());

        // A view intent carries the id and flag as URI query parameters; for example,
        // spotUrl("42") gives id 42 and isPremium false, because the flag is absent and defaults
        // to false.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            //是从外部跳转来的
            Uri data = getIntent().getData();
            if (data != null) {
                productId = StringUtils.parseLong(data.getQueryParameter("id"));
                isPremium = data.getBooleanQueryParameter("ispremium",false);
            }
        } else {
            // Falls back to id 1 when the "id" extra is missing.
            productId = getIntent().getLongExtra("id", 1);
            isPremium = getIntent().getBooleanExtra("ispremium",false);
        }

        // The product id is appended to the share link's path, for example id 42 ends the link
        // with "/42".
        shareUrl = shareUrl+productId;
        ownProductId = productId;
        tvTitleSecondary.setText(titleText);
        // The fragment list must exist before loadData, because onAlertListLoaded reads
        // fragments.get(0).
        setupViewPager();
        // The dialog reports an unset upper bound as Float.MAX_VALUE and an unset lower bound as
        // Float.MIN_VALUE, and these are compared exactly. Each unset side is sent as -1: upper
        // 5000 with no lower gives addAlert(5000, -1, type), or updateAlert if an alert already
        // exists. Upper goes out as "from" and lower as "to", the same order that setAlert
        // receives them.
        priceAlertDialog = new PriceAlertDialog(this).setOnAlertChangeListener(new PriceAlertDialog.OnAlertChangeListener() {
            @Override
            public void onAlertChanged(int type, float upper, float lower) {
                // 上下限都未设置时取消预警,未设置的一边传 -1
                if (upper == Float.MAX_VALUE && lower == Float.MIN_VALUE) {
                    removeAlert(true);
                } else {
                    if (upper == Float.MAX_VALUE) {
                        upper = -1;
                    }
                    if (lower == Float.MIN_VALUE) {
                        lower = -1;
                    }
                    if (!isAlertSet) {
                        addAlert(upper, lower, type);
                    } else {
                        updateAlert(upper, lower, type);
                    }
                }
            }
        });
        // Loads any existing alert, so isAlertSet matches the server before the user edits in the
        // dialog.
        loadData();
    }


    private final String shareTitle = "期现行情,实时掌握";
    /**
     * Public and only appended to; it becomes the main text that the share button sends.
     */
    public StringBuffer shareContent = new StringBuffer();
    private String shareUrl = "http://m.pricing.example/Quotation/detailPage/productId/";
    /**
     * Short summary built by buildShareText and passed as the last argument of ShareUtils.share.
     */
    private String shareSummary = "";



    /**
     * Builds the summary as tag, update date, alias, low~high range, average, change and change
     * rate, separated by spaces. A "+" is added only for values strictly above zero, so zero gets
     * no sign and negatives keep their own minus. The rate is multiplied by 100 before formatting,
     * so 0.05 becomes 5 and then "5…%".
     */
    private void buildShareText(Quotation_main_tiaomu data) {
        StringBuffer sb = new StringBuffer();
        sb.append("[行情通] ").append(data.SpotDetail.RenewDate).append(" ");
        sb.append(data.SpotDetail.ProductAlias).append(" ");

        sb.append(PriceFormatter.formatPrice(data.SpotDetail.Low)).append("~").append(PriceFormatter.formatPrice(data.SpotDetail.Highs)).append(" ");
        sb.append("均价:").append(PriceFormatter.formatPrice(data.SpotDetail.Average)).append(" ");


        if (data.SpotDetail.VchangeValue > 0) {
            sb.append("+");
        }
        sb.append(data.SpotDetail.VchangeValue).append(" ");

        if (data.SpotDetail.VchangeRate > 0) {
            sb.append("+");
        }
        sb.append(PriceFormatter.formatPercent(data.SpotDetail.VchangeRate * 100)).append("%");
        shareSummary = sb.toString();

    }

    // 设置标题
    public void updateQuotation(Quotation_main_tiaomu data) {
        // The summary is built first; the title, date and shareContent follow in that order.
        buildShareText(data);
        // Spot products use the spot alias and fall back to ProductName when the alias is empty.
        // Premium products use the first PremiumDetail entry. If that list is null or empty, the
        // title keeps the "升贴水" set in setupViewPager.
        if (!isPremium) {
            tvTitleSecondary.setText(data.SpotDetail.ProductAlias);
            if (data.SpotDetail.ProductAlias.equals("")) {
                tvTitleSecondary.setText(data.SpotDetail.ProductName);
            }
        } else if (data.PremiumDetail != null && data.PremiumDetail.length > 0) {
            tvTitleSecondary.setText(data.PremiumDetail[0].ProductAlias);
            if (data.PremiumDetail[0].ProductAlias.equals("")) {
                tvTitleSecondary.setText(data.PremiumDetail[0].ProductName);
            }
        }
        // Read back from the view, so titleText holds whichever name the branches above chose.
        titleText = tvTitleSecondary.getText().toString();
        String today = DateUtils.today();

        // True when there is no premium detail, when the premium entry was not renewed today, or
        // when the spot entry was renewed today. Only when premium was renewed today and spot was
        // not does the label show today's date. substring(5) drops the first five characters of
        // the date.
        Boolean isTime = (data.PremiumDetail == null || data.PremiumDetail.length <= 0 || !today.equals(data.PremiumDetail[0].RenewDate.trim()) || today.equals(data.SpotDetail.RenewDate.trim()));
        if (isTime) {
            setRenewDate("更新日期 " + data.SpotDetail.RenewDate.substring(5), data.SpotDetail.RenewDate);
        } else {
            setRenewDate("更新日期 " + today.substring(5), data.SpotDetail.RenewDate);
        }

        // The change rate is turned into a rounded percentage, for example 0.0123 becomes about
        // 1.23.
        float rate = PriceFormatter.round(data.SpotDetail.VchangeRate * 100);
        // Appends to shareContent, which only initData empties.
        shareContent.append(DateUtils.now()).append(" ");
        shareContent.append(titleText).append(" ").append("价格: ").append(PriceFormatter.formatPrice(data.SpotDetail.Low)).append("~").append(PriceFormatter.formatPrice(data.SpotDetail.Highs)).append(" ")
                .append("均价: ").append(PriceFormatter.formatPrice(data.SpotDetail.Average)).append(" ").append("涨跌: ");
        // Changes smaller than 10 in size go through formatChange, for example 3.25. Larger ones
        // are cut to an int, so -12.7 is shown as -12.
        if (Math.abs(data.SpotDetail.VchangeValue) < 10) {
            shareContent.append(PriceFormatter.formatChange(data.SpotDetail.VchangeValue)).append(" 幅度: ").append(rate).append("%");
        } else {
            shareContent.append((int) data.SpotDetail.VchangeValue).append(" 幅度: ").append(rate).append("%");
        }
    }


    //加载每个页面的View
    private void setupViewPager() {
        headerView = LayoutInflater.from(this).inflate(R.layout.quotation_details_xianhuo_header, null);
        fragments = new ArrayList<>();
        // Either branch adds exactly one fragment, so the pager always has one page; the
        // "isxianhuo" argument tells the fragment to show premium (false) or spot (true) data.
        if (isPremium) { //是升贴水的时候
            tvTitleSecondary.setText("升贴水");
            Quotation_details_one fragmentOne = new Quotation_details_one();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isxianhuo", false);
            fragmentOne.setArguments(bundle);
            fragments.add(fragmentOne);
        } else {
            Quotation_details_one fragmentOne = new Quotation_details_one();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isxianhuo", true);
            fragmentOne.setArguments(bundle);
            fragments.add(fragmentOne);
        }
        // The adapter reads the fragments list built above for its count and pages.
        viewPager.setAdapter(new QuotationPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    protected void initExtras(Bundle bundle) {

    }

    /**
     * 给控件添加监听事件
     */
    @Override
    protected void initListeners() {
        //对ViewPager进行监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 restores the product name and any other page shows the premium label;
                // with a single page, only position 0 occurs.
                if (position == 0) {
                    tvTitleSecondary.setText(titleText);

                } else {
                    tvTitleSecondary.setText("升贴水");

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //有预警弹窗时展开/收起更多选项,否则直接分享
        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (priceAlertDialog != null) {
                    if (llShowMoreTitle.getVisibility() == View.VISIBLE) {
                        llShowMoreTitle.setVisibility(View.GONE);
                        tvShowMoreTitle.setVisibility(View.GONE);
                    } else {
                        llShowMoreTitle.setVisibility(View.VISIBLE);
                        tvShowMoreTitle.setVisibility(View.VISIBLE);
                    }
                } else llShare.callOnClick();
            }
        });
        //点击三个小点的时候,消失
        tvShowMoreTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llShowMoreTitle.setVisibility(View.GONE);
                tvShowMoreTitle.setVisibility(View.GONE);
            }
        });
        /**
         * 价格预警
         */
        llAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (priceAlertDialog != null) {
                    // SpUtils.token must not be null. An empty token means the user is not
                    // logged in.
                    if (SpUtils.token.equals("")) { //没有登录
                        LoginActivity.start(Quotation_detailsXianhuoActivity.this);
                    } else {
                        Analytics.getInstance().trackEvent("行情", "点击价格预警", titleText);
                        priceAlertDialog.show();
                    }
                }
            }
        });

        // Attached only if the dialog already exists here; it folds the more-options panel away
        // when the dialog closes.
        if (priceAlertDialog != null) {
            priceAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                    if (llShowMoreTitle.getVisibility() == View.VISIBLE) {
                        llShowMoreTitle.setVisibility(View.GONE);
                        tvShowMoreTitle.setVisibility(View.GONE);


                    }
                }
            });
        }


        /**
         * 分享
         */

        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops here if the activity is finishing, before it touches the window's views.
                if (isFinishing()) {
                    return;
                }
                Bitmap old = Bitmap.createBitmap(
                                getWindow().getDecorView().getRootView().getWidth(),
                                getWindow().getDecorView().getRootView().getHeight(),
                                Bitmap.Config.ARGB_8888
                );
                // The root view's drawing cache supplies the screenshot that is sent as the share
                // image, along with shareContent, the title, the link and the summary.
                View rootView = getWindow().getDecorView().getRootView();
                rootView.setDrawingCacheEnabled(true);
                rootView.buildDrawingCache();
                Bitmap draw = rootView.getDrawingCache();

                Analytics.getInstance().trackEvent("行情", "分享", titleText);

                ShareUtils.share(Quotation_detailsXianhuoActivity.this,shareContent.toString(),shareTitle, shareUrl, draw,
                        new UMShareListener() {
                            @Override public void onStart(SHARE_MEDIA share_media) {
                            }

                            @Override public void onResult(SHARE_MEDIA platform) {
                                Log.d("plat", "platform" + platform);
                                Toast.makeText(context, "分享成功啦", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override public void onCancel(SHARE_MEDIA share_media) {
                                Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
                            }
                        },shareSummary);
            }
        });

        //点击返回
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Disabled at once so a second tap cannot send another request; every callback and the
        // login branch enable it again.
        tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvAttention.setClickable(false);
                Map<String, String> params = new HashMap<>();
                params.put("token", SpUtils.token);
                // When not followed, the user logs in first and is then followed with a toast;
                // when followed, the product is unfollowed.
                if (!isAttention) {//未关注的情况
                    //判断是否登录
                    if (SpUtils.token.equals("")) { //未登录
                        tvAttention.setClickable(true);
                        LoginActivity.start(Quotation_detailsXianhuoActivity.this);
                    } else {
                        addAttention(true);
                    }
                } else {
                    // A successful unfollow also removes any price alert without a toast, so an
                    // alert never stays on a product that is not followed.
                    UserApi.removeAttention(new ApiCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            tvAttention.setClickable(true);
                            // Code 200 marks success for these follow calls; any other code leaves
                            // the icon and flag unchanged.
                            if (data != null && ((AttentionBean) data).Code == 200) {
                                Toast.makeText(Quotation_detailsXianhuoActivity.this, "已取消", Toast.LENGTH_LONG).show();
                                updateAttentionIcon(false);
                                isAttention = false;
                                removeAlert(false);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            tvAttention.setClickable(true);
                        }
                    }, productId, params);
                }
            }
        });
    }


    /**
     * 判断点击进来的产品以及关注的商品是不是同一个
     */
    private void checkAttention() {
        // Skipped entirely when no token is stored; the button then stays clickable and the flag
        // keeps its value.
        String token = SpUtils.getString("token");
        if (!token.equals("")) {
            tvAttention.setClickable(false);
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            // Scans the whole followed list and marks the product as followed on a match. Nothing
            // here sets the flag back to false.
            UserApi.fetchAttentionList(new ApiCallback() {
                @Override
                public void onSuccess(Object data) {
                    tvAttention.setClickable(true);
                    if (data != null) {
                        AttentionAllBean model = (AttentionAllBean) data;
                        if (model.Code == 200 && model.Data != null && model.Data.length > 0) {
                            for (int i = 0, len = model.Data.length; i < len; i++) {
                                if (productId == model.Data[i].ProductID) {
                                    isAttention = true;
                                    updateAttentionIcon(true);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    tvAttention.setClickable(true);
                }
            }, params, null);
        }
    }

    //当前产品添加关注
    private void addAttention(final boolean showToast) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SpUtils.token);
        UserApi.addAttention(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                tvAttention.setClickable(true);
                if (data != null && ((AttentionBean) data).Code == 200) {
                    if (showToast) {
                        Toast.makeText(Quotation_detailsXianhuoActivity.this, "已加入自选", Toast.LENGTH_LONG).show();
                    }
                    updateAttentionIcon(true);
                    isAttention = true;
                }
            }

            @Override
            public void onError(VolleyError error) {
                tvAttention.setClickable(true);
            }
        }, productId, params);
    }

    //更新是否关注的图标
    private void updateAttentionIcon(boolean isAttention) {
        // Loads the filled star icon when followed and the empty one when not.
        if (isAttention) {
            ivAttention.setImageBitmap(FilePathUtils.readBitmap(getResources(), R.mipmap.wujiaoxing_yes));
        } else {
            ivAttention.setImageBitmap(FilePathUtils.readBitmap(getResources(), R.mipmap.wujiaoxing_no));

        }

    }

    /**
     * Only the first argument is shown; the null check keeps it a no-op if the view was not found.
     */
    public void setRenewDate(String today, String renewDate) {
        if (tvRenewDate != null) {
            tvRenewDate.setText(today);
        }
    }

    /**
     * Serves the single-entry fragments list, so getItem only ever receives index 0.
     */
    private class QuotationPagerAdapter extends FragmentPagerAdapter {

        public QuotationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Holds every alert request so that onDestroy can cancel them all, and no callback touches
     * views after the screen is gone.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    //加载预警
    private void loadData() {
        // Reset before the request, so a failed load leaves the next save on the add path.
        isAlertSet = false;
        Subscription subscription = AlertService.getAlerts("" + productId).subscribe(this::onAlertListLoaded, this::onAlertListError);
        subscriptions.add(subscription);
    }

    /**
     * Success here is code 0, unlike the code 200 of the follow calls. A found alert follows the
     * product silently, fills the dialog with type, upper and lower bounds, shows the fragment's
     * warning mark and sets isAlertSet.
     */
    private void onAlertListLoaded(Quotation_details_oneYujingData model) {

        isAlertLoaded = true;
        Logger.debug("hangiqng xiangqing 下载预警列表+ ");
        if (model != null && model.data != null && model.code == 0) {
            addAttention(false);
            priceAlertDialog.setAlert(model.data.alert_type, model.data.alert_value_upper_limit, model.data.alert_value_lower_limit);
            if (fragments != null && fragments.size() > 0) {
                fragments.get(0).setWarningVisible(true);
            }
            isAlertSet = true;
        }
    }

    /**
     * Only records that loading ended; isAlertSet stays false, so the next save goes through
     * addAlert.
     */
    final void onAlertListError(Throwable error) {
        isAlertLoaded = true;
    }

    private void removeAlert(final boolean showToast) {
        // Errors go to a handler that ignores them, which leaves the dialog, mark and flag
        // unchanged.
        Subscription subscription = AlertService.removeAlerts("" + productId).subscribe(model -> onRemoveAlertResult(showToast, model), Quotation_detailsXianhuoActivity::ignoreRemoveAlertError);
        subscriptions.add(subscription);
    }

    /**
     * The dialog is always cleared to zeros. The warning mark, the flag and the optional toast
     * change only if an alert was set.
     */
    private void onRemoveAlertResult(boolean showToast, BaseEntity model) {
        Logger.debug("hangiqng xiangqing 取消预警 + " + model.toString());
        priceAlertDialog.setAlert(0, 0, 0);
        if (isAlertSet) {
            if (fragments.size() > 0 && fragments.get(0) != null) {
                fragments.get(0).setWarningVisible(false);
            }
            isAlertSet = false;
            if (showToast) {
                ToastUtils.show(this, "取消成功");
            }
        }
    }

    /**
     * Does nothing, so a failed remove leaves the local alert state as it was.
     */
    static void ignoreRemoveAlertError(Throwable t) {
        // Ignore the error
    }

    private void addAlert(float from, float to, int type) {
        // from is the upper bound and to the lower bound, with -1 for an unset side, as passed by
        // the dialog listener.
        Subscription subscription = AlertService.addAlert("" + productId, type, from, to).subscribe(model -> onAddAlertResult(type, from, to, model), Quotation_detailsXianhuoActivity::ignoreAddAlertError);
        subscriptions.add(subscription);
    }

    /**
     * On code 0 it confirms, follows the product silently and stores the bounds in the dialog.
     * isAlertSet becomes true only if the first fragment exists. Any other code shows the server's
     * msg.
     */
    final void onAddAlertResult(int type, float from, float to, BaseEntity model) {
        Logger.debug("hangiqng xiangqing 添加预警+ " + model.toString());
        if (model.code == 0) {
            ToastUtils.show(this, "设置成功");
            addAttention(false);
            priceAlertDialog.setAlert(type, from, to);
            if (fragments.size() > 0 && fragments.get(0) != null) {
                fragments.get(0).setWarningVisible(true);
                isAlertSet = true;
            }
        } else {
            ToastUtils.show(this, model.msg);
        }

    }

    /**
     * Does nothing, so a failed add keeps the flag false and the next save tries addAlert again.
     */
    static void ignoreAddAlertError(Throwable t) {

    }

    private void updateAlert(float from, float to, int type) {
        Subscription subscription = AlertService.updateAlert("" + productId, type, from, to).subscribe(model -> onUpdateAlertResult(type, from, to, model), Quotation_detailsXianhuoActivity::ignoreUpdateAlertError);
        subscriptions.add(subscription);
    }

    /**
     * The warning mark and flag stay as they are, because an update only happens when isAlertSet
     * is already true.
     */
    private void onUpdateAlertResult(int type, float from, float to, BaseEntity model) {
        Logger.debug("hangiqng xiangqing 更新预警+ " + model.toString());
        if (model.code == 0) {
            priceAlertDialog.setAlert(type, from, to);
            ToastUtils.show(this, "设置成功");
        } else {
            ToastUtils.show(this, model.msg);
        }

    }

    static void ignoreUpdateAlertError(Throwable t) {

    }

    /**
     * Cancels pending alert calls and closes a dialog that is still showing, so its window does
     * not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
        if (priceAlertDialog != null) {
            if (priceAlertDialog.isShowing()) {
                priceAlertDialog.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open more-options panel; only when the panel is hidden does it
        // leave the screen.
        if (llShowMoreTitle.getVisibility() == View.VISIBLE) {
            llShowMoreTitle.setVisibility(View.GONE);
            tvShowMoreTitle.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

}
