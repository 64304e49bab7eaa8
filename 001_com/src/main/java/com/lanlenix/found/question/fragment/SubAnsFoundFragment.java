/*
 * Builds a question-and-answer discovery screen: a view pager of three child pages with matching
 * tabs, an ad banner, two cover images and a pull-to-refresh wrapper. The banner and each cover
 * come from AdApi.getAdList, called with a placement name and a pending flag that starts true and
 * turns false after the first response. Every successful ad response clears the refresh indicator,
 * and so does the banner's error action. Click, page, offset and refresh handling sit in separate
 * listener classes built with this fragment. onDestroy cancels the shared subscriptions and
 * releases the banner.
 */
package com.lanlenix.found.question.fragment;

import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.f_2;
import com.bumptech.glide.k;
import com.lanlenix.R;
import com.lanlenix.net.api.AdApi;
import com.lanlenix.found.question.fragment.found_fragment.SubAnsFoundInFragment;
import com.lanlenix.found.question.fragment.found_fragment.SubAnsFoundInHotFragment;
import com.lanlenix.model.AdList;
import com.lanlenix.model.other.AdLunboData;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.view.other.AdLunbo;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.view.other.RoundImageView;
import com.lanlenix.view.other.SmmTabLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class SubAnsFoundFragment extends Fragment {
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    RefreshLoadLayout refreshLayout;
    private AdLunbo adBanner;
    private View rootView;
    private SmmTabLayout tabLayout;
    private LinearLayout entryLayoutA, entryLayoutB;
    private TextView entryTitleA, entryTitleB;
    private RoundImageView expertCover, zoneCover;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private AppBarLayout appBar;
    /**
     * Pages in pager order; TabPagerAdapter serves them from this list, and its size sets the page
     * count.
     */
    List<Fragment> fragments;

    /**
     * findViews has to run before initPager, which uses viewPager and tabLayout and starts the
     * three ad loads; listeners are attached afterwards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_answers_found, null);
        findViews();
        initPager();
        setListeners();
        return rootView;
    }

    private void initPager() {
        fragments = new ArrayList<>();
        fragments.add(new SubAnsFoundInHotFragment());

        // The same class serves two pages, told apart only by the type argument, 1 or 2.
        Fragment fragmentExpert = new SubAnsFoundInFragment();
        Bundle bundleExpert = new Bundle();
        bundleExpert.putInt("type", 1);
        fragmentExpert.setArguments(bundleExpert);

        Fragment fragmentFree = new SubAnsFoundInFragment();
        Bundle bundleFree = new Bundle();
        bundleFree.putInt("type", 2);
        fragmentFree.setArguments(bundleFree);


        // Page order is hot, then type 1, then type 2. getPageTitle pairs pages with tabTitles by
        // index.
        fragments.add(fragmentExpert);
        fragments.add(fragmentFree);


        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // A limit of 4 exceeds the three pages, so no page is dropped when it goes off screen.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);


        // Tab texts come from tabTitles by index, the same array getPageTitle reads, so tab n and
        // page n share a title.
        SmmTabLayout.Tab hotTab = tabLayout.newTab();
        hotTab.setText(tabTitles[0]);
        tabLayout.addTab(hotTab);
        SmmTabLayout.Tab expertTab = tabLayout.newTab();
        expertTab.setText(tabTitles[1]);
        tabLayout.addTab(expertTab);
        SmmTabLayout.Tab rewardTab = tabLayout.newTab();
        rewardTab.setText(tabTitles[2]);
        tabLayout.addTab(rewardTab);
        tabLayout.setupWithViewPager(viewPager);
        loadBanner();
        loadExpertCover();
        loadZoneCover();
    }

    /**
     * Holds one title per page. getPageTitle indexes it by page position, so a page added without
     * a title here would throw ArrayIndexOutOfBoundsException.
     */
    private String[] tabTitles = new String[]{"热门推荐", "专家问答", "悬赏问答"};


    /**
     * Passes bannerPending, which stays true only until the first banner response arrives. Each ad
     * becomes an AdLunboData built from its id, pic_url, name and link_value. On error only the
     * refresh indicator is cleared, so the banner keeps whatever it showed before.
     */
    final void loadBanner() {
        subscriptions.add(AdApi.getAdList("有色问答", bannerPending)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Action1<AdList>() {
                    @Override
                    public void call(AdList response) {
                        bannerPending = false;
                        refreshLayout.setRefreshing(false);

                        List<AdLunboData> imagesList = new ArrayList<>();

                        if (response != null) {
                            for (int i = 0; i < response.data.size(); i++) {
                                AdList.Ad ad = response.data.get(i);
                                AdLunboData deviceLunbo = new AdLunboData(ad.id, ad.pic_url, ad.name, ad.link_value);
                                imagesList.add(deviceLunbo);
                            }
                            // With a single image the banner stops cycling on its own. With more
                            // images cycling is turned back on.
                            if(imagesList.size() == 1){
                                adBanner.setRunBySelf(false);
                            } else {
                                adBanner.setRunBySelf(true);
                            }
                            adBanner.setImagesInfo(imagesList);

                            // 0 ads hide the banner, 1 ad shows it without cycling, and 3 ads show
                            // it cycling.
                            if (imagesList.size() > 0) {
                                adBanner.setVisibility(View.VISIBLE);
                            } else {
                                adBanner.setVisibility(View.GONE);
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        refreshLayout.setRefreshing(false);
                    }
                }));
    }

    /**
     * Uses only the first ad's pic_url, for zoneCover. No error action is passed here, so on this
     * path only a successful response clears the refresh indicator.
     */
    final void loadZoneCover() {
        subscriptions.add(AdApi.getAdList("有色问答专区封面", zoneCoverPending)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(new Action1<AdList>() {
                    @Override
                    public void call(AdList response) {
                        zoneCoverPending = false;
                        refreshLayout.setRefreshing(false);
                        if (response != null && response.data != null && response.data.size() > 0) {

                            f_2 stringRequestBuilder = k.a(getActivity()).a(response.data.get(0).pic_url);
                            stringRequestBuilder.a_9(R.mipmap.film_default_bg);
                            stringRequestBuilder.c_5();
                            stringRequestBuilder.a(zoneCover);
                        }
                    }
                })));
    }

    /**
     * Each of the three flags starts true, is passed to AdApi.getAdList for its own placement, and
     * becomes false once that placement has answered.
     */
    private boolean zoneCoverPending = true;

    private boolean expertCoverPending = true;

    private boolean bannerPending = true;

    /**
     * Same flow as loadZoneCover, but with the expert placement name, expertCoverPending, and
     * expertCover as the target.
     */
    final void loadExpertCover() {
        subscriptions.add(AdApi.getAdList("有色问答专家封面", expertCoverPending)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(new Action1<AdList>() {
                    @Override
                    public void call(AdList response) {
                        expertCoverPending = false;
                        refreshLayout.setRefreshing(false);
                        if (response != null && response.data != null && response.data.size() > 0) {

                            f_2 stringRequestBuilder = k.a(getActivity()).a(response.data.get(0).pic_url);
                            stringRequestBuilder.a_9(R.mipmap.film_default_bg);
                            stringRequestBuilder.c_5();
                            stringRequestBuilder.a(expertCover);
                        }
                    }
                })));
    }


    private void findViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        adBanner = (AdLunbo) rootView.findViewById(R.id.adBanner);
        refreshLayout = (RefreshLoadLayout) rootView.findViewById(R.id.refreshLayout);
        appBar = (AppBarLayout) rootView.findViewById(R.id.appBar);
        tabLayout = (SmmTabLayout) rootView.findViewById(R.id.tabLayout);
        // The indicator width is fixed at 25 here, before initPager adds the tabs.
        tabLayout.setTabIndicatorWidth(25);
        entryLayoutA = (LinearLayout) rootView.findViewById(R.id.answerEntryLayoutA);
        entryLayoutB = (LinearLayout) rootView.findViewById(R.id.answerEntryLayoutB);
        entryTitleA = (TextView) rootView.findViewById(R.id.answerEntryTitleA);
        entryTitleB = (TextView) rootView.findViewById(R.id.answerEntryTitleB);
        expertCover = (RoundImageView) rootView.findViewById(R.id.expertCover);
        zoneCover = (RoundImageView) rootView.findViewById(R.id.zoneCover);
    }


    /**
     * Each listener is its own class given this fragment; the handling for banner taps, page
     * changes, app-bar offsets, refresh and the two entry areas lives in those classes.
     */
    private void setListeners() {

        adBanner.setOnItemClickListener(new BannerItemClickListener(this));

        viewPager.a(new FoundPageChangeListener(this));

        appBar.a(new AppBarOffsetListener(this));
        refreshLayout.setOnRefreshListener(new FoundRefreshListener(this));
        entryLayoutA.setOnClickListener(new EntryAClickListener(this));
        entryLayoutB.setOnClickListener(new EntryBClickListener(this));

    }

    /**
     * Serves the outer fragments list and tabTitles. It is given the child fragment manager, so
     * the pages are children of this fragment.
     */
    private class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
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

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
        // adBanner is null if onCreateView never ran, so release is called only when the banner
        // exists.
        if (adBanner != null)
            adBanner.release();
        subscriptions.unsubscribe();
    }
}
