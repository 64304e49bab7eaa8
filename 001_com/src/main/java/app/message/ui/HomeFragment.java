/*
 * Builds the home screen: an ad banner, two cover images that open expert and zone screens, and a
 * three-page tab pager of question lists. Three ad positions are fetched through AdApi, subscribed
 * on the io scheduler and delivered on the main thread. Each subscription goes into one
 * CompositeSubscription, which onDestroy releases. Pull-to-refresh reloads every child page and
 * all three ad positions. It is enabled only while the app bar is fully expanded, so it does not
 * fight with scrolling of the collapsed header.
 */
package app.message.ui;

import com.lanlenix.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.lanlenix.found.question.activity.SubAnsExpertActivity;
import com.lanlenix.found.question.activity.SubAnsZhuanquShowActivity;
import com.lanlenix.model.AdList;
import com.lanlenix.model.other.AdLunboData;
import com.lanlenix.utils.AdJumpUtils;
import com.lanlenix.utils.LinkUtils;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.view.other.RoundImageView;
import com.lanlenix.view.other.SmmLunbo;
import com.lanlenix.view.other.SmmTabLayout;

import java.util.ArrayList;
import java.util.List;

import api.AdApi;
import app.question.fragment.HotQuestionFragment;
import app.question.fragment.SubAnswerListFragment;
import com.lanlenix.utils.RxSchedulers;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class HomeFragment extends Fragment {

    public View rootView;
    public ViewPager viewPager;
    public SmmLunbo banner;
    public RefreshLoadLayout refreshLayout;
    public List<Fragment> fragments;
    public TabPagerAdapter pagerAdapter;
    public SmmTabLayout tabLayout;
    /**
     * getPageTitle reads this array by pager position, so its order and length must match the
     * fragments list built in setupTabs; a fourth page without a fourth title would throw
     * ArrayIndexOutOfBoundsException.
     */
    public String[] tabTitles = {
            "热门推荐",
            "专家问答",
            "悬赏问答"};
    public LinearLayout expertEntry;
    public LinearLayout zhuanquEntry;
    public TextView expertLabel;
    public TextView bountyLabel;
    public RoundImageView expertCover;
    public RoundImageView zhuanquCover;
    /**
     * Collects every ad subscription from loadAds and both cover loaders so that onDestroy can
     * release them together; refreshes keep adding to it.
     */
    public CompositeSubscription disposables = new CompositeSubscription();
    public AppBarLayout appBar;
    /**
     * These three flags start true and are passed as the second argument of each
     * fetchAdPositionCached call. Each success handler sets its own flag to false, so later loads
     * pass false.
     */
    public boolean expertCoverLoading = true;
    public boolean zhuanquCoverLoading = true;
    public boolean adsLoading = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, null);
        // The order matters: setupTabs and setupListeners use the views that bindViews looks up,
        // and would hit null fields if run first.
        bindViews();
        setupTabs();
        setupListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
        if (banner != null) {
            banner.removeCallbacksAndMessages();
        }
        disposables.unsubscribe();
    }

    public final void bindViews() {
        viewPager = rootView.findViewById(R.id.vp);
        banner = rootView.findViewById(R.id.banner);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        appBar = rootView.findViewById(R.id.app_bar);
        tabLayout = rootView.findViewById(R.id.tab);
        tabLayout.setTabIndicatorWidth(25);
        expertEntry = rootView.findViewById(R.id.ll_expert_entry);
        zhuanquEntry = rootView.findViewById(R.id.ll_zhuange_entry);
        expertLabel = rootView.findViewById(R.id.tv_expert_label);
        bountyLabel = rootView.findViewById(R.id.tv_zhuange_label);
        expertCover = rootView.findViewById(R.id.iv_expert_cover);
        zhuanquCover = rootView.findViewById(R.id.iv_zhuange_cover);
    }

    public final void setupTabs() {
        // Page order here is tab order: index 0 is the hot list, 1 the expert list, 2 the bounty
        // list, matching tabTitles.
        fragments = new ArrayList<>();
        fragments.add(new HotQuestionFragment());
        Fragment expertFragment = new SubAnswerListFragment();
        Bundle expertArgs = new Bundle();
        // Both list pages are the same class; only the "type" argument tells them apart, 1 for the
        // expert page and 2 for the bounty page.
        expertArgs.putInt("type", 1);
        expertFragment.setArguments(expertArgs);
        Fragment bountyFragment = new SubAnswerListFragment();
        Bundle bountyArgs = new Bundle();
        bountyArgs.putInt("type", 2);
        bountyFragment.setArguments(bountyArgs);
        fragments.add(expertFragment);
        fragments.add(bountyFragment);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // A limit of 4 exceeds the three pages, so no page is ever dropped while its neighbours
        // are shown, and the refresh loop can reach each page.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.addTab(tabLayout.newTab().setText("热门推荐"));
        tabLayout.addTab(tabLayout.newTab().setText("专家问答"));
        tabLayout.addTab(tabLayout.newTab().setText("悬赏问答"));
        tabLayout.setupWithViewPager(viewPager);
        // The first ad and cover loads start here, once the pager is attached, so refreshLayout
        // and banner already exist when the callbacks arrive.
        loadAds();
        loadExpertCover();
        loadZhuanquCover();
    }

    public final void loadZhuanquCover() {
        Subscription subscription = AdApi.fetchAdPositionCached("有色问答专区封面", zhuanquCoverLoading)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                        RxSchedulers.subscriber(this::onZhuanquCoverLoaded));
        disposables.add(subscription);
    }

    private void onZhuanquCoverLoaded(AdList adList) {
        // The spinner stops as soon as any one of the three ad callbacks runs, not after all of
        // them finish.
        zhuanquCoverLoading = false;
        refreshLayout.setRefreshing(false);
        // Only the first ad's picture is used. An empty or missing list leaves the current image
        // as it is.
        if (adList != null && adList.data != null && adList.data.size() > 0) {
            Glide.with(getActivity())
                    .load(adList.data.get(0).pic_url)
                    .error(R.drawable.glide_default)
                    .centerCrop()
                    .into(zhuanquCover);
        }
    }

    public final void loadExpertCover() {
        Subscription subscription = AdApi.fetchAdPositionCached("有色问答专家封面", expertCoverLoading)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                        RxSchedulers.subscriber(this::onExpertCoverLoaded));
        disposables.add(subscription);
    }

    private void onExpertCoverLoaded(AdList adList) {
        expertCoverLoading = false;
        refreshLayout.setRefreshing(false);
        if (adList != null && adList.data != null && adList.data.size() > 0) {
            Glide.with(getActivity())
                    .load(adList.data.get(0).pic_url)
                    .error(R.drawable.glide_default)
                    .centerCrop()
                    .into(expertCover);
        }
    }

    public final void setupListeners() {
        banner.setOnItemClickListener(new SmmLunbo.ItemClickListener() {
            @Override
            public void onItemClick(View view, AdLunboData link) {
                // A null entry is ignored, and the ad opens only when LinkUtils accepts its link
                // URL.
                if (link == null) return;
                if (LinkUtils.isValid(link.getLink_url())) {
                    AdJumpUtils.openAd(getActivity(), link);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The AppBarLayout offset is 0 when fully expanded and negative while collapsing,
                // for example -120 part way. Only 0 or above turns pull-to-refresh on.
                if (i >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each page is matched by its class, so a new page type added to fragments is
                // skipped here unless it gets its own branch.
                for (int i = 0; i < fragments.size(); i++) {
                    if (fragments.get(i) instanceof SubAnswerListFragment) {
                        ((SubAnswerListFragment) fragments.get(i)).reload();
                    } else if (fragments.get(i) instanceof HotQuestionFragment) {
                        ((HotQuestionFragment) fragments.get(i)).reload();
                    }
                }
                // After the child pages, the three ad positions reload with their current flags;
                // whichever callback comes back first clears the spinner.
                loadAds();
                loadExpertCover();
                loadZhuanquCover();
            }
        });
        expertEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubAnsExpertActivity.start(getActivity());
            }
        });
        zhuanquEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubAnsZhuanquShowActivity.start(getActivity());
            }
        });
    }

    public final void loadAds() {
        // Unlike the cover loaders, this subscribes with a separate error handler, so a failure
        // still stops the refresh spinner.
        Subscription subscription = AdApi.fetchAdPositionCached("有色问答", adsLoading)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::onAdsLoaded, this::onAdsError);
        disposables.add(subscription);
    }

    private void onAdsLoaded(AdList adList) {
        adsLoading = false;
        refreshLayout.setRefreshing(false);
        List<AdLunboData> data = new ArrayList<>();
        if (adList != null) {
            // Each ad becomes one banner entry, in order. is_app_popup of 1 maps to true, anything
            // else to false. A reply with no ad list counts as an empty one.
            for (int i = 0; adList.data != null && i < adList.data.size(); i++) {
                AdList.Ad ad = adList.data.get(i);
                AdLunboData lunboData = new AdLunboData(ad.id
                        , ad.pic_url
                        , ad.name
                        , ad.link_value
                        , ad.contact_phone
                        , ad.is_app_popup == 1
                        , ad.popup_title
                        , ad.popup_description
                        , ad.more_info_url
                        , ad.wechat_support_url
                        , ad.customer_service_phone);
                data.add(lunboData);
            }
            // A single image does not rotate on its own; more images do.
            banner.setRunBySelf(data.size() != 1);
            // An empty list is still passed on, so old images are replaced before the banner is
            // hidden. A null reply skips all of this and leaves the banner unchanged.
            banner.setImagesInfo(data);
            if(data.size() > 0) {
                banner.setVisibility(View.VISIBLE);
            }else{
                banner.setVisibility(View.GONE);
            }
        }
    }

    private void onAdsError(Throwable throwable) {
        // A failure leaves adsLoading as it was, so after an error at start the next load still
        // passes true.
        refreshLayout.setRefreshing(false);
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from tabTitles by position, not from the fragments themselves.
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
