/*
 * Runs a four-tab search whose tabs share a saved search history shown as tags. initData builds
 * the tab fragments, opens the tab given by the "position" extra, and loads the history from
 * preferences as JSON. Each search pushes the keyword into every fragment, moves it to the front
 * of the history (at most 20 entries), saves it and hands the updated list back to every fragment.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.business.search.BaseTagFragment;
import app.business.search.BusinessCardListFragment;
import app.business.search.BusinessClubListFragment;
import app.business.search.CompanySearchFragment;
import app.business.search.PostListFragment;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.view.other.SmmTabLayout;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

public class BusinessSearchActivity extends BaseActivity {
    public BaseTagFragment[] tabFragments;//0：找人，1：找公司，2：商圈，3：找商机
    public ViewPager viewPager;
    public EditText searchInput;
    public SmmTabLayout tabLayout;
    /**
     * Newest first, with no duplicates among entries added through saveSearchHistory, and at most
     * 20 once a search has been saved.
     */
    public List<String> searchHistory;

    @Override
    public void initBundle(Bundle extras) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_search);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.btn_search).setOnClickListener(this::onSearchClick);
        searchInput.setOnEditorActionListener(this::onEditorAction);

    }

    /**
     * Removing first keeps each keyword once: searching "a" with history b, a, c gives a, b, c.
     * Calling with add false only deletes the keyword. The list is saved under
     * "search_history_business" and pushed to the fragments either way.
     */
    public void saveSearchHistory(String keyword, boolean add) {
        searchHistory.remove(keyword);
        if (add) {
            searchHistory.add(0, keyword);
            if (searchHistory.size() > 20) {
                // Example: with 21 entries after the insert, the oldest one is dropped and the
                // first 20 are kept.
                searchHistory = searchHistory.subList(0, 20);
            }
        }
        SpUtils.saveStringAndSync("search_history_business", JsonUtils.toJson(searchHistory));
        for (BaseTagFragment fragment : tabFragments) {
            if (fragment != null) {
                fragment.setTags(searchHistory);
            }
        }
    }

    public void applySearch(String word) {
        this.searchInput.setText(word);
        this.searchInput.setSelection(word.length());
        for (BaseTagFragment fragment : tabFragments) {
            if (fragment != null) {
                fragment.setKeyword(word);
            }
        }
        // The history is updated after the fragments receive the keyword.
        saveSearchHistory(word, true);
    }

    @Override
    public void initData() {
        tabFragments = new BaseTagFragment[4];
        tabFragments[0] = BusinessCardListFragment.newInstance(1);
        tabFragments[1] = new CompanySearchFragment();
        tabFragments[2] = BusinessClubListFragment.newInstance();
        tabFragments[3] = PostListFragment.newInstance();

        viewPager.setAdapter(new SearchTabPagerAdapter(getSupportFragmentManager()));
        // A limit of 4 exceeds the three other pages, so all four fragments stay alive to receive
        // keywords and tags.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setTabIndicatorWidth(30);
        tabLayout.setupWithViewPager(viewPager);

        // The caller chooses the starting tab with the "position" extra, from 0 to 3; without it
        // the first tab opens.
        int pos = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(pos);

        // When nothing is saved, the history stays an empty list and the fragments are not given
        // tags.
        String query = SpUtils.getString("search_history_business");
        searchHistory = new ArrayList<>();
        if (StringUtils.isNotEmpty(query)) {
            searchHistory = JsonUtils.parseList(query, String.class);
            for (BaseTagFragment fragment : tabFragments) {
                if (fragment != null) {
                    fragment.setTags(searchHistory);
                }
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

    /**
     * The keyboard is hidden even when the keyword is empty, but only a non-empty keyword starts a
     * search.
     */
    public final void doSearch() {
        ActivityUtils.hideKeyboard(this);
        String keyword = searchInput.getText().toString();
        if (StringUtils.isNotEmpty(keyword)) {
            applySearch(keyword);
        }
    }

    /**
     * Pages come straight from tabFragments, so the four titles must stay in step with its slots.
     */
    public class SearchTabPagerAdapter extends FragmentPagerAdapter {
        public final String[] titles = {"找人", "找公司", "商圈", "找商机"};

        public SearchTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments[position];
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
}
