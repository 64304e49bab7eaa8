/*
 * Runs a keyword search screen for news. Before a search it shows a grid of four random hot words
 * and up to four saved recent keywords; after a search it shows a two-page ViewPager with matching
 * tabs. A keyword comes from the search button, the keyboard's search action, or a tap on a hot or
 * history chip, and every route ends in search. search swaps the visible sections, records the
 * keyword in the history saved through SpUtils under historyKey, and passes it to each fragment
 * already attached to an activity. Clearing the edit box, or pressing back from the results,
 * restores the suggestion sections, and back from the suggestions closes the screen. initView must
 * find the views before initData builds the adapters, and initData must create historyAdapter
 * before initListeners registers on it.
 */
package com.lanlenix.information.activity;

import com.lanlenix.R;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.information.fragment.BaseQuoteFragment;
import com.lanlenix.information.fragment.NewsSearchFragment;
import com.lanlenix.information.fragment.SearchResultFragment;
import com.lanlenix.model.Quotation_main.Quo_search_Bean;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.ClearEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import search.ChipAdapter;

import tabview.TabViewFactory;

import base.BaseFragmentPagerAdapter;

import theme.ThemeUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

@androidx.annotation.Keep
public class SearchActivity extends BaseActivity {

    public com.app.hubert.guide.core.Controller guide = null;

    /**
     * Preference key under which the history list is saved as JSON; initData sets it to
     * SpUtils.searchHistoryNewsKey, and the history adapter is given the same key.
     */
    public String historyKey;
    public ChipAdapter hotAdapter;
    public List<String> hotWords;
    public ImageView clearButton;
    public RecyclerView listView;
    public RecyclerView historyRecycler;
    public RecyclerView hotRecycler;
    public ClearEditText searchEdit;
    public SimpleLoadingLayout loadingLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView searchButton;
    /**
     * Page and tab shown first; initTabs styles the tab at this index as selected and selects it.
     */
    public int tabIndex;
    /**
     * Last keyword taken from the edit box or from a tapped chip.
     */
    public String keyword;

    public List<Quo_search_Bean.DataBean.ValueBean> valueBeans;

    /**
     * Recent keywords, newest first, at most four after updateHistory; initData may replace this
     * list with the one parsed from preferences.
     */
    public List<String> historyList;
    public ChipAdapter historyAdapter;

    public LinearLayout resultContainer;
    public LinearLayout historyLayout;
    public LinearLayout suggestLayout;

    /**
     * Pager pages in tab order: index 0 is the news search page and index 1 the search result
     * page, matching the order of tabTitles.
     */
    public List<BaseQuoteFragment> fragments;
    public List<String> tabTitles;
    public SearchPagerAdapter pagerAdapter;

    /**
     * Serves pages straight from the activity's fragments and tabTitles lists, so both must be
     * filled before the pager asks for a page or a title; getCount gives 0 while fragments is
     * null.
     */
    public class SearchPagerAdapter extends BaseFragmentPagerAdapter {

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    @Override
    public void initBundle(Bundle extras) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
        searchButton.setOnClickListener(this::onSearchClicked);
        clearButton.setOnClickListener(this::onClearHistoryClicked);

        // Keeps the TabLayout indicator in step when the pager is swiped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });

        // Also moves the pager when a tab is tapped; the overrides restyle the tab's custom view
        // and rely on the view from TabViewFactory containing the relative_three and indicator_tv
        // ids.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                if (tab != null) {
                    TextView titleView = tab.view.findViewById(R.id.relative_three);
                    TextView indicator = tab.view.findViewById(R.id.indicator_tv);
                    indicator.setVisibility(View.INVISIBLE);
                    titleView.setTypeface(Typeface.DEFAULT);
                    titleView.setSelected(false);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                if (tab != null) {
                    TextView titleView = tab.view.findViewById(R.id.relative_three);
                    TextView indicator = tab.view.findViewById(R.id.indicator_tv);
                    indicator.setVisibility(View.VISIBLE);
                    titleView.setTypeface(Typeface.DEFAULT_BOLD);
                    titleView.setSelected(true);
                }
            }
        });

        // historyAdapter is created in initData, so that must have run before this line;
        // hotAdapter is checked for null instead.
        historyAdapter.setOnItemClickListener(this::onHistoryItemClicked);
        if (hotAdapter != null) {
            hotAdapter.setOnItemClickListener(this::onHotItemClicked);
        }

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchEdit.getText().toString().trim();
            }
        });

        // Tapping the clear icon of the edit box brings back the hot word and history sections.
        searchEdit.setOnClearClickListener(this::onSearchFocused);
        searchEdit.setOnEditorActionListener(this::onEditorAction);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab here runs the tab listener above, so the bold title and the
                // indicator follow swipes too.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onBackClicked(View view) {
        handleBack();
    }

    private void onSearchClicked(View view) {
        keyword = searchEdit.getText().toString();
        if (StringUtils.isEmpty(keyword)) {
            ToastUtils.show("关键词不能为空!");
        } else {
            search(keyword);
        }
    }

    /**
     * Empties both the in-memory list and the saved value; the list is empty afterwards, so the
     * check below hides the history section.
     */
    private void onClearHistoryClicked(View view) {
        historyList.clear();

        SpUtils.saveStringAndSync(historyKey, "");
        historyAdapter.notifyDataSetChanged();

        if (historyList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    private void onHistoryItemClicked(View view, int pos) {
        keyword = historyList.get(pos);
        searchEdit.setText(keyword);
        searchEdit.setSelection(keyword.length());
        search(keyword);
    }

    private void onHotItemClicked(View view, int pos) {
        keyword = hotWords.get(pos);
        searchEdit.setText(keyword);
        searchEdit.setSelection(keyword.length());
        search(keyword);
    }

    /**
     * Returns to the pre-search view: results and loading are hidden, history is shown only when
     * it has entries, and hot words are always shown.
     */
    private void onSearchFocused(View view) {
        resultContainer.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        if (historyList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
        suggestLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Consumes only the keyboard's search action by returning true; other actions return false and
     * keep their default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyword = searchEdit.getText().toString();
            if (StringUtils.isEmpty(keyword)) {
                ToastUtils.show("关键词不能为空!");
            } else {
                search(keyword);
            }
            return true;
        }
        return false;
    }

    /**
     * Moves or inserts the keyword at the front and keeps at most four entries, then saves the
     * whole list as JSON and refreshes the chips. Removing first avoids duplicates: with [a, b, c,
     * d], searching c gives [c, a, b, d], while searching e gives [e, a, b, c, d] and removing
     * index 4 drops d. With isAdd false the keyword is only removed and the result saved.
     */
    public void updateHistory(String keyword, boolean isAdd) {
        historyList.remove(keyword);

        if (isAdd) {
            historyList.add(0, keyword);

            if (historyList.size() > 4) {
                historyList.remove(4);
            }
        }

        String json = JsonUtils.toJson(historyList);
        SpUtils.saveStringAndSync(historyKey, json);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        tabIndex = getIntent().getIntExtra("index", 0);

        fragments = new ArrayList<>();
        valueBeans = new ArrayList<>();
        hotWords = new ArrayList<>();
        historyList = new ArrayList<>();
        historyKey = SpUtils.searchHistoryNewsKey;
        searchEdit.setHint("搜索你感兴趣的内容");

        suggestLayout.setVisibility(View.VISIBLE);

        // hotWords is handed to the adapter here and filled later by initHotWords, which then
        // notifies the adapter, so the adapter must exist first.
        hotAdapter = new ChipAdapter(this, hotWords, false);
        hotRecycler.setAdapter(hotAdapter);
        // Chips are laid out three per row.
        GridLayoutManager linearLayoutManager2 = new GridLayoutManager(SearchActivity.this, 3);
        linearLayoutManager2.setReverseLayout(false);
        linearLayoutManager2.setOrientation(GridLayoutManager.VERTICAL);
        hotRecycler.setLayoutManager(linearLayoutManager2);

        initHotWords();

        SearchResultFragment searchResultFragment = new SearchResultFragment();
        NewsSearchFragment newsFragment = new NewsSearchFragment();
        fragments.add(newsFragment);
        fragments.add(searchResultFragment);
        // Replaces the intent's index before the pager is built, so the pager opens on the search
        // result page and initTabs marks that tab.
        tabIndex = 1;
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 is above the two pages, so ViewPager creates and keeps both fragments, and
        // search can reach each of them once they are attached.
        viewPager.setOffscreenPageLimit(5);

        if (tabIndex > 0) {
            viewPager.setCurrentItem(tabIndex);
        }
        initTabs();

        // History is restored only when a non-empty JSON string was saved; otherwise the empty
        // list created above stays.
        String json = SpUtils.getString(historyKey);
        if (StringUtils.isNotEmpty(json)) {
            historyList = JsonUtils.parseList(json, String.class);
        }
        // Built after the parse, so the adapter is given the parsed list rather than the empty one
        // that the parse may replace.
        historyAdapter = new ChipAdapter(SearchActivity.this, historyList, true);
        historyAdapter.setKey(historyKey);
        historyRecycler.setAdapter(historyAdapter);
        // Only shows the section; when there is no history, the layout's initial visibility
        // applies.
        if (historyList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
        }
        GridLayoutManager linearLayoutManager = new GridLayoutManager(SearchActivity.this, 3);
        linearLayoutManager.setReverseLayout(false);
        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        historyRecycler.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void initView() {
        searchEdit = findViewById(R.id.et_search);
        searchEdit.setTextColor(ThemeUtils.getColor(this, R.color.base_text_color));
        searchButton = findViewById(R.id.zhu_xia);
        historyRecycler = findViewById(R.id.history_recycler_078f);
        hotRecycler = findViewById(R.id.hot_recycler_0790);
        listView = findViewById(R.id.recycler_view_0795);
        listView.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
        tabLayout = findViewById(R.id.tab_layout_088d);
        viewPager = findViewById(R.id.view_pager_0f5e);

        loadingLayout = findViewById(R.id.loadingQuoSearch);
        resultContainer = findViewById(R.id.result_container);
        suggestLayout = findViewById(R.id.ll_hotSearch);
        historyLayout = findViewById(R.id.ll_historySearch);

        loadingLayout.setViewState(0);
        clearButton = findViewById(R.id.iv_cancelAll);
    }

    // Picks four distinct random suggestions for the hot-word list
    public final void initHotWords() {
        String[] datas = {"金属早餐", "财经日历桌面", "Acme评论", "今日要闻", "价格", "价格预测", "产量", "库存", "开工率", "加工费", "进出口", "矿业", "再生", "产能", "房地产", "家电", "汽车", "电网", "电池", "业绩报", "行业会议"};
        List<String> strList = new ArrayList<>(Arrays.asList(datas));
        // The list must keep at least 4 entries so max stays non-negative for all four draws. With
        // 21 words, max goes 20, 19, 18, 17.
        int max = strList.size() - 1;
        Random random = new Random();
        for (int i = 0; i < 4; i++) {
            // nextInt(max + 1) yields an index from 0 to max over the words still left; the first
            // draw picks from 0 to 20.
            int range = random.nextInt(max + 1);
            hotWords.add(strList.get(range));
            // Removing the drawn word keeps later draws distinct; remove(Object) drops the first
            // equal entry, which is the drawn one because the words are unique.
            strList.remove(strList.get(range));
            max = strList.size() - 1;
        }
        hotAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through handleBack, so it first leaves the results view before closing
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        ActivityUtils.hideKeyboard(this, searchEdit);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * From the results view, returns to the suggestions view the same way onSearchFocused does;
     * when the results are already hidden, finishes the activity. Returns false in both cases.
     */
    public final boolean handleBack() {
        if (resultContainer.getVisibility() == View.GONE) {
            finish();
        } else {
            resultContainer.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            if (historyList.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
            } else {
                historyLayout.setVisibility(View.GONE);
            }
            suggestLayout.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * Switches to the results view, hides the keyboard and saves k to history, then forwards k to
     * each page. Fragments whose getActivity is still null are skipped, so a page not yet attached
     * does not receive this keyword.
     */
    public final void search(String k) {
        resultContainer.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        suggestLayout.setVisibility(View.GONE);
        ActivityUtils.hideKeyboard(this, searchEdit);

        updateHistory(k, true);

        for (BaseQuoteFragment baseLazyFragment : fragments) {
            if (baseLazyFragment.getActivity() != null) {
                baseLazyFragment.search(k);
            }
        }
    }

    /**
     * Builds one custom tab view per title, in the same order as fragments, and passes true for
     * the tab at tabIndex so it starts styled as selected. select() is called only for a non-zero
     * index, because TabLayout already selects the first tab added.
     */
    public final void initTabs() {
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.choice_name));
        tabTitles.add("动态");

        for (int i = 0; i < tabTitles.size(); i++) {
            if (i == tabIndex) {
                tabLayout.addTab(tabLayout.newTab().setCustomView(TabViewFactory.createTabView(this, tabTitles.get(i), true)));
            } else {
                tabLayout.addTab(tabLayout.newTab().setCustomView(TabViewFactory.createTabView(this, tabTitles.get(i), false)));
            }
        }
        if (tabIndex > 0) {
            tabLayout.getTabAt(tabIndex).select();
        }
    }
}
