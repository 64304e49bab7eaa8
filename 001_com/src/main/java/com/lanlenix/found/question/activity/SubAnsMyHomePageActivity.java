/*
 * Shows the signed-in user's own profile page: a collapsing header with avatar, name, description,
 * question and answer counts and expert status, above five tabbed lists of posts, products,
 * articles, answers and questions. initView binds the views, initData builds the fragment list and
 * pager and calls loadProfile, and initListeners wires scrolling, pull-to-refresh and button
 * clicks. loadProfile starts two independent requests. The profile result goes through
 * applyProfile, which stores userBean for the avatar and expert buttons. A user-info lookup
 * chained into a shop lookup ends in applyShopInfo, which sets companyId for openShop. Opening
 * settings sets needRefreshOnResume, so onResume then reloads the profile or closes the page.
 */
package com.lanlenix.found.question.activity;

import com.lanlenix.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.activity.BusinessShopActivity;
import com.lanlenix.mall.activity.SinglePhotoActivity;
import com.lanlenix.mine.activity.my.SettingActivity;
import com.lanlenix.model.club.BusinessShopInfoResult;
import com.lanlenix.model.club.BusinessUserInfoOldResult;
import com.lanlenix.model.found.question.SubAnsOtherHomePagerBean;
import com.lanlenix.model.found.question.SubAnsUserBean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.view.other.CircleImageView;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.view.other.SmmTabLayout;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

import app.message.ui.UserNewsFragment;
import app.message.ui.AnswerListFragment;

import app.api.ResponseCallback;
import app.api.QuestionApi;

import app.api.ClubApi;

import app.business.list.BusinessPostListFragment;

import com.lanlenix.utils.RxSchedulers;

import rx.Observable;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

public class SubAnsMyHomePageActivity extends BaseActivity {
    public ImageView backButton,shopButton;
    public RefreshLoadLayout refreshLayout;
    public AppBarLayout appBarLayout;
    public SmmTabLayout tabLayout;
    public ViewPager viewPager;
    public Toolbar toolbar;
    public TextView titleText;
    public TextView nameText, descriptionText, goodAtText, countText, expertButton,settingButton;
    public CircleImageView avatarImage;
    public List<Fragment> fragments;
    public HomePagerAdapter pagerAdapter;
    /**
     * companyId stays 0 until applyShopInfo accepts a shop, and openShop does nothing while it is
     * 0.
     */
    public int userId,companyId;
    /**
     * Stays null until the first successful profile response, so the avatar and expert clicks are
     * ignored until then.
     */
    public SubAnsUserBean userBean = null;
    /**
     * Set when the settings screen is opened and cleared by the next onResume, so only a return
     * from settings triggers the reload-or-finish check.
     */
    public boolean needRefreshOnResume = false;
    public String pageKey = "my_user_profile";

    /**
     * Read by HomePagerAdapter.getPageTitle at the same index as fragments, so its five entries
     * must keep the same order and count as the fragment list built in initData.
     */
    public String[] tabTitles = {"我的帖子", "我的商品", "我的文章","我的回答","我的提问"};

    @Override
    public void preInit(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        DensityUtils.setTransparentStatusBar(getWindow());
        setContentView(R.layout.sub_ans_activity_myhomepager);
    }

    @Override
    public void initListeners() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The alpha grows linearly with collapse. With offsetThreshold 150 px and a bar at
                // y = -85, offset is 75 and alpha is 75 / 150 * 255 = 127.5, cast to 127. Offsets
                // up to 0.5 px leave the toolbar fully transparent.
                float offset = Math.abs(appBarLayout.getY())-10;
                if(offset<=offsetThreshold){
                    if (offset > 0.5f) {
                        float ff = offset/offsetThreshold*255;
                        toolbar.setBackgroundColor(Color.argb((int) ff, 3, 163, 255));
                    } else {
                        toolbar.setBackgroundColor(0x00000000);
                    }
                }else{
                    // Past the threshold the same blue is drawn fully opaque, matching the 255 end
                    // of the fade above.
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
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only answer and article lists are refreshed here. The loop stops at the first
                // null entry, so later fragments are then skipped too.
                for (int i = 0; i < fragments.size() ; i++) {
                    if(fragments.get(i)==null) return;
                    if(fragments.get(i) instanceof AnswerListFragment){
                        ((AnswerListFragment) fragments.get(i)).refresh();
                    }else if(fragments.get(i) instanceof UserNewsFragment) {
                        ((UserNewsFragment) fragments.get(i)).refresh();
                    }
                }

            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // i is 0 when the app bar is fully expanded and negative while it collapses, so
                // pull-to-refresh is enabled only when the header is fully shown.
                if(i>=0){
                    refreshLayout.setEnabled(true);
                }else {
                    refreshLayout.setEnabled(false);
                }
                // Each post or product list receives the current collapse offset.
                for (Fragment f : fragments){
                    if(f instanceof BusinessPostListFragment){
                        ((BusinessPostListFragment) f).setExtraOffset(i);
                    }
                }
            }
        });

        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userBean==null)return;
                SinglePhotoActivity.launch(SubAnsMyHomePageActivity.this,"个人头像",userBean.avatar);
            }
        });
        expertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userBean!=null) {
                    // Statuses 0 and 3 open the expert screen with 0, while 1 and 2 pass the
                    // status itself. Any other value does nothing.
                    switch (userBean.expert_review_status) {
                        case 0:
                            SubAnsZuanjiaActivity.launch(SubAnsMyHomePageActivity.this, 0);
                            break;
                        case 3:
                            SubAnsZuanjiaActivity.launch(SubAnsMyHomePageActivity.this, 0);
                            break;
                        case 1:
                            SubAnsZuanjiaActivity.launch(SubAnsMyHomePageActivity.this, userBean.expert_review_status);
                            break;
                        case 2:
                            SubAnsZuanjiaActivity.launch(SubAnsMyHomePageActivity.this, userBean.expert_review_status);
                            break;
                    }
                }
            }
        });
        shopButton.setOnClickListener(v -> openShop(v));
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flagged before leaving, so onResume can react to whatever changed in settings.
                needRefreshOnResume = true;
                ActivityUtils.startActivity(SubAnsMyHomePageActivity.this, SettingActivity.class);
            }
        });
    }

    /**
     * Ignores a null response or null data, leaving the previous header in place. The expert
     * button gets the disabled background only for status 2, and other status values keep the
     * previous text and background.
     */
    public final void applyProfile(SubAnsOtherHomePagerBean sub) {
        if(sub == null||sub.data==null)return;
        userBean  = sub.data;
        nameText.setText(sub.data.name);
        descriptionText.setText(sub.data.description);
        switch (sub.data.expert_review_status) {
            case 0:
                expertButton.setBackgroundResource(R.drawable.sub_ans_bg_enable);
                expertButton.setText("申请专家");
                break;
            case 3:
                expertButton.setBackgroundResource(R.drawable.sub_ans_bg_enable);
                expertButton.setText("申请失败");
                break;
            case 1:
                expertButton.setBackgroundResource(R.drawable.sub_ans_bg_enable);
                expertButton.setText("审核中");
                break;
            case 2:
                expertButton.setBackgroundResource(R.drawable.sub_ans_bg_disable);
                expertButton.setText("问答专家");
                break;
        }

        // Counts pick the label. Both zero hides the text but keeps its space. With 2 questions
        // and 0 answers it reads "2问". With 2 and 5 it reads "2问 · 5回答".
        if (sub.data.question_count + sub.data.answer_count == 0) {
            countText.setVisibility(View.INVISIBLE);
        } else if (sub.data.question_count == 0) {
            countText.setVisibility(View.VISIBLE);
            countText.setText(sub.data.answer_count + "回答");
        } else if (sub.data.answer_count == 0) {
            countText.setVisibility(View.VISIBLE);
            countText.setText(sub.data.question_count + "问");
        } else {
            countText.setVisibility(View.VISIBLE);
            countText.setText(sub.data.question_count + "问 · " + sub.data.answer_count + "回答");
        }
        goodAtText.setText(sub.data.good_at);
        // Appending "" to good_at turns a null into the text "null", so the line is hidden only
        // when good_at is exactly the empty string.
        if ((sub.data.good_at + "").equals("")) {
            goodAtText.setVisibility(View.GONE);
        } else {
            goodAtText.setVisibility(View.VISIBLE);
        }
        // The description already set above is replaced by a placeholder only for an empty string.
        // A null description is not replaced.
        if ("".equals(sub.data.description)) {
            descriptionText.setText("暂无介绍");
        }
        Glide.with(SubAnsMyHomePageActivity.this).load(sub.data.avatar).placeholder(R.drawable.sub_ans_user_default_avatar).centerCrop().into(avatarImage);
    }

    /**
     * Remains 0 until initData converts 50 dp to pixels. The first toolbar listener divides by it.
     */
    public float offsetThreshold = 0;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public final void loadProfile() {
        // userId is 0 before initData reads it, and no request is made then.
        if (userId == 0) return;
        QuestionApi.myUserProfile(
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        SubAnsOtherHomePagerBean sub = (SubAnsOtherHomePagerBean) object;
                        applyProfile(sub);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Logger.info("error " + error.getMessage());
                    }
                }, null);
        // Looks up user info and, only when fetchShopInfo returns a shop request, delivers the
        // shop result to applyShopInfo. An empty Observable ends the chain without calling it.
        ClubApi.getUserInfoOld(0)
                .flatMap(SubAnsMyHomePageActivity::fetchShopInfo)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(this::applyShopInfo));
    }
    /**
     * The shop is requested only when the user lookup succeeded and has a user_info with a
     * positive company_id. Otherwise Observable.empty() is returned, and no shop request is made.
     */
    public static Observable fetchShopInfo(BusinessUserInfoOldResult userResult) {
        if (userResult.success()
                && userResult.data.user_info != null
                && userResult.data.user_info.company_id > 0) {
            return ClubApi.getVipCompanyInfo(userResult.data.user_info.company_id);
        } else {
            return Observable.empty();
        }
    }
    private void applyShopInfo(BusinessShopInfoResult shopResult) {
        // Only a successful result with status 2 records the company and shows the shop button.
        // Other results leave companyId and the button as they were.
        if(shopResult.success()&&shopResult.data.status==2){
            companyId = shopResult.data.company_id;
            shopButton.setVisibility(View.VISIBLE);
        }
    }
    public void setRefreshing(boolean load) {
        // Guards against calls made before initView has found the refresh layout.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(load);
        }
    }

    private void openShop(View shop) {
        if (companyId > 0) {
            BusinessShopActivity.start(this, companyId);
        }
    }
    @Override
    public void initData() {
        // Collapse distance over which the toolbar fades from transparent to opaque.
        offsetThreshold = DensityUtils.dp2px(this,50f);
        AnalyticsTracker.getInstance().onEvent(this,"问答-专家-"+ UserInfoManager.INS().getUserId());
        // Both fragment arguments and loadProfile depend on this id.
        userId = UserInfoManager.INS().getUserId();
        titleText.setText("我的主页");

        fragments = new ArrayList<>();


        fragments = new ArrayList<>();
        Fragment postsFragment = new BusinessPostListFragment();
        Bundle postsArgs = new Bundle();
        postsArgs.putInt("userId", userId);
        // The two post-list tabs differ by type (6 here, 5 for products) and by the showEdit flag.
        postsArgs.putInt("type", 6);
        postsArgs.putBoolean("showAdd", true);
        postsFragment.setArguments(postsArgs);



        fragments = new ArrayList<>();
        Fragment productsFragment = new BusinessPostListFragment();
        Bundle productsArgs = new Bundle();
        productsArgs.putInt("userId", userId);
        productsArgs.putInt("type", 5);
        productsArgs.putBoolean("showEdit", true);
        productsArgs.putBoolean("showAdd", true);
        productsFragment.setArguments(productsArgs);

        Fragment articlesFragment = new UserNewsFragment();
        Bundle articlesArgs = new Bundle();
        articlesArgs.putInt("userId", userId);
        articlesFragment.setArguments(articlesArgs);

        Fragment questionsFragment = new AnswerListFragment();
        Bundle questionsArgs = new Bundle();
        questionsArgs.putBoolean("isQuestion", true);
        questionsFragment.setArguments(questionsArgs);

        Fragment answersFragment = new AnswerListFragment();
        Bundle answersArgs = new Bundle();
        answersArgs.putBoolean("isQuestion", false);
        answersFragment.setArguments(answersArgs);
        // Order must match tabTitles: answersFragment (isQuestion false) goes under "我的回答" and
        // questionsFragment (isQuestion true) under "我的提问".
        fragments.add(postsFragment);
        fragments.add(productsFragment);
        fragments.add(articlesFragment);
        fragments.add(answersFragment);
        fragments.add(questionsFragment);



        // HomePagerAdapter reads the fields fragments and tabTitles, so fragments must be filled
        // before the adapter is attached.
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.addTab(tabLayout.newTab().setText("我的文章"));
        tabLayout.addTab(tabLayout.newTab().setText("我的回答"));

        tabLayout.addTab(tabLayout.newTab().setText("我的提问"));

        // Connects the tab strip to the pager so tab selection and page swipes follow each other.
        tabLayout.setupWithViewPager(viewPager);

        loadProfile();
        // Extends the toolbar under the transparent status bar set in initPreferences. With a 72
        // px status bar, h becomes 70, which is added both as top padding and to the toolbar
        // height.
        int h = DensityUtils.getStatusBarHeight(this);
        h-=2;
        toolbar.setPadding(0,h,0,0);
        toolbar.getLayoutParams().height += h;
    }

    @Override
    public void initView() {
        AnalyticsTracker.getInstance().onEvent(this,"问答-我的主页");
        viewPager =  findViewById(R.id.vp_pager);
        appBarLayout = findViewById(R.id.app_bar_layout);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabIndicatorWidth(25);
        refreshLayout = findViewById(R.id.home_pager_swipe_refresh_panda);
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.other_iv_answer_back);
        shopButton = findViewById(R.id.home_pager_toolbar_button_store);
        titleText = findViewById(R.id.other_tv_center_title_answer);
        avatarImage = findViewById(R.id.other_iv_head_portrait_answer);
        nameText = findViewById(R.id.other_tv_user_name_answer);
        expertButton = findViewById(R.id.other_tv_user_grade_answer);
        descriptionText = findViewById(R.id.other_tv_answer_expert_description);
        countText = findViewById(R.id.other_tv_question_answer_count);
        goodAtText = findViewById(R.id.other_tv_category_answer);
        settingButton = findViewById(R.id.other_user_setting);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases any subscriptions held in the composite when the page is destroyed.
        subscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after a visit to settings. The profile is reloaded while SpUtils.isLoggedIn()
        // is true, otherwise the page closes.
        if (needRefreshOnResume) {
            needRefreshOnResume = false;
            if (SpUtils.isLoggedIn()) {
                loadProfile();
            } else {
                finish();
            }
        }
    }

    /**
     * Launches the page with no extras. The user id comes from UserInfoManager in initData.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SubAnsMyHomePageActivity.class);
        context.startActivity(intent);
    }

    /**
     * Inner class that reads the outer fragments list and tabTitles array directly, so page count
     * follows fragments.size() and each title uses the same index.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

}
