/*
 * Shows another user's public profile: a header with name, avatar, description, expert badge,
 * question and answer counts and a paid ask button, above a five-tab pager of that user's posts,
 * goods, articles, answers and questions. initData resolves the target user id from an intent
 * extra or a VIEW deep link's "id" query parameter, builds the five fragments with it, then calls
 * reloadData. reloadData fills the header from the profile endpoint and, through an Rx chain,
 * looks up the user's company to reveal a shop button. Click listeners read allowAsk, userInfo and
 * companyId, which keep their defaults until those responses arrive. initView must run before
 * initListeners and initData, since both dereference the view fields it assigns.
 */
package com.lanlenix.found.question.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.activity.BusinessShopActivity;
import com.lanlenix.mall.activity.SinglePhotoActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.club.BusinessShopInfoResult;
import com.lanlenix.model.found.question.SubAnsOtherHomePagerBean;
import com.lanlenix.model.found.question.SubAnsUserBean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.view.other.CircleImageView;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.view.other.SmmTabLayout;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

import app.message.ui.AnswerListFragment;
import app.message.ui.UserNewsFragment;

import app.api.ResponseCallback;
import app.api.AppApi;

import app.api.ClubApi;

import app.business.list.BusinessPostListFragment;

import rx.Observable;
import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;

public class SubAnsHisHomePageActivity extends BaseActivity {
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private AppBarLayout appBarLayout;
    private SmmTabLayout tabLayout;
    private int userId;
    /**
     * Relative path appended to SubAnswerActivity.questionApiUrl; empty until initData sets it to
     * "other_user_profile?user_id=" plus the resolved id.
     */
    private String requestUrl = "";//请求地址
    /**
     * Starts true so the ask button works before the profile loads; reloadData replaces it with
     * the server's allow_ask.
     */
    private boolean allowAsk = true;
    private RefreshLoadLayout refreshLayout;
    /**
     * Stays null until a profile response succeeds, so avatar taps are ignored until then.
     */
    private SubAnsUserBean userInfo = null;

    private List<Fragment> fragments;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Zero means no shop; set only when the company's shop info reports status 2.
     */
    private int companyId;
    private ImageView backButton;
    private ImageView shopButton;
    private Toolbar toolbar;
    private TextView titleView;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView descriptionView;
    private TextView askView;
    private TextView countView;
    private TextView expertBadge;
    private int initialUserId = -1;

    /**
     * Indexed by pager position in getPageTitle, so its order and length must match the fragments
     * list built in initData.
     */
    private String[] tabTitles = new String[]{"TA的帖子", "TA的商品", "TA的文章", "TA的回答", "TA的提问"};
    /**
     * Pixel scroll distance over which the toolbar fades from transparent to opaque; 50dp
     * converted in initData, zero before that.
     */
    private float scrollThreshold = 0;

    public static void start(Context context, int userId) {
        launch(context, userId);
    }

    /**
     * Opening your own id goes to SubAnsMyHomePageActivity with no extras; any other id is passed
     * as the "userId" extra.
     */
    public static void launch(final Context context, final int userId) {
        if (userId == UserInfoManager.INS().getUserId()) {
            context.startActivity(new Intent(context, SubAnsMyHomePageActivity.class));
        } else {
            Intent intent = new Intent(context, SubAnsHisHomePageActivity.class);
            intent.putExtra("userId", userId);
            context.startActivity(intent);
        }
    }

    @Override
    public void preInit(Bundle savedInstanceState) {
    }

    @Override
    public void initPreferences() {
        // The status bar is made transparent before the layout is set so the header draws beneath
        // it; initData then pads the toolbar by the status bar height.
        DensityUtils.setTransparentStatusBar(getWindow());
        setContentView(R.layout.activity_business_page);
    }

    @Override
    public void initListeners() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // How far the app bar has moved up, less a 10px slack so small offsets still count
                // as the top.
                float distance = Math.abs(appBarLayout.getY()) - 10;
                if (distance <= scrollThreshold) {
                    // Within half a pixel of the top the toolbar is fully transparent.
                    if (distance <= 0.5) {//滑到顶部
                        toolbar.setBackgroundColor(0x00000000);
                    } else {//滑动时
                        // Alpha scales with distance into the top byte: with a 150px threshold and
                        // 75px distance, 75/150*255 gives 127, so the color becomes 0x7F03A3FF.
                        // Past the threshold the same blue is fully opaque.
                        int bgColor = (int) (distance / scrollThreshold * 255) << 24;
                        bgColor = bgColor | 0x03A3FF;
                        toolbar.setBackgroundColor(bgColor);
                    }

                } else {
                    toolbar.setBackgroundColor(0xFF03A3FF);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        askView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before login, so a logged-out user still sees the disabled message
                // rather than the login screen.
                if (!allowAsk) {
                    ToastUtils.show(SubAnsHisHomePageActivity.this, "该用户未开启此权限");
                    return;
                }
                // An empty token means not logged in; the login screen is opened with request code
                // 2.
                if ("".equals(SpUtils.token)) {
                    //去登录
                    LoginActivity.startLogin(SubAnsHisHomePageActivity.this, 2);
                } else {
                    Logger.info("向他提问。。。。" + allowAsk);
                    if (allowAsk) {
                        SubAnsQuestionActivity.startWithType(SubAnsHisHomePageActivity.this, userId);
                    } else {
                        ToastUtils.show(SubAnsHisHomePageActivity.this, "此用户未开启该功能");
                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reloadData refreshes the header and shop button; of the tabs, only
                // AnswerListFragment and UserNewsFragment instances are told to refresh here.
                reloadData();
                if (fragments != null && fragments.size() != 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        if (fragments.get(i) instanceof AnswerListFragment) {
                            ((AnswerListFragment) fragments.get(i)).refresh();
                        } else if (fragments.get(i) instanceof UserNewsFragment) {
                            ((UserNewsFragment) fragments.get(i)).refresh();
                        }
                    }
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Pull-to-refresh is enabled only when the app bar is fully expanded (offset 0),
                // so a negative offset from collapsing does not start a refresh. The same offset
                // is passed to each post list fragment.
                if (i >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
                for (Fragment fragment : fragments) {
                    if (fragment instanceof BusinessPostListFragment) {
                        ((BusinessPostListFragment) fragment).setExtraOffset(i);
                    }
                }
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until the profile has loaded.
                if (userInfo == null) {
                    return;
                }
                SinglePhotoActivity.launch(SubAnsHisHomePageActivity.this, "个人头像", userInfo.avatar);
            }
        });

        // openShop does nothing until handleShopInfo has set companyId.
        shopButton.setOnClickListener(this::openShop);

    }

    private void reloadData() {
        // An id of 0 means none was resolved (missing extra or unparsable link), so both requests
        // are skipped.
        if (userId == 0) {
            return;
        }
        // The response is parsed into SubAnsOtherHomePagerBean and handed to onSuccess as Object,
        // hence the cast.
        AppApi.fetchBean(SubAnsOtherHomePagerBean.class, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                SubAnsOtherHomePagerBean bean = (SubAnsOtherHomePagerBean) o;
                if (bean != null && bean.data != null) {
                    userInfo = bean.data;
                    nameView.setText(bean.data.name);
                    titleView.setText(bean.data.name);
                    descriptionView.setText(bean.data.description);
                    askView.setText("￥" + NumUtils.formatDoubleLoose(bean.data.question_money) + "提问TA");
                    if (!bean.data.is_expert) {
                        expertBadge.setBackgroundResource(R.drawable.business_page_no_member);
                        expertBadge.setText("未认证");
                        expertBadge.setVisibility(View.GONE);
                    } else {
                        expertBadge.setBackgroundResource(R.drawable.business_page_member);
                        expertBadge.setText("问答专家");
                        expertBadge.setVisibility(View.VISIBLE);
                    }
                    // Counts pick the label: 3 questions and 0 answers shows "3问", 0 and 5 shows
                    // "5回答", 3 and 5 shows "3问 · 5回答", and 0 and 0 hides the view.
                    if (bean.data.question_count + bean.data.answer_count == 0) {
                        countView.setVisibility(View.GONE);
                    } else if (bean.data.question_count == 0) {
                        countView.setVisibility(View.VISIBLE);
                        countView.setText(bean.data.answer_count + "回答");
                    } else if (bean.data.answer_count == 0) {
                        countView.setVisibility(View.VISIBLE);
                        countView.setText(bean.data.question_count + "问");
                    } else {
                        countView.setVisibility(View.VISIBLE);
                        countView.setText(bean.data.question_count + "问 · " + bean.data.answer_count + "回答");
                    }
                    // Overrides the description set above when the server sends an empty string.
                    if ("".equals(bean.data.description)) {
                        descriptionView.setText("暂无介绍");
                    }

                    // When asking is disabled this also replaces the price text set earlier with a
                    // grey notice.
                    allowAsk = bean.data.allow_ask;
                    if (!allowAsk) {
                        //灰色显示提问按钮
                        askView.setText("用户未开启提问权限");
                        askView.setBackgroundColor(0xFFF2F2F2);
                        askView.setTextColor(0xFF999999);
                    } else {
                        askView.setBackgroundColor(0xFFFF9900);
                        askView.setTextColor(0xFFFFFFFF);
                    }
                    // The default avatar shows until the image loads.
                    Glide.with(SubAnsHisHomePageActivity.this).load(bean.data.avatar).placeholder(R.mipmap.ic_avatar_default).centerCrop().into(avatarView);
                }

            }

            @Override
            public void onError(VolleyError volleyError) {
                // Errors are only logged; the header keeps whatever it showed before.
                Logger.info("error " + volleyError.getMessage());
            }
        }, SubAnswerActivity.questionApiUrl + requestUrl, null);

        // Looks up the user's company and, if there is one, loads its shop info
        Subscription subscription = ClubApi.getUserInfoOld(userId)
                .flatMap(createResponse -> {
                    // Only a successful lookup with a positive company_id chains to the company
                    // request; otherwise an empty Observable completes without calling
                    // handleShopInfo.
                    if (createResponse.success()) {
                        if (createResponse.data != null && createResponse.data.user_info != null && createResponse.data.user_info.company_id > 0) {
                            return ClubApi.getVipCompanyInfo(createResponse.data.user_info.company_id);
                        }
                    }
                    return Observable.empty();
                }).subscribe(RxSchedulers.subscriber(this::handleShopInfo));
        // Kept in the composite so onDestroy cancels it; each refresh adds another subscription.
        subscriptions.add(subscription);
    }

    /**
     * Public so other code can control the spinner; reloadData never clears it itself.
     * refreshLayout is null until initView runs.
     */
    public void setRefreshing(boolean b) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(b);
        }
    }

    private void handleShopInfo(final BusinessShopInfoResult createResponse) {
        if (createResponse.success()) {
            // Any status other than 2 leaves the shop button hidden and companyId unchanged.
            if (createResponse.data.status == 2) {
                companyId = createResponse.data.company_id;
                shopButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openShop(final View view) {
        if (companyId > 0) {
            BusinessShopActivity.start(this, companyId);
        }
    }

    @Override
    public void initData() {
        // Read first so the analytics page name has an id; a VIEW intent then replaces it with the
        // link's id.
        userId = getIntent().getIntExtra("userId", 0);
        AnalyticsTracker.getInstance().trackPageView(this, "问答-专家-" + userId);

        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            final Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    // A missing "id" parameter makes Integer.valueOf throw NumberFormatException
                    // too, so userId keeps the extra's value, normally 0 for a link.
                    userId = Integer.valueOf(uri.getQueryParameter("id"));
                } catch (NumberFormatException e) {
                    Logger.info("invalid id " + uri);
                }
            }
        } else {
            userId = getIntent().getIntExtra("userId", 0);
        }

        requestUrl = "other_user_profile?user_id=" + userId;

        titleView.setText("TA人主页");
        fragments = new ArrayList<>();
        // The post and goods tabs share BusinessPostListFragment and differ only by the "type"
        // argument, 6 here and 5 below.
        Fragment postListFragment = new BusinessPostListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putInt("type", 6);
        bundle.putBoolean("showAdd", true);
        postListFragment.setArguments(bundle);
        fragments = new ArrayList<>();
        Fragment goodsListFragment = new BusinessPostListFragment();
        Bundle goodsBundle = new Bundle();
        goodsBundle.putInt("userId", userId);
        goodsBundle.putInt("type", 5);
        goodsBundle.putBoolean("showAdd", true);
        goodsListFragment.setArguments(goodsBundle);
        Fragment otherNewsFragment = new UserNewsFragment();
        Bundle newsBundle = new Bundle();
        newsBundle.putInt("userId", userId);
        otherNewsFragment.setArguments(newsBundle);

        // The answers and questions tabs share AnswerListFragment; "isQuestion" selects which list
        // each shows.
        Fragment answerListFragment = new AnswerListFragment();
        Bundle answerListBundle = new Bundle();
        answerListBundle.putInt("userId", userId);
        answerListBundle.putBoolean("isQuestion", false);
        answerListFragment.setArguments(answerListBundle);

        Fragment questionListFragment = new AnswerListFragment();
        Bundle questionListBundle = new Bundle();
        questionListBundle.putInt("userId", userId);
        questionListBundle.putBoolean("isQuestion", true);
        questionListFragment.setArguments(questionListBundle);

        // This order must match tabTitles.
        fragments.add(postListFragment);
        fragments.add(goodsListFragment);
        fragments.add(otherNewsFragment);
        fragments.add(answerListFragment);
        fragments.add(questionListFragment);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after userId and requestUrl are set, which the request URL and the zero-id guard
        // depend on.
        reloadData();

        scrollThreshold = DensityUtils.dp2px(this, 50.0F);

        int statusBarHeight = DensityUtils.getStatusBarHeight(SubAnsHisHomePageActivity.this);
        // The toolbar's height grows by the same amount as its top padding, so its content keeps
        // its size below the transparent status bar.
        toolbar.setPadding(0, statusBarHeight - 2, 0, 0);
        toolbar.getLayoutParams().height += (statusBarHeight - 2);
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.view_pager);
        appBarLayout = findViewById(R.id.app_bar_layout);
        tabLayout = findViewById(R.id.tablayout);
        tabLayout.setTabIndicatorWidth(25);
        refreshLayout = findViewById(R.id.refresh_layout);
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.iv_business_page_back);
        shopButton = findViewById(R.id.iv_shop_enter);
        titleView = findViewById(R.id.tv_business_page_nickname);
        avatarView = findViewById(R.id.iv_business_page_user_header);
        nameView = findViewById(R.id.tv_business_page_user_name);
        descriptionView = findViewById(R.id.tv_business_page_user_description);
        expertBadge = findViewById(R.id.tv_business_page_member);
        askView = findViewById(R.id.tv_business_page_ask_hint);
        countView = findViewById(R.id.tv_business_page_num_asked);
    }

    /**
     * Reads the outer fragments list and tabTitles directly, so both must be filled before
     * setAdapter is called.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(final int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return tabTitles[position];
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending shop lookups so their callbacks do not touch views after destruction;
        // the composite rejects new subscriptions after this.
        subscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
