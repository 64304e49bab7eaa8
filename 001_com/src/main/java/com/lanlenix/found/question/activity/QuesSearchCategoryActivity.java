/*
 * Runs a question-and-answer search screen. It shows saved and hot keywords, runs a paged search
 * for the chosen keyword and lists the results. A keyword can come from the search button, a
 * keyboard action or a tap on a history or hot entry; each one sets the keyword field and calls
 * search, which saves it, swaps the keyword panel for the result list and asks for the first page.
 * requestSearch sends the keyword and offset to SearchApi, and handleSearchResult appends the page
 * and stores the next offset and has_more flag that load-more uses. Any edit of the text swaps
 * back to the keyword panel.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.found.question.HotSearchList;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import keyword.KeywordAdapter;

import rx.subscriptions.CompositeSubscription;

import app.adapter.HomepageInfoAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import format.TimeFormatter;

import app.api.QuestionApi;
import app.api.ResponseCallback;

import app.api2.SearchApi;

import app.ui.list.DividerItemDecoration;

import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.ToastUtils;

/**
 * 问答搜索页面
 */
public class QuesSearchCategoryActivity extends BaseActivity {

    public ListView resultListView;
    public HomepageInfoAdapter resultAdapter;
    /**
     * Backing list shared with resultAdapter; handleSearchResult clears it on a first page and
     * appends on later pages, and item clicks index into it by position.
     */
    public ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> resultList;
    public RefreshLoadLayout refreshLayout;

    public EditText searchEdit;
    public TextView searchButton;
    public ImageView clearSearchButton, clearHistoryButton;
    public RecyclerView historyRecycler, hotRecycler;
    public KeywordAdapter historyAdapter;
    public KeywordAdapter hotAdapter;
    /**
     * In-memory lists backing the two keyword adapters; showHistoryView reloads historyList from
     * preferences on each call, while hotList only grows as loadHotSearch appends to it.
     */
    public List<String> historyList, hotList;

    public SimpleLoadingLayout loadingLayout;
    /**
     * Paging cursor sent with each search; empty means first page, and each successful response
     * replaces it with the server's offset.
     */
    public String offset = "";
    /**
     * Copied from the last response's has_more and forced true on pull-to-refresh; onLoad requests
     * another page only while it is true.
     */
    public boolean hasMore = false;
    /**
     * Last submitted keyword, reused unchanged by load-more and refresh so later pages match the
     * first.
     */
    public String keyword = "";
    /**
     * Holds every search request so onDestroy can cancel them all at once.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public RelativeLayout searchLayout;
    public RelativeLayout historyLayout;

    public static void startActivity(BaseActivity context) {
        Intent intent = new Intent(context, QuesSearchCategoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle extras) {

    }

    @Override
    public void initPreferences() {
        // The layout is set here, before initView looks up its views by id.
        setContentView(R.layout.activity_search_category_ques);
    }

    @Override
    public void initView() {
        searchEdit = findViewById(R.id.edittext_search);
        clearSearchButton =  findViewById(R.id.iv_clear_search);
        historyLayout = findViewById(R.id.rl_search_history);
        searchLayout = findViewById(R.id.rl_search_layout);
        historyRecycler =  findViewById(R.id.rv_history_search);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        historyRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        hotRecycler =findViewById(R.id.rv_hot_search);
        hotRecycler.setLayoutManager(new LinearLayoutManager(this));
        hotRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        searchButton =  findViewById(R.id.tv_search);
        clearHistoryButton =  findViewById(R.id.iv_clear_history);
        resultListView =  findViewById(R.id.lv_search_result);
        loadingLayout = findViewById(R.id.loadingLayout);
        loadingLayout.setViewState(0);
        refreshLayout =  findViewById(R.id.refreshLayout);
        refreshLayout.setChildView(resultListView);
        refreshLayout.setLoadEnable(true);
        refreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        resultList = new ArrayList<>();
        // The adapter keeps the resultList reference, so later changes to that list only show
        // after notifyDataSetChanged.
        resultAdapter = new HomepageInfoAdapter(resultList, this);
        resultListView.setAdapter(resultAdapter);
    }

    @Override
    public void initData() {
        // Registers the loading layout for state 2; handleSearchResult switches to that state with
        // an empty-result message when nothing is listed.
        loadingLayout.setViewForState(R.layout.loading_process_dialog, 2);
        historyList = new ArrayList<>();
        hotList = new ArrayList<>();
        historyAdapter = new KeywordAdapter(this,historyList,true);
        hotAdapter = new KeywordAdapter(this,hotList,false);
        historyRecycler.setAdapter(historyAdapter);
        hotRecycler.setAdapter(hotAdapter);
        // Must come after the adapters are set, since showHistoryView clears historyList and
        // notifies historyAdapter.
        showHistoryView();
        // Hot keywords are requested once, when the screen is created.
        loadHotSearch();
    }

    @Override
    public void initListeners() {
        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so whitespace-only input becomes empty and search rejects
                // it.
                keyword = searchEdit.getText().toString().trim();
                search();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                keyword = searchEdit.getText().toString().trim();
                search();
                // Returns true for every action id, so any editor action is consumed and starts a
                // search.
                return true;
            }
        });
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");

            }
        });
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing an empty string makes the next showHistoryView hide the history block,
                // and saveSearchHistory then builds from it afresh.
                SpUtils.saveStringAndSync(SpUtils.questionHistoryKey, "");
                historyList.clear();
                historyLayout.setVisibility(View.GONE);
                historyAdapter.notifyDataSetChanged();
            }
        });
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows reporting id -1 are skipped before position is used as an index into
                // resultList.
                if (id == -1) {
                    return;
                }

                SubAnsQuestionDetailsActivty.start(QuesSearchCategoryActivity.this,
                        resultList.get(position).question.id);
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more reuses the stored keyword and the server's last offset, so it fetches
                // the following page.
                if (hasMore) {
                    requestSearch(keyword);
                } else {
                    refreshLayout.setLoadEnable(false);
                    Toast.makeText(QuesSearchCategoryActivity.this, "亲!没有更多数据了.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging: the empty offset makes handleSearchResult clear the old
                // rows, and load-more is re-enabled because an earlier last page may have switched
                // it off.
                offset = "";
                hasMore = true;
                refreshLayout.setLoadEnable(true);
                requestSearch(keyword);
            }
        });

        historyAdapter.setOnKeywordClickListener(new KeywordAdapter.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(View view, int index) {
                // Setting the text fires onTextChanged, which shows the keyword panel; search
                // afterwards hides it again, so this order must stay.
                searchEdit.setText(historyList.get(index));
                searchEdit.setSelection(historyList.get(index).length());
                keyword = historyList.get(index);
                search();
            }
        });
        hotAdapter.setOnKeywordClickListener(new KeywordAdapter.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(View view, int index) {
                // Same steps as a history tap, using the hot keyword at that index.
                searchEdit.setText(hotList.get(index));
                searchEdit.setSelection(hotList.get(index).length());
                keyword = hotList.get(index);
                search();
            }
        });


        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box returns to the keyword panel and reloads history, so keywords
                // saved by earlier searches appear.
                searchLayout.setVisibility(View.VISIBLE);
                loadingLayout.setViewState(0);
                refreshLayout.setVisibility(View.GONE);
                showHistoryView();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including setText from keyword taps and the clear button,
                // so editing always leaves the result view.
                searchLayout.setVisibility(View.VISIBLE);
                loadingLayout.setViewState(0);
                refreshLayout.setVisibility(View.GONE);
                showHistoryView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 将搜索记录添加到搜索历史里
     */
    public final void saveSearchHistory(String keyword) {
        // History is kept as one comma-joined string, so each entry is whatever lies between two
        // commas.
        String historyString = SpUtils.getString(SpUtils.questionHistoryKey);
        String[] historyArray = historyString.split(",");
        List<String> historyList = new ArrayList<>();
        historyList.addAll(Arrays.asList(historyArray));

        boolean exist = false;
        // A keyword already present is moved to the front instead of being added again, and exist
        // stops the insert below.
        for (int i = 0; i < historyList.size(); i++) {
            if (historyList.get(i).equals(keyword)) {
                historyList.remove(i);
                historyList.add(0, keyword);
                exist = true;
            }
        }
        if (!exist) {
            // New keywords are put first; when the stored array holds more than 4 entries the last
            // is dropped first, so a full list stays at 5: a,b,c,d,e plus f becomes f,a,b,c,d.
            // With 4 or fewer it grows by one.
            if (historyArray.length == 0) {
                historyList.add(0, keyword);//第一个插入
            } else if (historyArray.length > 4 || historyArray.length < 1) {//否则,超出时检查容量
                historyList.remove(historyList.size() - 1);//移除最后一个
                historyList.add(0, keyword);//第一个插入
            } else {
                historyList.add(0, keyword);//第一个插入
            }
        }
        //保存搜索历史
        StringBuffer stringBuffer = new StringBuffer();
        // Joins the entries with commas and no trailing separator, then saves and syncs the
        // result.
        for (int i = 0; i < historyList.size(); i++) {
            stringBuffer.append(historyList.get(i));
            if (i != historyList.size() - 1) {
                stringBuffer.append(",");
            }
        }
        SpUtils.saveStringAndSync(SpUtils.questionHistoryKey, stringBuffer.toString());
    }

    /**
     * 显示搜索结果
     *
     * @param result
     */
    private void handleSearchResult(SubAnsHomepageListbean result) {
        // Stops the indicators first, so they end even when the result is null or carries an error
        // code.
        stopRefreshing();
        if (result != null) {
            if (result.code == 0) {
                if (result.data.infos != null) {
                    // An empty offset marks a first page from a new search or a refresh, so old
                    // rows are replaced; any other offset means the rows are appended.
                    if (offset.equals("")) {
                        resultList.clear();
                    }
                    for (int i = 0, size = result.data.infos.length; i < size; i++) {
                        resultList.add(result.data.infos[i]);
                    }
                    resultAdapter.notifyDataSetChanged();
                }
                // Paging state is updated even when infos is null; once has_more is false,
                // load-more is switched off until the next search or refresh.
                offset = result.data.offset;
                hasMore = result.data.has_more;
                if (!result.data.has_more) {
                    refreshLayout.setLoadEnable(false);
                }
            } else {
                // A non-zero code shows the server's message and leaves the list and paging state
                // as they were.
                ToastUtils.show(QuesSearchCategoryActivity.this, result.msg);
            }
        }
        // Checked after every response, failures included, so a search that lists no rows shows
        // the empty message, while a failed load-more over existing rows leaves them visible.
        if (resultList.size() == 0) {
            loadingLayout.setViewState(2);
            loadingLayout.setEmptyText("暂无相关内容", R.drawable.no_result_img);
        }
    }

    /**
     * 请求搜索结果
     *
     * @param keyword
     */
    public void requestSearch(String keyword) {
        // The keyboard is hidden here too because load-more and refresh reach this method without
        // going through search.
        TimeFormatter.hideKeyboard(this);
        loadingLayout.setViewState(0);
        // Uses the current offset field, so callers set it first: search and refresh reset it to
        // empty, and load-more keeps the last server value.
        Subscription subcription = SearchApi.searchQuestionAnswers(keyword, offset).compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(subAnsHomepageListbean -> handleSearchResult(subAnsHomepageListbean)));
        subscriptions.add(subcription);
    }


    public final void loadHotSearch() {

        QuestionApi.searchKeywordList(new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                // Entries are appended to the existing hotList, so each call adds to what is
                // already shown.
                HotSearchList hotSearchList = (HotSearchList) object;
                if(hotSearchList.data!=null&&hotSearchList.data.hotest!=null){
                    for (int i = 0; i < hotSearchList.data.hotest.size(); i++) {
                        hotList.add(hotSearchList.data.hotest.get(i));
                    }
                }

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
        // Clears both the pull-to-refresh and the load-more indicator.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    /**
     * 搜索
     */
    public final void search() {
        // The network check comes first, so nothing is saved or requested while offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, "网络不给力");
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(this, "关键字不能为空");
        } else {
            TimeFormatter.hideKeyboard(this);
            // The keyword is saved before the request, so it enters history even if the search
            // then fails.
            saveSearchHistory(keyword);//保存记录
            searchLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // The offset is reset and load-more re-enabled so requestSearch fetches a fresh first
            // page that replaces the old rows.
            offset = "";
            refreshLayout.setLoadEnable(true);
            requestSearch(keyword);//执行搜索
        }

    }

    /**
     * 显示搜索历史记录view
     */
    public final void showHistoryView() {
        searchLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        // The list is reloaded from preferences on each call, so it reflects the latest save or
        // clear.
        historyList.clear();
        String historyString = SpUtils.getString(SpUtils.questionHistoryKey);
        if (!TextUtils.isEmpty(historyString)) {
            String[] historyArray = historyString.split(",");
            historyList.addAll(Arrays.asList(historyArray));
            // The history block is shown only when the stored string splits into at least one
            // entry, and it is hidden when the string is empty.
            if (historyList.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
            }
        }else{
            historyLayout.setVisibility(View.GONE);

        }
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the composite stops pending searches from reaching handleSearchResult after
        // the views are gone; in RxJava any subscription added later is cancelled at once.
        subscriptions.unsubscribe();
    }
}
