/*
 * Runs a question-and-answer search screen: a search box with local search history and hot
 * keywords from the server, followed by a combined user and Q&A search. History is stored as one
 * comma-joined string in shared preferences. loadSearchHistory reads that string and
 * saveSearchHistory rewrites it with the newest keyword first, capped at five entries. Typing,
 * tapping the box or clearing it brings back the suggestion panel; the search button, a keyboard
 * action or a tapped keyword all go through performSearch, which validates the keyword, saves it
 * and calls startSearch. startSearch zips the two network searches into one pair, and showResults
 * fills the user and Q&A sections with up to three rows each, plus "more" buttons. Pending
 * subscriptions share one CompositeSubscription that onDestroy cancels.
 */
package com.lanlenix.found.question.activity;

import com.lanlenix.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.found.question.HotSearchList;
import com.lanlenix.model.found.question.QuesSearchUserList;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.SpUtils;

import keyword.KeywordAdapter;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.QuestionApi;
import app.api.ResponseCallback;

import app.api2.SearchApi;

import app.ui.list.DividerItemDecoration;

import rx.Observable;
import rx.Subscription;

import format.TimeFormatter;
import com.lanlenix.utils.ToastUtils;

/**
 * 搜索入口
 */
public class QuesSearchActivity extends BaseActivity {
    /**
     * Holds the activity itself; onAskUserClick passes it as the toast context for the login
     * prompt.
     */
    public BaseActivity context = this;

    // UI 组件
    public EditText  searchInput;
    public ImageView clearInputButton;
    public TextView  searchButton;

    // 搜索建议布局
    public RelativeLayout suggestLayout;
    public ImageView      clearHistoryButton;
    public RelativeLayout historyClearLayout;

    // 搜索历史和热搜
    public RecyclerView   historyRecycler;
    public RecyclerView   hotRecycler;
    public KeywordAdapter historyAdapter; // 注意：命名有点乱，historyAdapter其实是热搜适配器
    public KeywordAdapter hotAdapter;     // hotAdapter其实是搜索历史适配器

    // 数据
    public List<String>  historyKeywords; // 搜索历史关键词
    public List<String>  hotKeywords;     // 热搜关键词

    // 搜索结果区域
    public LinearLayout resultContainer;

    // 用户搜索结果
    public LinearLayout               userSectionLayout;
    /**
     * Holds the at most three users currently shown; the row click handlers index into it, so it
     * must stay in step with the rows in userListContainer.
     */
    public List<QuesSearchUserList.DataBean.InfosBean> userList = new ArrayList<>();
    public RelativeLayout             moreUsersButton;
    public LinearLayout               userListContainer;

    // 问答搜索结果
    public LinearLayout                                 qaSectionLayout;
    /**
     * Plays the same role for the at most three Q&A items rendered in qaListContainer.
     */
    public List<SubAnsHomepageListbean.SubAnsHomepageListbean_info> qaList     = new ArrayList<>();
    public RelativeLayout                               moreQaButton;
    public LinearLayout                                 qaListContainer;

    // 空搜索结果
    public LinearLayout emptyLayout;

    // 订阅管理
    public CompositeSubscription subscriptions = new CompositeSubscription();

    // ---------- 静态入口 ----------

    public static void startActivity(Context context) {
        // Builds an explicit intent with no extras, since the screen reads no arguments.
        Intent intent = new Intent(context, QuesSearchActivity.class);
        context.startActivity(intent);
    }

    // ---------- 生命周期 ----------

    @Override
    public void initPreferences() {
        setContentView(R.layout.ques_search_input);
    }

    @Override
    public void initData() {
        // Later code clears and refills these same list objects and then calls
        // notifyDataSetChanged, rather than assigning new lists.
        historyKeywords = new ArrayList<>();
        hotKeywords = new ArrayList<>();
        // 注意：变量名和实际用途反了
        hotAdapter = new KeywordAdapter(this, historyKeywords, true);     // 搜索历史适配器
        historyAdapter = new KeywordAdapter(this, hotKeywords, false);    // 热搜适配器

        // historyRecycler and hotRecycler are assigned in initView, so initView must have run
        // before this point.
        historyRecycler.setAdapter(hotAdapter);       // 历史区域显示历史数据
        hotRecycler.setAdapter(historyAdapter);       // 热搜区域显示热搜数据

        loadSearchHistory();  // 加载本地搜索历史
        loadHotKeywords();    // 从服务器加载热搜词
    }

    @Override
    public void initView() {
        searchInput = findViewById(R.id.dt_etSearch);
        clearInputButton = findViewById(R.id.ivClean);

        // 搜索建议布局
        suggestLayout = findViewById(R.id.rl_showSearch);
        clearHistoryButton = findViewById(R.id.iv_clean_history);
        historyClearLayout = findViewById(R.id.rl_bottomClean);

        // 历史和热搜 RecyclerView
        historyRecycler = findViewById(R.id.rv_search_history);
        // Both lists stack rows vertically, with a divider between rows.
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        historyRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        hotRecycler = findViewById(R.id.rv_searchRecommend);
        hotRecycler.setLayoutManager(new LinearLayoutManager(this));
        hotRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        searchButton = findViewById(R.id.tv_search);

        // 搜索结果区域
        resultContainer = findViewById(R.id.ll_showResChange);

        // 用户搜索结果
        userSectionLayout = findViewById(R.id.ll_userSearch);
        userListContainer = findViewById(R.id.ll_userListContainer);

        // 问答搜索结果
        qaSectionLayout = findViewById(R.id.ll_qusSearch);
        qaListContainer = findViewById(R.id.ll_qusListContainer);

        // 空结果提示
        emptyLayout = findViewById(R.id.ll_showBlank);
        moreQaButton = findViewById(R.id.rl_qusSearchMore);
        moreUsersButton = findViewById(R.id.rl_userSearchMore);
    }

    @Override
    public void initListeners() {
        // 返回按钮
        findViewById(R.id.iv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 搜索按钮
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty and
                // performSearch rejects it with a toast.
                String keyword = searchInput.getText().toString().trim();
                performSearch(keyword);
            }
        });

        // 软键盘回车搜索
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for every editor action, so the event is consumed whatever key
                // triggered it; the text then gets the same trim and validation as with the
                // button.
                String keyword = searchInput.getText().toString().trim();
                performSearch(keyword);
                return true;
            }
        });

        // 清空输入框
        clearInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the TextWatcher below, which brings back the suggestion
                // panel and reloads history.
                searchInput.setText("");
            }
        });

        // 清空历史
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage is emptied first, so a later loadSearchHistory finds nothing; the
                // in-memory list, the clear bar and the adapter are then reset to match.
                SpUtils.saveStringAndSync(SpUtils.questionHistoryKey, "");  // 清空本地存储
                historyKeywords.clear();
                historyClearLayout.setVisibility(View.GONE);
                hotAdapter.notifyDataSetChanged();
            }
        });

        // 点击搜索历史项 -> 执行搜索
        hotAdapter.setOnKeywordClickListener(new KeywordAdapter.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(View view, int position) {
                // setText fires onTextChanged, which shows the suggestion panel; performSearch
                // then hides it again when the network is available. The cursor is placed at the
                // end of the keyword.
                searchInput.setText(historyKeywords.get(position));
                searchInput.setSelection(historyKeywords.get(position).length());
                performSearch(historyKeywords.get(position));
            }
        });

        // 点击热搜项 -> 执行搜索
        historyAdapter.setOnKeywordClickListener(new KeywordAdapter.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(View view, int position) {
                // Follows the same flow as a history tap, but reads from hotKeywords, the list
                // bound to historyAdapter.
                searchInput.setText(hotKeywords.get(position));
                searchInput.setSelection(hotKeywords.get(position).length());
                performSearch(hotKeywords.get(position));
            }
        });

        // 点击输入框 -> 显示历史
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the box switches from the results back to the suggestion panel.
                suggestLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                resultContainer.setVisibility(View.GONE);
                loadSearchHistory();
            }
        });

        // 输入变化 -> 显示历史
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so each change rereads history from storage and hides
                // any results and the empty view.
                suggestLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                resultContainer.setVisibility(View.GONE);
                loadSearchHistory();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The unsubscribe that follows stops delivery from any search still in flight, so its
        // callbacks no longer reach this screen's views.
        super.onDestroy();
        // 取消所有未完成的订阅
        subscriptions.unsubscribe();
    }

    // ---------- 业务方法 ----------

    /**
     * 加载本地搜索历史
     */
    public final void loadSearchHistory() {
        // Showing the suggestions always hides the results and the empty view.
        suggestLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        resultContainer.setVisibility(View.GONE);

        // The list is cleared first, so repeated calls (one per keystroke) do not duplicate
        // entries.
        historyKeywords.clear();
        String historyStr = SpUtils.getString(SpUtils.questionHistoryKey);

        if (!TextUtils.isEmpty(historyStr)) {
            // The stored form is one comma-joined string; for example, "java,android" becomes two
            // rows.
            String[] keywords = historyStr.split(",");
            historyKeywords.addAll(Arrays.asList(keywords));

            if (historyKeywords.size() > 0) {
                historyClearLayout.setVisibility(View.VISIBLE);
            }
        } else {
            historyClearLayout.setVisibility(View.GONE);
        }

        // hotAdapter is bound to historyKeywords, as set up in initData.
        hotAdapter.notifyDataSetChanged();
    }

    /**
     * 从服务器加载热搜关键词
     */
    public final void loadHotKeywords() {
        // Called once, from initData; results are appended to hotKeywords. The error callback does
        // nothing, so on failure the list stays empty.
        QuestionApi.searchKeywordList(new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The cast relies on the callback delivering a HotSearchList for this request.
                HotSearchList hotSearchList = (HotSearchList) obj;
                // If data or hotest is missing, the list is left unchanged, but the adapter is
                // still notified.
                if (hotSearchList.data != null && hotSearchList.data.hotest != null) {
                    for (int i = 0; i < hotSearchList.data.hotest.size(); i++) {
                        hotKeywords.add(hotSearchList.data.hotest.get(i));
                    }
                }
                historyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * 执行搜索操作
     */
    public final void performSearch(String keyword) {
        // Callers pass trimmed text, so an empty or all-space input ends here with a toast.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show(this, "关键字不能为空");
        } else {
            TimeFormatter.hideKeyboard(this);
            // History is saved before the network check, so a keyword is recorded even when
            // offline; in that case suggestLayout stays visible and no search starts.
            saveSearchHistory(keyword);
            if (NetworkUtils.isNetworkAvailable(this)) {
                suggestLayout.setVisibility(View.GONE);
                startSearch(keyword);
            }
        }
    }

    /**
     * 保存搜索关键词到本地历史
     */
    public final void saveSearchHistory(String keyword) {
        // Splits the stored string, moves or inserts the keyword at the front, then joins the list
        // back into one string.
        String historyStr = SpUtils.getString(SpUtils.questionHistoryKey);
        String[] historyArray = historyStr.split(",");

        List<String> historyList = new ArrayList<>();
        historyList.addAll(Arrays.asList(historyArray));

        // An existing keyword is removed from its place and reinserted at index 0, so the count
        // does not change; for example, "a,b,c" searched with "c" becomes "c,a,b".
        boolean exists = false;
        for (int i = 0; i < historyList.size(); i++) {
            if (historyList.get(i).equals(keyword)) {
                exists = true;
                historyList.remove(i);
                historyList.add(0, keyword);  // 移到最前
            }
        }

        // New keywords are prepended while the stored list has at most four entries. At five or
        // more, the last entry is dropped first; for example, "a,b,c,d,e" with "f" becomes
        // "f,a,b,c,d".
        if (!exists) {
            if (historyArray.length == 0) {
                historyList.add(0, keyword);
            } else if (historyArray.length <= 4 && historyArray.length >= 1) {
                historyList.add(0, keyword);
            } else {
                historyList.remove(historyList.size() - 1);  // 移除最早的
                historyList.add(0, keyword);
            }
        }

        // Joins the entries with commas between them and no trailing comma, matching the split in
        // loadSearchHistory.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < historyList.size(); i++) {
            buffer.append(historyList.get(i));
            if (i != historyList.size() - 1) {
                buffer.append(",");
            }
        }

        SpUtils.saveStringAndSync(SpUtils.questionHistoryKey, buffer.toString());
    }

    /**
     * 开始执行两个搜索：用户 + 问答
     */
    public void startSearch(String keyword) {
        emptyLayout.setVisibility(View.GONE);
        // Hides the keyboard here as well, because the results replace the input panel.
        TimeFormatter.hideKeyboard(this);

        // zip emits only after both searches have emitted, pairing users with Q&A results. If
        // either one errors, onSearchError runs instead and the empty view is shown.
        Subscription subscription = Observable
                .zip(
                        SearchApi.searchUsers(keyword, ""),
                        SearchApi.searchQuestionAnswerList(keyword, ""),
                        (userResult, qaResult) -> new Pair<>(userResult, qaResult))
                .subscribe(result -> onSearchResult(result), error -> {
                    onSearchError(error);
                    emptyLayout.setVisibility(View.VISIBLE);
                });

        // The subscription is tracked so that onDestroy can cancel it.
        subscriptions.add(subscription);
    }

    /**
     * 搜索结果回调
     */
    private void onSearchResult(Pair<QuesSearchUserList, SubAnsHomepageListbean> result) {
        // first holds the user result and second the Q&A result, in the order the zip function
        // builds the pair.
        showResults(result.first, result.second);
    }

    /**
     * 搜索错误回调
     */
    private static void onSearchError(Throwable error) {
        // Only logs; the empty view is shown by the error lambda in startSearch.
        Logger.info("sss");
    }

    /**
     * 显示搜索结果
     */
    public void showResults(QuesSearchUserList userResult, SubAnsHomepageListbean qaResult) {
        // A null half of the pair shows the empty view and leaves the sections as they were.
        if (qaResult == null || userResult == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        // The result area is hidden, with the Q&A message as a toast, only when both requests
        // report a non-zero code; if just one does, rendering continues with both.
        if (qaResult.code != 0 && userResult.code != 0) {
            resultContainer.setVisibility(View.GONE);
            ToastUtils.show(this, qaResult.msg);
            return;
        }

        resultContainer.setVisibility(View.VISIBLE);

        // The empty view is shown only when both lists are empty; a search that finds users but no
        // Q&A still shows results.
        if (qaResult.data.infos.length == 0 && userResult.data.infos.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        updateUserSection(userResult);
        updateQaSection(qaResult);
    }

    /**
     * 更新用户搜索结果区域（只展示最多3个）
     */
    public final void updateUserSection(QuesSearchUserList userResult) {
        // Cleared on each search, so rows from a previous search do not remain.
        userList.clear();

        int userCount = userResult.data.infos.size();
        // Copies at most the first three users; for example, five users give three rows.
        if (userCount > 0) {
            userList.add(userResult.data.infos.get(0));
        }
        if (userCount > 1) {
            userList.add(userResult.data.infos.get(1));
        }
        if (userCount > 2) {
            userList.add(userResult.data.infos.get(2));
        }

        if (userList.size() == 0) {
            userSectionLayout.setVisibility(View.GONE);
        } else {
            userSectionLayout.setVisibility(View.VISIBLE);
        }

        // The more button appears only when more than three users came back.
        if (userResult.data.infos.size() > 3) {
            moreUsersButton.setVisibility(View.VISIBLE);
        } else {
            moreUsersButton.setVisibility(View.GONE);
        }

        // The listener is set again on each search; it reads the input text at click time, not the
        // keyword that was searched.
        moreUsersButton.setOnClickListener((View.OnClickListener) view -> onMoreUserClick(view));

        // Old rows are removed before the new ones are added, so the container matches userList
        // index for index.
        userListContainer.removeAllViews();
        for (int i = 0; i < userList.size(); i++) {
            userListContainer.addView(createUserItemView(i, userList.get(i)));
        }
    }

    /**
     * 更新问答搜索结果区域（只展示最多3个）
     */
    public final void updateQaSection(SubAnsHomepageListbean qaResult) {
        qaList.clear();

        // Applies the same cap of three, here on an array: lengths 0 to 3 are copied whole, longer
        // arrays give their first three items.
        if (qaResult.data.infos.length <= 3) {
            for (int i = 0; i < qaResult.data.infos.length; i++) {
                qaList.add(qaResult.data.infos[i]);
            }
        } else {
            qaList.add(qaResult.data.infos[0]);
            qaList.add(qaResult.data.infos[1]);
            qaList.add(qaResult.data.infos[2]);
        }

        if (qaList.size() == 0) {
            qaSectionLayout.setVisibility(View.GONE);
        } else {
            qaSectionLayout.setVisibility(View.VISIBLE);
        }

        qaListContainer.removeAllViews();
        for (int i = 0; i < qaList.size(); i++) {
            qaListContainer.addView(createQaItemView(i, qaList.get(i)));
        }

        // The more button appears only when there are more than three items, as in the user
        // section.
        if (qaResult.data.infos.length > 3) {
            moreQaButton.setVisibility(View.VISIBLE);
        } else {
            moreQaButton.setVisibility(View.GONE);
        }

        moreQaButton.setOnClickListener((View.OnClickListener) view -> onMoreQaClick(view));
    }

    /**
     * 创建问答结果列表项
     */
    public final View createQaItemView(int index, SubAnsHomepageListbean.SubAnsHomepageListbean_info item) {
        // The row is inflated with no parent and is attached later by qaListContainer.addView.
        View itemView = LayoutInflater.from(this).inflate(R.layout.ques_search_qus_content_item, null);
        TextView titleText = itemView.findViewById(R.id.tv_item_title);
        titleText.setText(item.question.title);

        // The tag stores the row position; the click handler uses the captured item instead.
        itemView.setTag(index);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the question detail page by question id.
                SubAnsQuestionDetailsActivty.start(QuesSearchActivity.this, item.question.id);
            }
        });

        return itemView;
    }

    /**
     * 创建用户搜索结果列表项
     */
    public final View createUserItemView(int index, QuesSearchUserList.DataBean.InfosBean infoBean) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.ques_search_user_item, null);
        // The tag records the row position, which is the same index the click handler uses.
        itemView.setTag(index);

        // 点击跳转用户主页
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up userList by index at click time rather than using infoBean; this holds
                // because updateUserSection rebuilds userList and these rows together.
                SubAnsHisHomePageActivity.launch(QuesSearchActivity.this, userList.get(index).id);
            }
        });

        TextView nameText = itemView.findViewById(R.id.tv_item_username);
        ImageView avatarImage = itemView.findViewById(R.id.iv_item_headpic);
        TextView descText = itemView.findViewById(R.id.tv_item_detail);
        TextView askButton = itemView.findViewById(R.id.tv_item_askquestion);

        // The name, description and avatar come from infoBean; Glide shows the default head image
        // until the avatar loads.
        nameText.setText(infoBean.name);
        descText.setText(infoBean.description);

        // 加载头像
        Glide.with(this)
                .load(infoBean.avatar)
                .placeholder(R.mipmap.head_default)
                .centerCrop()
                .into(avatarImage);

        // 判断是否是自己
        if (infoBean.id == UserInfoManager.INS().getUserId()) {
            // The ask button is hidden on the current user's own row, matched by comparing ids
            // with UserInfoManager.
            askButton.setVisibility(View.GONE);
        } else {
            askButton.setVisibility(View.VISIBLE);
        }

        // 点击提问
        askButton.setOnClickListener(view -> onAskUserClick(infoBean, view));

        return itemView;
    }

    // ---------- 事件处理 ----------

    private void onMoreQaClick(View view) {
        // Opens the full Q&A list for the current trimmed input text.
        SearchMoreQaActivity.start(QuesSearchActivity.this, searchInput.getText().toString().trim());
    }

    private void onMoreUserClick(View view) {
        // Opens the full user list for the current trimmed input text.
        SearchMoreExpertActivity.launch(QuesSearchActivity.this, searchInput.getText().toString().trim());
    }

    private void onAskUserClick(QuesSearchUserList.DataBean.InfosBean infoBean, View view) {
        // An empty token gets a login prompt; otherwise the user's allow_ask flag decides between
        // opening the question page and a refusal toast.
        if (TextUtils.isEmpty(SpUtils.token)) {
            ToastUtils.show(context, "请登录");
        } else {
            if (infoBean.allow_ask) {
                SubAnsQuestionActivity.startWithType(this, infoBean.id);
            } else {
                ToastUtils.show(this, "该用户未开启此权限");
            }
        }
    }

    public void hideHistoryClearLayout(boolean historyClearLayout) {
        // Hides the clear bar whatever the argument is.
        this.historyClearLayout.setVisibility(View.GONE);
    }
}
