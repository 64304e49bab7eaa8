/*
 * Shows one club's detail page: a header filled from the club-info request, a two-tab pager (feed
 * and members), and a join/leave button. initView must run before initData and initListeners
 * because both use the views it looks up, and initData must run before the app-bar callbacks fire
 * because they reach into the fragments it creates. Each onResume refetches the club info;
 * bindClubInfo then caches it in clubInfo, which the share and join handlers read. Join, leave and
 * info requests are all added to one CompositeSubscription that is unsubscribed in onDestroy.
 */
package com.lanlenix.business.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.club.ClubInfoResult;
import com.lanlenix.model.rxbus.BusinessMyClubChange;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.BlockFragment;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.SmmTabLayout;
import com.umeng.socialize.media.UMImage;

import app.api.ClubApi;
import app.business.search.BusinessFeedFragment;
import app.business.search.ClubMembersFragment;

import rx.Subscription;

import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

public class BusinessClubDetailActivity extends BaseActivity {
    private TextView joinButton;

    private ViewPager viewPager;
    private SmmTabLayout tabLayout;
    private Fragment[] fragments;
    private ClubPagerAdapter pagerAdapter;

    private View collapsibleContent;
    private View expandButton;
    /**
     * Cached result of the last successful info load; stays null until then, which is why share
     * and join check it first.
     */
    private ClubInfoResult.DataBean.ClubInfoBean clubInfo;
    private ImageView logoImage;
    private long clubId;
    private BusinessFeedFragment infoFragment;
    private AppBarLayout appBarLayout;

    /**
     * Last bottom offset pushed to the feed fragment, kept so the layout listener only pushes when
     * the value changes.
     */
    private int contentHeight = 0;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The club id travels as the long extra "id", which initData reads back when the activity is
     * not opened from a VIEW link.
     */
    public static void start(Context context, long clubId) {
        Intent intent = new Intent(context, BusinessClubDetailActivity.class);
        intent.putExtra("id", clubId);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_club_detail);
    }

    @Override
    public void initListeners() {
        joinButton.setOnClickListener(this::onJoinClick);
        findViewById(R.id.button_share).setOnClickListener(this::onShareClick);

        appBarLayout.addOnOffsetChangedListener(this::onOffsetChanged);

        expandButton.setOnClickListener(this::onExpandClick);

        // The 90dp part of the app bar that stays on screen; the rest of its height is treated as
        // content the feed must allow for.
        int minOffset = DensityUtils.dp2px(this, 90);

        appBarLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // Runs on every layout pass. Example: a 800px app bar at a density where
                        // 90dp is 180px gives contentHeight 620. The equality check then skips
                        // later passes with the same height, so setBottomOffset is called only
                        // when the value changes.
                        int height = appBarLayout.getHeight();
                        if (height > 0 && BusinessClubDetailActivity.this.infoFragment != null) {
                            if (BusinessClubDetailActivity.this.contentHeight == height - minOffset) {
                                return;
                            }
                            BusinessClubDetailActivity.this.contentHeight = height - minOffset;
                            Logger.info("height - dp90=" + BusinessClubDetailActivity.this.contentHeight);
                            BusinessClubDetailActivity.this.infoFragment.setBottomOffset(BusinessClubDetailActivity.this.contentHeight);
                        }
                    }
                });
    }

    private void onShareClick(View view) {

        // The poster needs the loaded club data, so a tap before the first successful load does
        // nothing.
        if (clubInfo != null) {
            BlockFragment.clubPosterObservable(this, clubInfo)
                    .subscribe(RxSchedulers.subscriber(this::shareClub));
        }
    }

    /**
     * Receives the poster bitmap built by BlockFragment.clubPosterObservable and shares it with
     * the club id; it relies on clubInfo already being non-null, which onShareClick checks.
     */
    private void shareClub(Bitmap bitmap) {
        ShareHelper.shareWXClubMiniProgram(this, clubInfo.id, new UMImage(this, bitmap), ShareHelper.createShareListener(this));
    }

    /**
     * Forwards the raw app-bar offset to the feed fragment at index 0 on every scroll step, so the
     * feed can adjust its bottom margin as the header collapses.
     */
    private void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        ((BusinessFeedFragment) fragments[0]).setExtraBottomMargin(i);
    }

    @Override
    public void initData() {

        // A VIEW intent carries the id as the "clubid" query parameter of its data URI; any other
        // launch uses the "id" extra, defaulting to 0.
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            clubId = ActivityUtils.getLongParam(getIntent().getData(), "clubid");
        } else {
            clubId = getIntent().getLongExtra("id", 0);
        }

        // Index 0 is the feed and index 1 is the members list; onOffsetChanged and bindClubInfo
        // depend on this order.
        fragments = new Fragment[2];
        infoFragment = new BusinessFeedFragment();
        Bundle bundle = new Bundle();
        // Type 3 with the clubId and showAdd arguments puts the shared feed fragment into its club
        // mode.
        bundle.putInt("type", 3);
        bundle.putLong("clubId", this.clubId);
        bundle.putBoolean("showAdd", true);
        infoFragment.setArguments(bundle);

        fragments[0] = infoFragment;
        Fragment memberFragment = new ClubMembersFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putLong("clubId", clubId);
        memberFragment.setArguments(bundle2);
        fragments[1] = memberFragment;

        pagerAdapter = new ClubPagerAdapter(getSupportFragmentManager());
        // A limit of 2 keeps both pages alive, so the feed fragment stays attached while the
        // members tab is showing.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initView() {

        viewPager = findViewById(R.id.viewpager);
        joinButton = findViewById(R.id.button_3);
        collapsibleContent = findViewById(R.id.collapsible_content);
        expandButton = findViewById(R.id.expand_button);
        appBarLayout = findViewById(R.id.appbar_2);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));


        tabLayout = findViewById(R.id.tabs);

    }

    private void onExpandClick(View view) {
        expandButton.setSelected(!expandButton.isSelected());
        collapsibleContent.setVisibility(
                expandButton.isSelected() ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from onResume, so the header and join state are refetched each time the page returns
     * to the front, including after login.
     */
    public final void loadClubInfo() {
        Subscription subscription = ClubApi.getClubInfo(clubId)
                .subscribe(RxSchedulers.subscriber(this::bindClubInfo));
        subscriptions.add(subscription);
    }

    /**
     * Does nothing when the response is not successful, leaving clubInfo and the header as they
     * were.
     */
    private void bindClubInfo(ClubInfoResult clubInfo) {
        if (clubInfo.success()) {

            this.clubInfo = clubInfo.data.club_info;
            logoImage = findViewById(R.id.imageview_4);

            ImageView avatarImage = findViewById(R.id.imageview_2);
            TextView nameText = findViewById(R.id.name_text);
            TextView introText = findViewById(R.id.introduction);
            TextView category1Text = findViewById(R.id.category1);
            TextView category2Text = findViewById(R.id.category2);
            TextView memberCountText = findViewById(R.id.members);
            // An empty logo leaves both image views untouched instead of handing Glide an empty
            // source.
            if (StringUtils.isNotEmpty(clubInfo.data.club_info.logo)) {
                Glide.with(this).load(clubInfo.data.club_info.logo).into(logoImage);
                Glide.with(this).load(clubInfo.data.club_info.logo).into(avatarImage);
            }
            nameText.setText(clubInfo.data.club_info.name);

            AnalyticsTracker.getInstance().trackScreen(getActivity(), "商友圈-"+clubInfo.data.club_info.name);

            introText.setText(clubInfo.data.club_info.introduction);
            memberCountText.setText(String.valueOf(clubInfo.data.club_info.members_amount));

            // Shows up to two category labels, using list entries 0 and 1 and ignoring any further
            // entries; with a single entry only category1 becomes visible.
            if (ListUtils.isNotEmpty(clubInfo.data.club_info.category_list)) {

                category1Text.setVisibility(View.VISIBLE);
                category1Text.setText(clubInfo.data.club_info.category_list.get(0).name_cn);

                if (clubInfo.data.club_info.category_list.size() > 1) {
                    category2Text.setVisibility(View.VISIBLE);
                    category2Text.setText(clubInfo.data.club_info.category_list.get(1).name_cn);
                }
            }

            if (clubInfo.data.club_info.isAdded()) {
                joinButton.setText("已加入");
                joinButton.setSelected(true);
            } else {
                joinButton.setText("+ 加入");
                joinButton.setSelected(false);


                // A user who has not joined lands on the members tab (index 1) rather than the
                // feed.
                viewPager.setCurrentItem(1);
            }

            // Example: post_amount 12 and members_amount 5 give the titles "信息(12)" and "成员(5)";
            // setupWithViewPager is then called again so the tabs are rebuilt with the new titles.
            pagerAdapter.titles[0] = "信息(" + clubInfo.data.club_info.post_amount + ")";
            pagerAdapter.titles[1] = "成员(" + clubInfo.data.club_info.members_amount + ")";

            tabLayout.setupWithViewPager(viewPager);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadClubInfo();
    }

    /**
     * Checks run in order: not logged in opens login with request code 2, missing club info shows
     * an error toast, and otherwise the current role decides between the leave and join requests.
     */
    private void onJoinClick(View view) {
        if (!SpUtils.isLoggedIn()) {
            LoginActivity.startLoginForResult(this, 2);
            return;
        }

        if (clubInfo == null) {
            ToastUtils.show("获取圈子信息失败");
            return;
        }

        if (clubInfo.isAdded()) {
            Subscription subscription = ClubApi.leaveClub(clubId)
                    .subscribe(RxSchedulers.subscriber(this::onQuitClubResult));
            subscriptions.add(subscription);
        } else {
            Subscription subscription = ClubApi.applyJoinClub(clubId).subscribe(
                    RxSchedulers.subscriber(this::onJoinClubResult));
            subscriptions.add(subscription);
        }

    }

    /**
     * On success it updates user_role on the cached info and the button text and state locally
     * rather than refetching. It then posts BusinessMyClubChange on RxBus so other subscribers can
     * react to the membership change; on failure it shows the server's msg.
     */
    private void onJoinClubResult(BaseEntity result) {
        if (result.success()) {

            clubInfo.user_role = "member";

            ToastUtils.show("加圈成功");
            joinButton.setText("已加入");
            joinButton.setSelected(true);

            RxBus.getDefault().post(new BusinessMyClubChange());
        } else {
            ToastUtils.show(result.msg);
        }

    }

    /**
     * Mirror of onJoinClubResult: it sets the cached role to "guest", resets the button and posts
     * the same RxBus event.
     */
    private void onQuitClubResult(BaseEntity result) {
        if (result.success()) {

            clubInfo.user_role = "guest";

            ToastUtils.show("退圈成功");
            joinButton.setText("+ 加入");
            joinButton.setSelected(false);

            RxBus.getDefault().post(new BusinessMyClubChange());

        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * Serves the two fragments from the outer fragments array, while the titles are held here so
     * bindClubInfo and the update methods can rewrite them in place.
     */
    private class ClubPagerAdapter extends FragmentPagerAdapter {

        private String[] titles = new String[]{"信息", "成员"};

        public ClubPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            // The page count is the title count, so titles and fragments must keep the same length
            // of 2.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Writes the new count both into the adapter's title, so a later setupWithViewPager keeps it,
     * and straight onto the existing tab so it shows without rebuilding the tabs.
     */
    public void updateInfoCount(int infoCount) {
        String str = "信息(" + infoCount + ")";
        pagerAdapter.titles[0] = str;
        tabLayout.getTabAt(0).setText(str);
    }

    public void updateMembersCount(int membersCount) {
        String str = "成员(" + membersCount + ")";
        pagerAdapter.titles[1] = str;

        tabLayout.getTabAt(1).setText(str);
    }
}
