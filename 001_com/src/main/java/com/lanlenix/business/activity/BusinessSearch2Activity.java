/*
 * Runs a five-tab keyword search over a ViewPager and, above it, a list of recommended contacts
 * that is shown only while no search has been made. initView builds the views and the card list,
 * initListeners wires the search button and keyboard action, and initData creates the tab
 * fragments and the pager adapter. For a logged-in user, initData also fetches the user's
 * membership info and the recommendations. doSearch hides the recommendation list and pushes the
 * keyword into every tab fragment. The update*Count methods relabel one tab and the combined first
 * tab with result counts, then forward the data to the first tab's fragment; all subscriptions sit
 * in disposables until onDestroy.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api.ClubApi;
import app.business.search.BaseTagFragment;
import app.business.search.BusinessSearchFragment;
import app.business.search.CompanySearchResultFragment;
import app.business.search.BusinessCardSearchFragment;
import app.business.search.KeywordSearchFragment;
import app.business.search.SearchPostFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.adapter.BusinessSearchCardAdapter;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.club.AddressBookResult;
import com.lanlenix.model.club.BusinessSearchCardResult;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.PostListResult;
import com.lanlenix.model.club.PotentialCustomersResult;
import com.lanlenix.model.club.SearchCompanyResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.view.other.SmmTabLayout;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.List;

import decoration.DividerDecoration;
import rx.Subscription;
import com.lanlenix.utils.RxSchedulers;
import activity.result.ActivityResultHelper;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

public class BusinessSearch2Activity extends BaseActivity {
    public View footerView;
    public TabPagerAdapter tabAdapter;
    public BusinessSearchFragment userTabFragment;
    public BusinessSearchCardAdapter cardAdapter;
    public BaseTagFragment[] tabFragments;//0：综合，1：名片，2：公司，3：公开名片的人，4：找商机
    /**
     * Holds the counts of tabs 1 to 4 at slot index - 1, and tab 0 shows their sum: counts 3, 0, 5
     * and 2 label tab 0 as "综合（10）".
     */
    public int[] tabCounts = new int[4];

    public RecyclerView recyclerView;
    public EditText searchInput;
    public SmmTabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Collects every request subscription made here so onDestroy can cancel them together.
     */
    public CompositeSubscription disposables = new CompositeSubscription();
    public static void start(Context context) {
        Intent intent = new Intent(context, BusinessSearch2Activity.class);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle extras) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_search2);
    }

    @Override
    public void initListeners() {
        // searchInput is assigned in initView, so that must already have run or this line throws.
        findViewById(R.id.btn_search).setOnClickListener(this::onSearchClick);
        searchInput.setOnEditorActionListener(this::onEditorAction);

    }

    /**
     * word must be non-null because its length positions the cursor at the end of the text; null
     * slots in tabFragments are skipped.
     */
    public void applySearch(String word) {
        this.searchInput.setText(word);
        this.searchInput.setSelection(word.length());
        for (BaseTagFragment fragment : tabFragments) {
            if (fragment != null) {
                fragment.setKeyword(word);
            }
        }
    }

    public void updateAddressBookCount(AddressBookResult.DataBean data) {
        // A null result still updates the label, with a count of 0; tab 1 is the "名片" tab.
        tabAdapter.updateTabCount(1, data == null ? 0 : data.count);
        if (this.userTabFragment != null) {
            this.userTabFragment.showAddressBookCards(data);
        }
    }

    public void updateBusinessCardCount(BusinessSearchCardResult.DataBean data) {
        tabAdapter.updateTabCount(3, data == null ? 0 : data.count);
        if (this.userTabFragment != null) {
            this.userTabFragment.showPublicCards(data);
        }
    }

    public void updateCompanyCount(SearchCompanyResult.DataBean data) {
        tabAdapter.updateTabCount(2, data == null ? 0 : data.count);
        if (this.userTabFragment != null) {
            this.userTabFragment.showCompanyCards(data);
        }
    }

    public void updatePostCount(PostListResult.DataBean data) {
        tabAdapter.updateTabCount(4, data == null ? 0 : data.count);
        if (this.userTabFragment != null) {
            this.userTabFragment.showPostCards(data);
        }
    }

    /**
     * index must be a tab position from 0 to 4, since getTabAt returns no tab otherwise.
     */
    public void selectTab(int index) {
        if (tabLayout != null) {
            tabLayout.getTabAt(index).select();
        }
    }

    @Override
    public void initData() {
        // Slot 0 is also kept in userTabFragment so the count updates can pass their data to it.
        tabFragments = new BaseTagFragment[5];
        userTabFragment = new BusinessSearchFragment();
        tabFragments[0] = userTabFragment;
        tabFragments[1] = new KeywordSearchFragment();
        tabFragments[2] = new CompanySearchResultFragment();
        tabFragments[3] = BusinessCardSearchFragment.newInstance();
        tabFragments[4] = SearchPostFragment.newInstance();
        // Used by onCardChildClick to open the card-exchange screen and receive its result.
        helper = new ActivityResultHelper(this);

        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        // With five pages, keeping four off screen retains every page, so each fragment stays
        // alive to receive keyword changes.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setTabIndicatorWidth(30);
        tabLayout.setupWithViewPager(viewPager);

        // Guests get neither the membership check nor recommendations, so the list keeps only its
        // header and stays hidden.
        if (SpUtils.isLoggedIn()) {
            // This request and loadPotentialCustomers are not chained, so showPotentialCustomers
            // uses whatever isNonVip holds when its response arrives.
            Subscription result = BusinessUserInfoManager.INS()
                    .getNotNullData()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(this::addFooterIfNotVip, BusinessSearch2Activity::onLoadError);
            disposables.add(result);

            loadPotentialCustomers();
        }
    }

    public final void loadPotentialCustomers() {
        Subscription result = ClubApi.getPotentialCustomers()
                .subscribe(RxSchedulers.subscriber(this::showPotentialCustomers));

        disposables.add(result);
    }

    @Override
    public void onDestroy() {
        // clear unsubscribes everything added so far before the activity is torn down, so no
        // callback touches destroyed views.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Set only by addFooterIfNotVip and never reset; it limits recommendations to two and enables
     * the VIP footer.
     */
    public boolean isNonVip;

    private void addFooterIfNotVip(BusinessUserInfoResult.DataBean bean) {
        // Any status other than 2 counts as non-VIP; the footer is added hidden and becomes
        // visible only once recommendations arrive.
        if (bean.vip_status != 2) {
            isNonVip = true;
            cardAdapter.addFooterView(createFooterView());
        }
    }

    public static void onLoadError(Throwable throwable) {
        Logger.info("error");
    }

    private void showPotentialCustomers(PotentialCustomersResult result) {
        // A failed response or an empty list changes nothing, so the list stays hidden.
        if (result.success() && ListUtils.isNotEmpty(result.data)) {
            List<BusinessSearchCardResult.DataBean.ListBean> lst = new ArrayList<>();
            // non-VIP users only get two recommendations
            result.data = result.data.subList(0, Math.min(result.data.size(), isNonVip ? 2 : 4));
            for (PotentialCustomersResult.DataBean b : result.data) {
                // Each recommendation is copied field by field into the card type that
                // BusinessSearchCardAdapter displays.
                BusinessSearchCardResult.DataBean.ListBean item = new BusinessSearchCardResult.DataBean.ListBean();
                String avatar = b.avatar;
                item.company_name = b.company_name;
                item.real_name = b.real_name;
                item.position = b.position;
                item.vip_status = b.vip_status;
                item.is_auth = b.is_auth;
                item.relationship = b.relationship;
                item.id = b.id;
                item.industry_list = b.industry_list;
                item.avatar = avatar;
                item.user_id = b.user_id;
                lst.add(item);
            }
            // Replaces any earlier rows rather than appending to them.
            cardAdapter.setNewData(lst);
            if (isNonVip && footerView != null) {
                footerView.setVisibility(View.VISIBLE);
            }
            // If the user has already typed a query, the list stays hidden so it does not cover
            // the search results.
            if (StringUtils.isEmpty(searchInput.getText())) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initView() {
        new TitleBar(this)
                .setTitle("搜索")
                .setOnBackClickListener((View.OnClickListener) this::onBackClick);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        searchInput = findViewById(R.id.edit_autocomplete);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration(getActivity())
                .setColor(ColorUtils2.getColor2(R.color.divider_line))
                .setHeight(DensityUtils.dp2px(getActivity(), 1)));
        cardAdapter = new BusinessSearchCardAdapter();
        recyclerView.setAdapter(cardAdapter);

        // Fixed 30dp header row with the "潜客推荐" label, placed above the recommendation cards.
        TextView header = new TextView(getActivity());
        header.setTextColor(ColorUtils2.getColor2(R.color.textBlack));
        header.setTextSize(16);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setText("潜客推荐");
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), 30)));
        cardAdapter.addHeaderView(header);

        cardAdapter.setOnItemClickListener(this::onCardItemClick);
        cardAdapter.setOnItemChildClickListener(this::onCardChildClick);
    }

    public final View createFooterView() {
        // Inflated against recyclerView without attaching, so the layout params fit the list; the
        // view is kept in footerView for showPotentialCustomers.
        footerView = getLayoutInflater().inflate(R.layout.item_business_search_card_footer, recyclerView, false);
        footerView.setOnClickListener(this::onVipClick);
        footerView.setVisibility(View.GONE);
        return footerView;
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSearchClick(View view) {
        doSearch();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 键盘上的搜索键
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doSearch();
            return true;
        }
        return false;
    }

    public final void doSearch() {
        ActivityUtils.hideKeyboard(this);
        // The recommendation list is hidden on every search attempt, even when the keyword is
        // empty.
        recyclerView.setVisibility(View.GONE);
        String keyword = searchInput.getText().toString();
        // An empty keyword leaves the tab fragments untouched.
        if (StringUtils.isNotEmpty(keyword)) {
            applySearch(keyword);
        }
    }

    /**
     * Only the exchange button is handled: it opens the card submit screen for the tapped card
     * with request code 13, and the callback marks the card when the result is OK.
     */
    private void onCardChildClick(BaseQuickAdapter adapter, View v, int i) {
        switch (v.getId()) {
            case R.id.btn_exchange:
                BusinessSearchCardResult.DataBean.ListBean item = (BusinessSearchCardResult.DataBean.ListBean) adapter.getItem(i);
                if (item != null) {
                    helper.startForResult(BusinessSubmitCardActivity.createIntent(getActivity(), item.id, "2"),
                            new CardRelationResultCallback(this, 13, item, adapter));
                }
                break;
        }
    }

    /**
     * Opens the card detail by user_id, not by the card id.
     */
    private void onCardItemClick(BaseQuickAdapter adapter, View view, int i) {
        BusinessSearchCardResult.DataBean.ListBean item = (BusinessSearchCardResult.DataBean.ListBean) adapter.getItem(i);
        if (item != null) {
            BusinessCardDetail2Activity.startByUserId(getActivity(), item.user_id);
        }
    }

    /**
     * Guests are sent to login first; logged-in users go straight to the VIP purchase screen.
     */
    private void onVipClick(View view) {
        if (SpUtils.isLoggedIn()) {
            ActivityUtils.startActivity(getActivity(), BusinessBuyVipActivity.class);
        } else {
            ActivityUtils.startActivity(getActivity(), LoginActivity.class);
        }
    }

    /**
     * Serves pages straight from tabFragments, so titles and tabFragments must both have five
     * entries in the same order.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public final String[] titles = {"综合", "名片", "公司", "公开名片的人", "找商机"};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments[position];
        }

        /**
         * index must be 1 to 4, because slot index - 1 would be -1 for tab 0. Example:
         * updateTabCount(2, 7) with counts 3, 0, 0, 0 stores 3, 7, 0, 0, labels tab 2 "公司（7）" and
         * labels tab 0 "综合（10）".
         */
        public void updateTabCount(int index, int count) {
            tabCounts[index - 1] = count;
            int total = 0;
            for (int c : tabCounts) {
                total += c;
            }
            tabLayout.getTabAt(index).setText(titles[index] + "（" + count + "）");
            tabLayout.getTabAt(0).setText(titles[0] + "（" + total + "）");
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    public ActivityResultHelper helper;
}
