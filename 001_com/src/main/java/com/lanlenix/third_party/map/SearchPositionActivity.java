/*
 * Keyword search screen, started for a result with request code 16, that lists AMap input tips and
 * returns the tapped Tip with RESULT_OK under "data". Typing is debounced through a Handler: each
 * edit cancels the pending message 2003 and posts a new one 500 ms later, and onMessage then
 * either searches or clears the list. The keyboard search action searches at once. Each result
 * replaces the shared tips list, keeping only tips that have a point or a POI ID, and TipAdapter
 * colours the searched keyword red inside each name.
 */
package com.lanlenix.third_party.map;

import com.lanlenix.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.view.other.ClearEditText;
import textwatcher.SimpleTextWatcher;
import decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.StringUtils;

public class SearchPositionActivity extends BaseActivity {

    public ClearEditText searchInput;
    public RecyclerView recyclerView;
    public List<Tip> tips;
    public TipAdapter adapter;
    /**
     * Created in initData. The text watcher posts to it, and onDestroy checks it for null.
     */
    public Handler handler;

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        // The layout is set here, so findViewById in initView depends on this running first.
        setContentView(R.layout.activity_search_position);
    }

    @Override
    public void initListeners() {
        searchInput.setOnEditorActionListener(this::onEditorAction);
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable s) {
                // debounce: search only after input pauses for 500 ms
                handler.removeMessages(2003);
                Message message = handler.obtainMessage();
                message.what = 2003;
                message.obj = s.toString();
                handler.sendMessageDelayed(message, 500);
            }
        });
        adapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    public void initData() {

        handler = new Handler(this::onMessage);
        showKeyboard(searchInput);
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recycler_view_search);
        searchInput = findViewById(R.id.search_input);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this)
                .setColor(ColorUtils2.getColor2(R.color.divider))
                .setSize(DensityUtils.dp2px(this, 1.0F)));
        tips = new ArrayList<>();
        adapter = new TipAdapter(R.layout.item_select_position, tips);
        View emptyView = getLayoutInflater().inflate(R.layout.empty_search_result, (ViewGroup) recyclerView.getParent(), false);
        adapter.setEmptyView(emptyView);
        adapter.isUseEmpty(false);
        recyclerView.setAdapter(adapter);
    }

    public static void start(Activity activity) {
        // LocationSelectActivity.onActivityResult only handles request code 16.
        activity.startActivityForResult(new Intent(activity, SearchPositionActivity.class), 16);
    }

    /**
     * 根据关键词搜索
     */
    public final void searchTips(String text) {
        InputtipsQuery inputtipsQuery = new InputtipsQuery(text, "");
        inputtipsQuery.setCityLimit(false);//不限制在当前城市
        Inputtips inputTips = new Inputtips(this, inputtipsQuery);
        // The keyword is captured per request, so the adapter highlights the text that produced
        // these results rather than the current input.
        inputTips.setInputtipsListener((tipList, rCode) -> onTipsResult(text, tipList, rCode));
        inputTips.requestInputtipsAsyn();
    }

    private void onTipsResult(String keyword, List<Tip> tipList, int rCode) {
        // Cleared before the code is checked, so a failed request leaves an empty list with the
        // empty view shown.
        tips.clear();
        if (rCode == 1000) {
            if (ListUtils.isNotEmpty(tipList)) {
                for (Tip tip : tipList) {
                    // Tips with neither a point nor a POI ID are dropped.
                    if (tip.getPoint() != null || StringUtils.isNotEmpty(tip.getPoiID())) {
                        tips.add(tip);
                    }
                }
            }
        }
        // keyword must be set before setNewData, because convert reads it when rows are bound.
        adapter.keyword = keyword;
        // The empty view appears only after a completed search that kept no tips.
        adapter.isUseEmpty(tips.isEmpty());
        adapter.setNewData(tips);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor's default handling
        // in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            tips.clear();
            adapter.setNewData(tips);
            searchTips(searchInput.getText().toString());
            ActivityUtils.hideKeyboard(this);
        }
        return false;
    }

    /**
     * An empty keyword (text deleted) clears the list without a request. Returning true marks the
     * message as handled.
     */
    private boolean onMessage(Message msg) {
        String keyword = (String) msg.obj;
        if (StringUtils.isNotEmpty(keyword)) {
            searchTips(keyword);
        } else {
            tips.clear();
            adapter.setNewData(tips);
        }
        return true;
    }

    /**
     * 显示键盘
     */
    public final void showKeyboard(EditText editText) {
        // The view is made focusable and focused before showSoftInput, because the input method
        // only attaches to a focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Tip tip = this.adapter.getItem(position);
        // getItem returns null for a position outside the data, and such a tap is ignored.
        if (tip != null) {
            Intent data = new Intent();
            data.putExtra("data", tip);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any pending debounced search so it cannot run after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static class TipAdapter extends BaseQuickAdapter<Tip, BaseViewHolder> {

        public String keyword;

        public TipAdapter(int layoutResId, List<Tip> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder helper, Tip tip) {
            // SpanBuilder colours matches of keyword red in the name.
            helper.setText(R.id.position_name, SpanBuilder.create(tip.getName()).setColor(Color.RED, keyword).build());
            // District and address are joined with no separator.
            helper.setText(R.id.position_address, tip.getDistrict() + tip.getAddress());
        }
    }
}
