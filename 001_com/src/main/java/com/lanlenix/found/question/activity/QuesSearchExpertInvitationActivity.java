/*
 * Lets the user search for people to invite as answering experts, then hands the chosen ones back
 * to the calling screen. The caller's current selection arrives in the "list" extra and seeds the
 * result adapter. The complete button and the back key both return the adapter's selection under
 * the same key with result code 1. The screen switches between two views: a suggestion panel,
 * filled from comma-joined history in shared preferences plus hot keywords from the server, and a
 * paged result list. performSearch switches to the result list and starts page one, and
 * requestSearch and showSearchResult share pageOffset as the paging cursor for pull-to-refresh and
 * load-more.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.found.question.HotSearchList;
import com.lanlenix.model.found.question.QuesSearchUserList;
import com.lanlenix.model.found.question.SubAnsInfoBean;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;

import keyword.KeywordAdapter;

import rx.subscriptions.CompositeSubscription;

import app.adapter.InviteUserAdapter;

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
 * 搜索邀请专家回答问题
 */
public class QuesSearchExpertInvitationActivity extends BaseActivity {

    public EditText searchEdit;            // 搜索输入框
    public ImageView clearInputButton;     // 清空输入框
    public RelativeLayout historyLayout;   // 历史搜索布局
    public RelativeLayout suggestLayout;   // 建议布局
    public RecyclerView historyRecycler;   // 历史搜索列表
    public RecyclerView hotRecycler;       // 热门搜索列表
    public TextView searchButton;          // 搜索
    public ImageView clearHistoryButton;   // 删除历史搜索
    public ListView resultListView;        // 搜索结果
    public RefreshLoadLayout refreshLayout;    // 下拉刷新控件
    public SimpleLoadingLayout loadingLayout;  // 加载控件

    /**
     * Backing list for resultAdapter; showSearchResult clears it only for a first-page response
     * and appends to it otherwise.
     */
    public List<QuesSearchUserList.DataBean.InfosBean> resultUsers;// 搜索出来的用户
    public InviteUserAdapter resultAdapter;                        // 用户adapter
    public List<String> historyKeywords;   // 历史搜索数据
    public List<String> hotKeywords;       // 热门搜索数据
    public KeywordAdapter historyAdapter;  // 历史搜索adapter
    public KeywordAdapter hotAdapter;      // 热门搜索adapter

    /**
     * Paging cursor sent with each search. Empty means first page, and after each response it
     * holds the server's offset for the next page; performSearch and pull-to-refresh reset it to
     * empty.
     */
    public String pageOffset = "";
    /**
     * Last submitted keyword; refresh and load-more reuse it rather than re-reading the input box.
     */
    public String keyword = "";
    /**
     * Collects every search request so onDestroy can unsubscribe them together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Read from the launching intent in initView and handed to resultAdapter as the initial
     * selection.
     */
    public ArrayList<SubAnsInfoBean> selectedExperts; //已经选择的专家

    @Override
    public void preInit(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_ques_search_expert_invitation);
    }

    /**
     * Dereferences the views set in initView and both keyword adapters created in initData, so
     * those must already exist when this runs.
     */
    @Override
    public void initListeners() {

        // Returns the adapter's current selection with result code 1, the same payload
        // onBackPressed sends.
        findViewById(R.id.tv_qial_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<SubAnsInfoBean> selectedExpert = resultAdapter.getSelected();
                Intent intent = new Intent();
                intent.putExtra("list", selectedExpert);
                setResult(1, intent);
                finish();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = searchEdit.getText().toString().trim();
                performSearch();
            }
        });
        // Any editor action submits, not only the search key, and returning true consumes the
        // event.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                keyword = searchEdit.getText().toString().trim();
                performSearch();
                return true;
            }
        });
        clearInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wipes the stored history as well as the shown list, so later refreshHistory
                // calls find nothing.
                SpUtils.saveStringAndSync(SpUtils.questionHistoryKey, "");
                historyKeywords.clear();
                historyLayout.setVisibility(View.GONE);
                historyAdapter.notifyDataSetChanged();
            }
        });
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        refreshLayout.setOnLoadListener(new RefreshLoadLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Fetches the next page using pageOffset as the last response left it.
                requestSearch(keyword);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from the first page; load-more is re-enabled because an earlier last
                // page may have turned it off.
                pageOffset = "";
                refreshLayout.setLoadEnable(true);
                requestSearch(keyword);
            }
        });
        historyAdapter.setOnKeywordClickListener(new KeywordAdapter.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(View view, int position) {
                // Setting the text fires the TextWatcher, which shows the suggestion panel.
                // performSearch then runs and switches back to the results, so this order matters.
                searchEdit.setText(historyKeywords.get(position));
                // Moves the cursor past the inserted keyword.
                searchEdit.setSelection(historyKeywords.get(position).length());
                keyword = historyKeywords.get(position);
                performSearch();
            }
        });
        hotAdapter.setOnKeywordClickListener(new KeywordAdapter.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(View view, int position) {
                searchEdit.setText(hotKeywords.get(position));
                searchEdit.setSelection(hotKeywords.get(position).length());
                keyword = hotKeywords.get(position);
                performSearch();
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box returns to the suggestion panel and reloads history from
                // preferences.
                suggestLayout.setVisibility(View.VISIBLE);
                loadingLayout.setViewState(0);
                refreshLayout.setVisibility(View.GONE);
                refreshHistory();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit, including clearing the box, hides the results and shows the
                // suggestion panel again.
                suggestLayout.setVisibility(View.VISIBLE);
                loadingLayout.setViewState(0);
                refreshLayout.setVisibility(View.GONE);
                refreshHistory();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 保存 历史 搜索的关键字
     *
     * @param keyword 搜索的关键字
     */
    public final void saveSearchHistory(String keyword) {
        // History is stored as one comma-joined string, newest first. An empty stored string
        // splits into a single empty element, so words.length is 1, not 0, in that case.
        String historyWords = SpUtils.getString(SpUtils.questionHistoryKey);
        String[] words = historyWords.split(",");
        List<String> wordsList = new ArrayList<>();
        wordsList.addAll(Arrays.asList(words));

        boolean isExist = false; // 历史缓存是否存在输入的关键字
        // A keyword that is already present moves to the front instead of being added again. After
        // remove(i) and add(0, ...), the item that followed is still at i + 1, so the scan goes on
        // without skipping anything.
        for (int i = 0; i < wordsList.size(); i++) {
            String oldKeyword = wordsList.get(i);
            if (oldKeyword.equals(keyword)) {
                wordsList.remove(i);
                wordsList.add(0, keyword);
                isExist = true;
            }
        }
        // For a new keyword, words.length is the stored count. With 5 entries the last one is
        // dropped and the new one prepended, keeping 5; with 4 or fewer it is only prepended, so
        // the list grows to at most 5.
        if (!isExist) {
            if (words.length == 0) {
                // 如果历史缓存为0则添加第一條关键字
                wordsList.add(0, keyword);
            } else if (words.length > 4 || words.length < 1) {
                // 如果历史缓存数目大于4则删除最后一条，然后添加新关键字
                wordsList.remove(wordsList.size() - 1);
                wordsList.add(0, keyword);
            } else {
                // 如果历史缓存在1到4条之间则直接添加
                wordsList.add(0, keyword);
            }
        }

        // Joins the list back with commas and no trailing separator; [b, a] becomes "b,a".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < wordsList.size(); i++) {
            buffer.append(wordsList.get(i));
            if (i != wordsList.size() - 1) {
                buffer.append(",");
            }
        }
        SpUtils.saveStringAndSync(SpUtils.questionHistoryKey, buffer.toString());
    }


    /**
     * 加载搜索结果
     *
     * @param keyword 关键字
     */
    public void requestSearch(String keyword) {
        // Hides the keyboard and sets view state 0 before subscribing; showSearchResult receives
        // the response.
        TimeFormatter.hideKeyboard(this);
        loadingLayout.setViewState(0);
        Subscription subscription = SearchApi.searchUsers(keyword, pageOffset)
                .compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers.
                        subscriber(response -> showSearchResult(response)));
        subscriptions.add(subscription);
    }

    /**
     * 显示搜索结果
     *
     * @param response 结果
     */
    private void showSearchResult(QuesSearchUserList response) {
        // Stops both the pull and load-more indicators, whatever the outcome.
        stopRefreshing();
        if (response != null) {
            if (response.code == 0) {
                if (response.data.infos != null) {
                    // An empty offset marks a first-page request, so the old results are replaced
                    // rather than extended.
                    if (pageOffset.equals("")) {
                        resultUsers.clear();
                    }
                    resultUsers.addAll(response.data.infos);
                    resultAdapter.notifyDataSetChanged();
                }
                // The offset is taken even when infos is null, so the next load-more asks for the
                // page after this one.
                pageOffset = response.data.offset;
                // Once the server reports no more pages, load-more stays off until performSearch
                // or a refresh turns it back on.
                if (!response.data.has_more) {
                    refreshLayout.setLoadEnable(false);
                }
            } else {
                // A non-zero code shows the server message and leaves the list unchanged.
                ToastUtils.show(QuesSearchExpertInvitationActivity.this, response.msg);
            }
        }

        // Checked after every response, a null one included, so an empty result set switches to
        // view state 2 with the no-match text.
        if (resultUsers.size() == 0) {
            loadingLayout.setViewState(2);
            loadingLayout.setEmptyText("暂无匹配专家", R.mipmap.find_on_choice);
        }
    }

    public final void stopRefreshing() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    /**
     * 执行搜索
     */
    public final void performSearch() {
        // Offline only shows a toast; nothing is saved or sent.
        if (!NetworkUtils.isNetworkAvailable(QuesSearchExpertInvitationActivity.this)) {
            ToastUtils.show(this, "网络不给力");
            return;
        }

        // keyword was trimmed by the caller, so a blank entry counts as empty and only shows a
        // toast.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(this, "关键字不能为空");
        } else {
            TimeFormatter.hideKeyboard(this);
            // History is saved before the request is sent, so the keyword is stored even if the
            // search then fails.
            saveSearchHistory(keyword);
            suggestLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // Each new search starts at the first page with load-more re-enabled.
            pageOffset = "";
            refreshLayout.setLoadEnable(true);
            requestSearch(keyword);
        }
    }

    /**
     * 加载热门搜索标签
     */
    public final void loadHotKeywords() {
        // Called only from initData here. It appends the server's hot keywords to hotKeywords, and
        // an error is ignored, which leaves the hot list as it was.
        QuestionApi.searchKeywordList(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // Missing data or hotest skips the append but still notifies the adapter.
                HotSearchList hotSearchList = (HotSearchList) response;
                if (hotSearchList.data != null) {
                    if (hotSearchList.data.hotest != null) {
                        for (int i = 0; i < hotSearchList.data.hotest.size(); i++) {
                            hotKeywords.add(hotSearchList.data.hotest.get(i));
                        }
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
     * 设置历史记录显示
     */
    public final void refreshHistory() {
        // Always switches to the suggestion panel, then refills historyKeywords in place from
        // preferences.
        suggestLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        historyKeywords.clear();
        String historyKeywords1 = SpUtils.getString(SpUtils.questionHistoryKey);
        // With no stored string the history block is hidden; otherwise each comma-separated entry
        // becomes one row.
        if (!TextUtils.isEmpty(historyKeywords1)) {
            String[] keywords = historyKeywords1.split(",");
            historyKeywords.addAll(Arrays.asList(keywords));
            if (historyKeywords.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
        }
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        loadingLayout.setQaStyle();
        // The keyword lists are created before the adapters that show them and before
        // refreshHistory and loadHotKeywords fill them.
        historyKeywords = new ArrayList<>();
        hotKeywords = new ArrayList<>();
        historyAdapter = new KeywordAdapter(this, historyKeywords, true);
        hotAdapter = new KeywordAdapter(this, hotKeywords, false);
        historyRecycler.setAdapter(historyAdapter);
        hotRecycler.setAdapter(hotAdapter);
        // 刷新历史记录
        refreshHistory();
        // 加载热门关键字
        loadHotKeywords();
    }

    @Override
    public void initView() {
        searchEdit = findViewById(R.id.search_edit);
        clearInputButton = findViewById(R.id.clear_input_button);

        historyLayout = findViewById(R.id.history_layout);
        suggestLayout = findViewById(R.id.suggest_layout);
        historyRecycler = findViewById(R.id.history_recycler);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        historyRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        hotRecycler = findViewById(R.id.hot_recycler);
        hotRecycler.setLayoutManager(new LinearLayoutManager(this));
        hotRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        searchButton = findViewById(R.id.search_button);
        clearHistoryButton = findViewById(R.id.clear_history_button);

        resultListView = findViewById(R.id.result_listview);
        loadingLayout = findViewById(R.id.loading_layout);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Registers the result ListView as refreshLayout's child view; load-more starts enabled.
        refreshLayout.setChildView(resultListView);
        refreshLayout.setLoadEnable(true);
        refreshLayout.setColorSchemeResources(
                R.color.google_yellow,
                R.color.gray_32,
                R.color.gray_33,
                R.color.gray_66);

        resultUsers = new ArrayList<>();
        // The caller's selection from the "list" extra, used only to seed the adapter's selection.
        selectedExperts = (ArrayList<SubAnsInfoBean>) getIntent().getSerializableExtra("list");
        resultAdapter = new InviteUserAdapter(resultUsers, this);
        resultAdapter.addSelected(selectedExperts);
        resultListView.setAdapter(resultAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Sets the same result as the complete button before super finishes the activity, so
        // pressing back also returns the selection.
        ArrayList<SubAnsInfoBean> selectedExpert = resultAdapter.getSelected();
        Intent intent = new Intent();
        intent.putExtra("list", selectedExpert);
        setResult(1, intent);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes all pending searches so their responses are not delivered after
        // destruction.
        subscriptions.unsubscribe();
    }

    /**
     * Opens this screen for a result, passing the current selection under "list"; the caller
     * receives the updated selection with result code 1.
     */
    public static void startActivity(BaseActivity activity, int requestCode, ArrayList<SubAnsInfoBean> list) {
        Intent intent = new Intent(activity, QuesSearchExpertInvitationActivity.class);
        intent.putExtra("list", list);
        activity.startActivityForResult(intent, requestCode);
    }
}
