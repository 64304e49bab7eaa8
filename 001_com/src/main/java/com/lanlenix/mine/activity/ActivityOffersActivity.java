/*
 * Shows three offer pages in a ViewPager, driven by a TabLayout whose custom tab views are
 * restyled on selection. initView creates the title bar, the pager, its adapter and the three
 * tabs, and starts on the middle one. initListeners then attaches the tab listener, so it needs
 * initView to have assigned tabLayout first. Tapping the title bar's right icon calls share4,
 * which shares a mini-program card through the UMeng ShareAction.
 */
package com.lanlenix.mine.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.fragment.AppTabFragment;
import com.lanlenix.mine.fragment.CouponListFragment;
import com.lanlenix.mine.fragment.OffersFragment;
import com.lanlenix.utils.BitmapUtils;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.view.other.TitleBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import base.BaseFragmentPagerAdapter;
import tabview.TabViewFactory;

@androidx.annotation.Keep
public class ActivityOffersActivity extends BaseActivity
{
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Static accessor the anonymous tab listener uses to reach the pager; it returns whatever the
     * field holds, which is null until initView runs.
     */
    public static ViewPager getViewPager(ActivityOffersActivity activityOffersActivity) {
        return activityOffersActivity.viewPager;
    }

    private void onShareClick(View view) {
        share4();
    }

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_offers_layout);
    }

    @Override
    public void initListeners() {
        // Selecting a tab bolds its label, shows its indicator and moves the pager to the same
        // index. Unselecting only undoes the styling. Both callbacks expect every tab's custom
        // view to contain relative_three and indicator_tv, as the views built in initView are used
        // here.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) {
                    return;
                } else {
                    TextView textview = tab.getCustomView().findViewById(R.id.relative_three);
                    ((TextView) tab.getCustomView().findViewById(R.id.indicator_tv)).setVisibility(View.VISIBLE);
                    textview.setTypeface(Typeface.DEFAULT_BOLD);
                    textview.setSelected(true);
                    // Tab positions match pager pages one to one because the tabs are added in the
                    // same order that OffersPagerAdapter returns its fragments: 0 offers, 1
                    // services, 2 coupons.
                    ActivityOffersActivity.getViewPager(ActivityOffersActivity.this).setCurrentItem(tab.getPosition());
                    return;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null) {
                    return;
                } else {
                    TextView textview = tab.getCustomView().findViewById(R.id.relative_three);
                    ((TextView) tab.getCustomView().findViewById(R.id.indicator_tv)).setVisibility(View.INVISIBLE);
                    textview.setTypeface(Typeface.DEFAULT);
                    textview.setSelected(false);
                    return;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        new TitleBar(this).setSubtitle("\u6d3b\u52a8\u4f18\u60e0").showRightIcon(R.mipmap.share).setRightClickListener((view) -> {
            onShareClick(view);
        }).showBackButton(true);
        tabLayout = findViewById(R.id.tabs_0872);
        viewPager = findViewById(R.id.view_pager_0f56);
        // An offscreen limit of 3 covers all three pages, so once a fragment is created it is kept
        // while the user switches tabs.
        viewPager.setAdapter(new OffersPagerAdapter(getSupportFragmentManager()));
        viewPager.setOffscreenPageLimit(3);
        // Only the middle tab is created with true, and it is also the tab selected at start.
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabViewFactory.createTabView(this, "\u4f18\u60e0\u9886\u53d6", false)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabViewFactory.createTabView(this, "\u6240\u6709\u670d\u52a1", true)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(TabViewFactory.createTabView(this, "\u6211\u7684\u4f18\u60e0\u5238", false)));
        TabLayout tablayout = tabLayout;
        // Both the tab and the pager are set to index 1, so the highlighted tab and the visible
        // page agree even if the selection listener is not attached yet.
        tablayout.selectTab(tablayout.getTabAt(1));
        viewPager.setCurrentItem(1);
    }

    // 以小程序卡片分享到微信
    public final void share4() {
        // The card carries a web URL, a thumbnail taken from the app icon, a title, a page path
        // inside the mini program and the mini program's user name. It is sent only to
        // SHARE_MEDIA.WEIXIN, and ShareHelper's listener reports the outcome.
        UMMin umweb = new UMMin("https://www.platform.example/");
        umweb.setThumb(new UMImage(getActivity(), BitmapUtils.getIcon(this)));
        umweb.setTitle("\u8fd9\u91cc\u662f\u793a\u4f8b\u5e73\u53f0\u6700\u65b0\u7684\u70ed\u95e8\u4f18\u60e0\uff0c\u9886\u5238\u8d2d\u4e70\u670d\u52a1\u66f4\u5212\u7b97\u54e6\uff5e");
        umweb.setPath("packageActivity/pages/serviceList/serviceList");
        umweb.setUserName("YOUR_MINI_PROGRAM_ID");
        (new ShareAction(getActivity())).withMedia(umweb).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(ShareHelper.createShareListener(this)).share();
    }

    /**
     * Fixed three-page adapter; its count must stay equal to the number of tabs added in initView.
     */
    public class OffersPagerAdapter extends BaseFragmentPagerAdapter
    {

        @Override
        public int getCount()
        {
            return 3;
        }

        @Override
        public Fragment getItem(int i)
        {
            // Each call builds a new fragment. Index 0 and index 1 are matched explicitly, and
            // every other index, including 2, falls through to the coupon list.
            if (i == 0)
            {
                return OffersFragment.newInstance();
            }
            if (i == 1)
            {
                return AppTabFragment.newInstance();
            } else
            {
                return CouponListFragment.newInstance();
            }
        }

        public OffersPagerAdapter(FragmentManager fragmentmanager)
        {
            super(fragmentmanager);
        }
    }

}
