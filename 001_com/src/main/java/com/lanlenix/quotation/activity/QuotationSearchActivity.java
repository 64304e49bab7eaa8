/*
 * Quotation search screen: each edit of the search field bumps a sequence counter and then either
 * clears the results (blank text) or sends a keyword request through SearchRequester. A callback
 * whose remembered sequence no longer matches is ignored, so only the response for the latest text
 * fills the list. dataList is shared with the adapter and refreshed in place, and the loading
 * layout switches between state 0 (results shown) and state 2 (empty message). Listener setup
 * relies on the views and the adapter already created by initView and initData.
 */
package com.lanlenix.quotation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.SearchRequester;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.Quotation_main.Quo_search_Bean;
import com.lanlenix.quotation.adapter.QuotationSearchAdapter;
import com.lanlenix.view.loadview.SimpleLoadingLayout;
import com.lanlenix.view.other.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情搜索
 */

public class QuotationSearchActivity extends BaseActivity {
    private ClearEditText searchEditText;
    private RecyclerView historyRecycler;
    private SimpleLoadingLayout loadingLayout;

    /**
     * The same instance is handed to the adapter in initData, so it is cleared and refilled in
     * place, never replaced, to keep the adapter reading it.
     */
    private List<Quo_search_Bean.DataBean.ValueBean> dataList;
    private QuotationSearchAdapter adapter;
    /**
     * Incremented on every text change; a request keeps the value current at its start and its
     * response is applied only if no later edit has happened since.
     */
    private int searchSeq;

    /**
     * 启动Activity
     *
     * @param context context
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, QuotationSearchActivity.class));
    }

    @Override
    protected void initPreferences() {
        setContentView(R.layout.quotation_search);
    }

    @Override
    protected void initView() {
        searchEditText = (ClearEditText) findViewById(R.id.et_search);

        historyRecycler = (RecyclerView) findViewById(R.id.rv_history);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));

        loadingLayout = (SimpleLoadingLayout) findViewById(R.id.loading_quo_search);
        // State 0 is the one search() uses when results exist; state 2 is paired with the empty
        // message.
        loadingLayout.setViewState(0);
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<Quo_search_Bean.DataBean.ValueBean>();

        adapter = new QuotationSearchAdapter(this, dataList);
        historyRecycler.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new QuotationSearchAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Items with a null type are ignored; any exception, such as an id that
                    // Long.parseLong cannot read, is caught so the tap does nothing.
                    if (dataList.get(position).type != null) {
                        if (dataList.get(position).type.equals("spot")) {
                            Quotation_detailsXianhuoActivity.start(QuotationSearchActivity.this,
                                    Long.parseLong(dataList.get(position).id), false);
                        } else {
                            Quotation_detailsActivity.startByInstrument(
                                    QuotationSearchActivity.this, dataList.get(position).id);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String keyWord = searchEditText.getText().toString().trim();
                historyRecycler.scrollToPosition(0);
                // Incremented before the blank check so clearing also invalidates pending
                // requests: typing "ab" starts a request holding 2, deleting both characters makes
                // it 4, and the late "ab" response is dropped.
                searchSeq++;

                // A blank or whitespace-only keyword sends no request; the list is emptied and the
                // empty message is shown right away.
                if (TextUtils.isEmpty(keyWord)) {
                    dataList.clear();
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyMessage("暂无相关搜索结果");
                    adapter.refresh();
                } else {
                    search(keyWord);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void search(String keyWord) {
        // Captured here and compared inside both callbacks; see searchSeq.
        final int seq = searchSeq;
        SearchRequester.requestQuotationSearch(keyWord, new ApiCallback() {

            @Override
            public void onSuccess(Object response) {
                if (seq != searchSeq) {
                    return;
                }
                dataList.clear();
                Quo_search_Bean searchBean = (Quo_search_Bean) response;
                // A non-zero code or missing data leaves the list empty, which falls through to
                // the empty state below.
                if (searchBean.code == 0 && searchBean.data != null) {
                    dataList.addAll(searchBean.data.value);
                }
                if (dataList.size() == 0) {
                    loadingLayout.setViewState(2);
                    loadingLayout.setEmptyMessage("暂无相关搜索结果");
                } else {
                    loadingLayout.setViewState(0);
                }
                adapter.refresh();
            }

            @Override
            public void onError(VolleyError error) {
                // A failed request is dropped the same way as a stale success, so it cannot
                // override a newer search.
                if (seq != searchSeq) {
                    return;
                }
                // dataList is not cleared here, so it keeps whatever it held before this request
                // while the empty message is shown.
                adapter.refresh();
                loadingLayout.setViewState(2);
                loadingLayout.setEmptyMessage("暂无相关搜索结果");
            }
        });
    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
