/*
 * Lets the user search for experts by keyword and page through the results, with a panel of saved
 * past searches and server-supplied hot words shown when no search is active. Each search runs
 * performSearch, which saves the term to history, resets paging and calls loadExperts;
 * onExpertsLoaded then fills the shared expertList behind the result adapter. The offset and
 * keyword fields are shared by search, load-more and pull-to-refresh, so all three ask for pages
 * of the same query. Past searches live in preferences as one comma-joined string, newest first.
 * initListeners uses historyAdapter and hotAdapter, which only initData creates, so initData must
 * already have run.
 */
package com.lanlenix.found.question.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.found.question.HotSearchList;
import com.lanlenix.model.found.question.QuesSearchUserList;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import keyword.KeywordAdapter;

import rx.subscriptions.CompositeSubscription;

import app.adapter.AskUserAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import format.TimeFormatter;

import app.api.ResponseCallback;
import app.api.QuestionApi;

import app.api2.SearchApi;

import app.ui.list.DividerItemDecoration;

import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.ToastUtils;

/**
 * Description: 搜索专家界面
 **/

public class QuesSearchExpertActivity extends BaseActivity {


    public EditText searchEdit;//搜索控件
    public ImageView clearSearchButton;//清空搜索文字按钮
    public RelativeLayout clearLayout;
    /**
     * historyTagsLayout holds the past-search list inside historyLayout; historyLayout and
     * refreshLayout are switched so that only one of them is visible.
     */
    public RelativeLayout historyTagsLayout;
    public RelativeLayout hotSearchLayout;
    public RelativeLayout historyLayout;
    public RecyclerView historyRecycler;
    public RecyclerView hotRecycler;
    public TextView searchButton;//搜索按钮
    public ImageView clearHistoryButton;//清空历史搜索记录按钮
    public ListView searchResultList;//搜索结果列表
    public SimpleLoadingLayout loadingLayout;//加载占位
    public RefreshLoadLayout refreshLayout;//刷新，加载更多布局

    public AskUserAdapter expertAdapter;//专家列表适配器
    /**
     * Owned by expertAdapter and changed only in place, so it must not be reassigned or the
     * adapter stops seeing updates.
     */
    public List<QuesSearchUserList.DataBean.InfosBean> expertList;//专家列表数据

    /**
     * An empty string asks the server for the first page; after each response it holds the cursor
     * the server returned for the next page.
     */
    public String offset = "";//翻页标志
    /**
     * The last submitted term; load-more and refresh reuse it rather than reading the input box.
     */
    public String keyword = "";//搜索词

    /**
     * Both lists back KeywordAdapters and are cleared and refilled in place for the same reason as
     * expertList.
     */
    public List<String> historyList;
    public List<String> hotList;
    public KeywordAdapter historyAdapter;
    public KeywordAdapter hotAdapter;

    //订阅统一管理
    public CompositeSubscription subscriptions = new CompositeSubscription();


    /**
     * 处理加载到的专家列表
     */ 
    private void onExpertsLoaded(QuesSearchUserList value) {
        // Both indicators are stopped before the null and error checks, so a failed request never
        // leaves a spinner running.
        stopRefreshing();
        if (value != null) {
            if (value.code == 0) {
                if (value.data.infos != null) {
                    // An empty offset marks a first-page request, from a new search or a refresh,
                    // so old results are dropped; later pages are appended.
                    if (offset.equals("")) {
                        expertList.clear();
                    }
                    expertList.addAll(value.data.infos);
                    expertAdapter.notifyDataSetChanged();
                }
                // The cursor is advanced even when infos is null, so the next load-more asks for
                // the page after this one.
                offset = value.data.offset;
                // Once the server reports no more pages, load-more stays off until performSearch
                // or a refresh turns it back on.
                if (!value.data.has_more) {
                    refreshLayout.setLoadEnable(false);
                }
            } else {
                ToastUtils.show(this, value.msg);
            }
        }
        // Runs after every response, including null and error ones, so an empty list always gets
        // the "no matching experts" placeholder.
        if (expertList.size() == 0) {
            loadingLayout.setViewState(2);
            loadingLayout.setEmptyText("暂无匹配专家", R.mipmap.find_on_choice);
        }
    }


    /**
     * 打开当前Activity
     *
     * @param activity 打开的父Activity
     */
    public static void startActivity(BaseActivity activity) {
        activity.startActivity(new Intent(activity, QuesSearchExpertActivity.class));
    }

    /**
     * 加载专家
     *
     * @param keyword 关键词
     */
    public void loadExperts(String keyword) {
        TimeFormatter.hideKeyboard(this);
        loadingLayout.setViewState(0);
        // The request sends the current offset field, so the caller sets offset before calling;
        // the subscription is kept in subscriptions so onDestroy can cancel it before the callback
        // touches views.
        Subscription subscription = SearchApi.searchUsers(keyword, offset).compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(value -> onExpertsLoaded(value)));
        subscriptions.add(subscription);
    }

    public final void loadHotSearchWords() {
        // Called once from initData; the hot words are appended without clearing hotList, and a
        // failed request leaves the list as it was.
        QuestionApi.searchKeywordList(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                HotSearchList list = (HotSearchList) o;
                if (list.data != null && list.data.hotest != null) {
                    for (int i = 0; i < list.data.hotest.size(); i++) {
                        hotList.add(list.data.hotest.get(i));
                    }
                }
                // Runs even when the response carries no hot words, which just redraws the list
                // unchanged.
                hotAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * 停止刷新
     */

    public final void stopRefreshing() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    public final void performSearch() {
        // The network check comes before the keyword check, so with no connection the user sees
        // only the network message.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, "网络不给力");
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(this, "关键字不能为空");
            return;
        }
        TimeFormatter.hideKeyboard(this);
        // History is saved before the request, so a term is kept even if the search itself fails.
        saveSearchHistory(keyword);
        historyLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        // Resetting offset and re-enabling load-more makes onExpertsLoaded replace the previous
        // query's results instead of appending to them.
        offset = "";
        refreshLayout.setLoadEnable(true);
        loadExperts(keyword);
    }

    public final void showSearchHistory() {
        historyLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        historyList.clear();
        // This local keyword hides the field of the same name; it is the stored comma-joined
        // history, not the search term.
        String keyword = SpUtils.getString(SpUtils.questionHistoryKey);
        if (!TextUtils.isEmpty(keyword)) {
            // Splits the stored string back into entries, newest first, in the order
            // saveSearchHistory wrote them.
            String[] history = keyword.split(",");
            historyList.addAll(Arrays.asList(history));
            if (historyList.size() > 0) {
                historyTagsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            historyTagsLayout.setVisibility(View.GONE);
        }
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_qa_search);
    }


    @Override
    public void preInit(Bundle arguments) {

    }

    @Override
    public void initView() {
        //输入框
        searchEdit = findViewById(R.id.et_search);
        clearSearchButton = findViewById(R.id.clear_search);
        clearLayout = findViewById(R.id.clear_layout);
        historyTagsLayout = findViewById(R.id.layout_history_tags);
        hotSearchLayout = findViewById(R.id.layout_hot_search);
        historyLayout = findViewById(R.id.diverse_layout_history_tags);
        historyRecycler = findViewById(R.id.keyword_history_list);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        historyRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));
        hotRecycler = findViewById(R.id.keyword_hot_list);
        hotRecycler.setLayoutManager(new LinearLayoutManager(this));
        hotRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));
        searchButton = findViewById(R.id.search);
        clearHistoryButton = findViewById(R.id.image_clear_his);
        searchResultList = findViewById(R.id.lv_search_result);
        loadingLayout = findViewById(R.id.loading_layout);
        refreshLayout = findViewById(R.id.refresh_loading);
        //配置可加载更多和刷新的布局
        refreshLayout.setChildView(searchResultList);
        refreshLayout.setLoadEnable(true);
        refreshLayout.setColorSchemeResources(R.color.deep_yellow_green,
                R.color.light_yellow, R.color.deep_green_ex, R.color.time_green);

        expertList = new ArrayList<>();
        expertAdapter = new AskUserAdapter(expertList, this);
        searchResultList.setAdapter(expertAdapter);

    }

    /**
     * 保存搜索记录
     *
     * @param keyword 搜索的关键字
     */
    public final void saveSearchHistory(String keyword) {
        // Rebuilds the history as a list, puts the term at the front and writes it back as one
        // comma-joined string.
        String keywords = SpUtils.getString(SpUtils.questionHistoryKey);
        String[] historys = keywords.split(",");
        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(historys));
        boolean isReSearch = false;
        // A term already in the history is moved to the front rather than added again, so it never
        // appears twice.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(keyword)) {
                list.remove(i);
                list.add(0, keyword);
                isReSearch = true;
            }
        }
        if (!isReSearch) {
            // A new term is simply prepended while the stored history has at most four entries;
            // with five or more, the last is dropped first. For example, "a,b,c,d,e" plus "f"
            // becomes "f,a,b,c,d", so the list stays at five.
            if (historys.length == 0) {
                list.add(0, keyword);
            } else if (historys.length <= 4 && historys.length >= 1) {
                list.add(0, keyword);
            } else {
                list.remove(list.size() - 1);
                list.add(0, keyword);
            }
        }

        // Entries are joined with commas, so showSearchHistory's split(",") reads them back in
        // this same order.
        StringBuffer newKeyword = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            newKeyword.append(list.get(i));
            if (i != list.size() - 1) {
                newKeyword.append(",");
            }
        }
        SpUtils.saveStringAndSync(SpUtils.questionHistoryKey, newKeyword.toString());
    }

    @Override
    public void initListeners() {
        findViewById(R.id.quesenper_seach_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text becomes the shared keyword before performSearch, which rejects
                // it if empty.
                keyword = searchEdit.getText().toString().trim();
                performSearch();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action, whatever its actionId, starts a search and is reported as
                // handled.
                keyword = searchEdit.getText().toString().trim();
                performSearch();
                return true;
            }
        });

        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the text watcher below, which switches back to the
                // history panel.
                searchEdit.setText("");
            }
        });

        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the stored string and the shown list are emptied, so the next
                // saveSearchHistory starts from an empty history.
                SpUtils.saveStringAndSync(SpUtils.questionHistoryKey, "");
                historyList.clear();
                historyTagsLayout.setVisibility(View.GONE);
                historyAdapter.notifyDataSetChanged();
            }
        });


        //专家条目点击，跳转专家空间
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows that report an id of -1 are ignored; other positions index expertList
                // directly.
                if (id == -1)
                    return;
                SubAnsHisHomePageActivity.launch(QuesSearchExpertActivity.this, expertList.get(position).id);
            }
        });

        //加载更多
        refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
            // Load-more reuses the offset left by the last response, so it fetches the next page
            // of the same keyword.
            @Override
            public void onLoad() {
                //加载更多
                loadExperts(keyword);
            }
        });

        //刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //第一页
                offset = "";
                // Refresh resets offset so the first page replaces the list, and re-enables
                // load-more in case the last page had turned it off.
                refreshLayout.setLoadEnable(true);
                loadExperts(keyword);
            }
        });

        historyAdapter.setOnKeywordClickListener(new KeywordAdapter.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(View view, int position) {

                // setText fires the text watcher, which shows the history panel; performSearch
                // must run after it to hide that panel again and show results. Unlike typed input,
                // the stored term is not trimmed.
                searchEdit.setText(historyList.get(position));
                searchEdit.setSelection(historyList.get(position).length());
                keyword = historyList.get(position);
                performSearch();
            }
        });
        hotAdapter.setOnKeywordClickListener(new KeywordAdapter.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(View view, int position) {

                searchEdit.setText(hotList.get(position));
                searchEdit.setSelection(hotList.get(position).length());
                keyword = hotList.get(position);
                performSearch();
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the input always returns to the history panel and reloads the history
                // from preferences.
                historyLayout.setVisibility(View.VISIBLE);
                loadingLayout.setViewState(0);
                refreshLayout.setVisibility(View.GONE);
                showSearchHistory();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including a programmatic setText, hides the results and shows the
                // refreshed history.
                historyLayout.setVisibility(View.VISIBLE);
                loadingLayout.setViewState(0);
                refreshLayout.setVisibility(View.GONE);
                showSearchHistory();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void initData() {

        loadingLayout.setQaStyle();
        // Lists and adapters are created here rather than in initView, and before the two calls
        // below, which fill them.
        historyList = new ArrayList<>();
        hotList = new ArrayList<>();
        historyAdapter = new KeywordAdapter(this,historyList, true);
        hotAdapter = new KeywordAdapter(this,hotList, false);
        historyRecycler.setAdapter(historyAdapter);
        hotRecycler.setAdapter(hotAdapter);

        // The saved history shows at once; the hot words appear when the request returns.
        showSearchHistory();
        loadHotSearchWords();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any search still pending so its callback cannot run against views of a destroyed
        // activity; an unsubscribed CompositeSubscription also cancels anything added to it later.
        subscriptions.unsubscribe();

    }
}
