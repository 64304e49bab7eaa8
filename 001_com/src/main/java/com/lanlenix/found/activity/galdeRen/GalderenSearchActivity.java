/*
 * Searches listings by keyword and keeps a short, comma-separated history of recent keywords in
 * shared preferences. The screen switches between a history pane and a results pane. Any edit of
 * the search box, or a tap on the search area, goes back to history, while a search from the
 * button or a history row shows results. search resets the paging cursor, records the keyword with
 * saveHistory and calls requestSearch; load-more also calls requestSearch, with the stored cursor,
 * to append further pages. Replies are dropped when the keyword or cursor changed after the
 * request was sent, and a tapped result's detail screen returns an up count that updates that row.
 */
package com.lanlenix.found.activity.galdeRen;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.ApiClient;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.found.galderen.GalderenIndexList;
import decoration.DividerDecoration;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.RefreshLoadLayout;
import com.lanlenix.found.adapter.galderen.GalderenHistoryAdapter;
import com.lanlenix.found.adapter.galderen.GalderenInfoAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.lanlenix.utils.SpUtils;

public class GalderenSearchActivity extends BaseActivity {
    public BaseActivity context = this;
    private RecyclerView historyList;
    private ListView listView;
    private EditText searchEdit;
    private RelativeLayout historyLayout;//历史界面
    private RelativeLayout searchLayout;//作点击切换历史界面区域
    private List<String> historyKeywords;//关键字
    private ImageView clearButton;//清空搜素内容按钮
    private TextView searchButton;//搜索按钮
    private ImageView deleteHistoryButton;//全部删除按钮
    private SimpleLoadingLayout loadingLayout;
    private RefreshLoadLayout refreshLayout;
    private GalderenInfoAdapter infoAdapter;
    private GalderenHistoryAdapter historyAdapter;
    /**
     * An empty string makes the next request fetch the first page and replace the results.
     */
    private String offset; //分页标示
    private List<GalderenIndexList.Infos> infos;
    private View footerView;
    /**
     * The keyword of the current search; requestSearch sends it and compares it in its callback.
     */
    private String keyword;
    @Override
    protected void initPreferences() {
        setContentView(R.layout.galderen_search);
    }

    @Override
    protected void initView() {
        searchEdit = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_clearSearch);
        searchLayout = findViewById(R.id.rl_search);
        historyLayout = findViewById(R.id.rl_history);
        historyList = findViewById(R.id.rv_history);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.addItemDecoration(new DividerDecoration(this, RecyclerView.VERTICAL));
        refreshLayout = findViewById(R.id.rfl_galderen_searchList);
        loadingLayout = findViewById(R.id.loadingLayout_galderen_searchList);
        listView = findViewById(R.id.lv_galderen_searchList);
        searchButton = findViewById(R.id.tv_search);
        deleteHistoryButton = findViewById(R.id.iv_deleteHistory);
        refreshLayout.setChildView(listView);
        refreshLayout.setLoadEnable(true);
        // Pull-to-refresh is turned off; paging happens only through load-more at the bottom.
        refreshLayout.setEnabled(false);
        // The footer is shown only when the server reports no more pages.
        footerView = LayoutInflater.from(this).inflate(R.layout.bottom_footer, listView, false);
        listView.addFooterView(footerView);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        infos = new ArrayList<>();
        historyKeywords = new ArrayList<>();
        infoAdapter = new GalderenInfoAdapter(infos, this);
        listView.setAdapter(infoAdapter);
        historyAdapter = new GalderenHistoryAdapter(this, historyKeywords, false);
        historyList.setAdapter(historyAdapter);
        loadHistory();
    }

    /**
     * 加载搜索历史
     */
    private void loadHistory() {
        // The history pane starts visible but is hidden again below when nothing is stored; the
        // results pane is always hidden here.
        historyLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        historyKeywords.clear();
        String searchText = SpUtils.getString(SpUtils.galderenSearchHistoryKey);
        if (!TextUtils.isEmpty(searchText)) {
            // For example, a stored "pipe,valve" gives two history rows in stored order, which
            // saveHistory keeps newest first.
            String[] keywords = searchText.split(",");
            historyKeywords.addAll(Arrays.asList(keywords));
        } else {
            historyLayout.setVisibility(View.GONE);
        }
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Load-more reuses the current keyword and the cursor from the last reply, so it fetches
        // the next page of the same search.
        refreshLayout.setOnLoadListener(this::requestSearch);

        //点击搜索,开始搜索
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = searchEdit.getText().toString().trim();
                search(keyword);
            }
        });

        //清空搜索框里的内容
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });

        //删除全部搜索历史
        deleteHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores an empty string, which loadHistory treats as having no history.
                SpUtils.saveStringAndSync(SpUtils.galderenSearchHistoryKey, "");
                historyKeywords.clear();
                historyLayout.setVisibility(View.GONE);
                historyAdapter.notifyDataSetChanged();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, GalderenDetailActivity.class);
                // Reads the item through the parent's adapter, which wraps the list adapter
                // because a footer was added; the null check skips taps that yield no item, such
                // as the footer.
                GalderenIndexList.Infos info = (GalderenIndexList.Infos) parent.getAdapter().getItem(position);
                if (info != null) {
                    intent.putExtra("id", info.id);
                    // Request code 20 lets onActivityResult apply the detail screen's up-count
                    // change to this row.
                    startActivityForResult(intent, 20);
                }
            }
        });

        //历史记录单个item点击事件
        historyAdapter.setOnItemClickListener(new GalderenHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Setting the text fires the text watcher, which switches to the history pane;
                // search runs afterwards, so the results pane ends up visible.
                searchEdit.setText(historyKeywords.get(position));
                searchEdit.setSelection(historyKeywords.get(position).length());
                search(historyKeywords.get(position));
            }
        });

        //点击切换到历史界面，并更新历史记录
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                loadHistory();
            }
        });

        //监听输入框,改变事件
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every text change, including those made in code such as clearing or filling from
                // history, returns the screen to history and rereads it from storage.
                historyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                loadHistory();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * 搜索结果
     */
    private void search(String trim) {
        // The cursor and keyword are reset before the empty check, so even a rejected empty
        // keyword clears them.
        offset = "";
        keyword = trim;
        if (TextUtils.isEmpty(trim)) {
            ToastUtils.show(this, "关键字不能为空");
        } else {
            historyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            saveHistory(trim);
            // Without a network the request is skipped and the loading layout is set to state 1;
            // the keyword has already been saved to history.
            if (NetworkUtils.isNetworkAvailable(this)){
                requestSearch();
            }else {
                loadingLayout.setViewState(1);
            }
        }
    }

    /**
     * 记录搜索记录
     */
    private void saveHistory(String trim) {
        String searchHistory = SpUtils.getString(SpUtils.galderenSearchHistoryKey);
        String[] keywords = searchHistory.split(",");
        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(keywords));
        boolean flag = false;
        // An existing keyword is moved to the front, so the entry is not duplicated. For example,
        // "a,b,c" searched with "c" becomes "c,a,b".
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(trim)) {
                list.remove(i);
                //把已存在的关键字放在首位
                list.add(0, trim);
                flag = true;
            }
        }
        //不存在，直接放在首位
        if (!flag) {
            if (keywords.length == 0) {
                list.add(0, trim);
            } else if (keywords.length <= 4 && keywords.length >= 1) {
                list.add(0, trim);
            } else {
                list.remove(list.size() - 1);
                list.add(0, trim);
            }
        }
        // Joins the entries back with commas and no trailing separator, the form loadHistory
        // splits.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i != list.size() - 1) {
                sb.append(",");
            }
        }
        SpUtils.saveStringAndSync(SpUtils.galderenSearchHistoryKey, sb.toString());
    }

    private void stopLoading() {
        refreshLayout.setLoading(false);
    }

    public void requestSearch(){
        // Captured so the callback can tell whether a newer search or page request replaced this
        // one. For example, a page-two reply that arrives after the user searched a new word sees
        // a different keyword and is ignored.
        final String requestKeyword = keyword;
        final String requestOffset = offset;
        ApiClient.searchGalderen(keyword, offset, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                if (!TextUtils.equals(requestKeyword, keyword) || !TextUtils.equals(requestOffset, offset)) {
                    return;
                }
                // An empty cursor marks a first-page reply, so earlier results are replaced
                // instead of extended.
                if (offset.equals("")) {
                    infos.clear();
                }
                stopLoading();
                loadingLayout.setViewState(0);
                GalderenIndexList galderenIndexList = (GalderenIndexList) response;
                if (galderenIndexList.data != null) {
                    if (galderenIndexList.data.infos != null) {
                        infos.addAll(galderenIndexList.data.infos);
                    }
                    // Stores the next cursor; has_more then decides whether load-more stays on or
                    // the end footer appears.
                    offset = galderenIndexList.data.offset;
                    if (!galderenIndexList.data.has_more) {
                        refreshLayout.setLoadEnable(false);
                        footerView.setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.setLoadEnable(true);
                        footerView.setVisibility(View.GONE);
                    }
                }
                // The view state was already set to 0 above, so it changes only when the merged
                // list is empty.
                if (infos.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyState("此项分类暂时没有信息,请查看其它分类", R.mipmap.publish_empty);
                }
                infoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                // On error only the load-more spinner stops; the results and cursor stay, so the
                // next load-more asks for the same page again.
                stopLoading();
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode==20){
                // Extras come from GalderenDetailActivity, and missing values default to 0. data
                // must be non-null whenever RESULT_OK is returned.
                Bundle bundle = data.getExtras();
                int type_tag = bundle.getInt("is_up",0);
                int up_count = bundle.getInt("up_count",0);
                long id = bundle.getLong("id",0);
                infoAdapter.updateUpCount(type_tag,id,up_count);
            }
        }
    }
}
