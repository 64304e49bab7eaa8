/*
 * Lets the user edit a list of up to five industries passed in under the "data" extra, and hands
 * the edited list back as the activity result. The chosen industries show as chips in a
 * three-column grid. Typing in the search box queries the server on every change and shows the
 * matches with their selected state. A four-column grid shows hot industries, fetched once and
 * split into pages of 30 that the refresh button cycles through. Adding from either source or
 * deleting a chip changes selectedItems in place and notifies the chip adapter, and it sets
 * changed so that leaving by the back button asks whether to save.
 */
package com.lanlenix.business.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.club.HotIndustryResult;
import com.lanlenix.model.club.IndustryResult;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.ClearEditText;
import com.lanlenix.view.other.MaxHeightView;
import com.lanlenix.view.other.TitleBar;

import app.api.ClubApi;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.lanlenix.utils.StringUtils;

/**
 * 编辑行业
 */
public class BusinessIndustrySelectActivity extends BaseActivity {
    // 所有选择的行业
    public List<IndustryResult.DataBean> selectedItems;
    // 行业搜索结果
    public List<IndustryResult.DataBean> allItems;

    // 已选择，容器
    public View selectedContainer;

    // 已选择
    public RecyclerView selectedGrid;
    // 行业搜索
    public ClearEditText searchEdit;
    // 热门选择
    public RecyclerView hotGrid;
    // 搜索结果，容器
    public MaxHeightView resultContainer;
    // 搜索结果
    public RecyclerView resultList;

    // 已选中的adapter
    public BaseQuickAdapter<IndustryResult.DataBean, BaseViewHolder> selectedAdapter;
    // 搜索结果adapter
    public BaseQuickAdapter<IndustryResult.DataBean, BaseViewHolder> allAdapter;
    // 热门选择adapter
    public BaseQuickAdapter<HotIndustryResult.DataBean, BaseViewHolder> hotAdapter;

    // 搜索请求
    public Subscription searchSubscription;
    // 已选择行业有变动
    public boolean changed;
    /**
     * Holds the hot-industry request so onDestroy can cancel it; search requests are kept in
     * searchSubscription instead, so that each one can be cancelled on its own when the query
     * changes.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initBundle(Bundle saveInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_industry_select);
    }

    @Override
    public void initListeners() {
        // Starts a search on every edit, including deleting down to empty text, which search
        // treats as clearing the results.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 搜索
                search(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // 保存
        findViewById(R.id.tv_save).setOnClickListener(this::onConfirmClick);
        // 换一换
        findViewById(R.id.tv_refresh).setOnClickListener(this::onNextPageClick);
    }

    /**
     * Hides the whole chip section when nothing is selected; it is called after every add or
     * removal, so the section appears with the first chip and disappears with the last.
     */
    public final void updateSelectedVisibility() {
        selectedContainer.setVisibility(ListUtils.isEmpty(selectedItems) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initData() {
        // 显示已选择的行业
        selectedItems = (List<IndustryResult.DataBean>) getIntent().getSerializableExtra("data");

        allItems = new ArrayList<>();
        // 10dp converted to pixels for the screen density; both grids use it as the bottom gap,
        // and the hot grid also uses it as the gap between columns.
        final int spacing = DensityUtils.dp2px(this, 10f);
        // 已选择
        selectedGrid.setLayoutManager(new GridLayoutManager(this, 3));
        selectedGrid.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = spacing;
            }
        });
        selectedAdapter = new BaseQuickAdapter<IndustryResult.DataBean, BaseViewHolder>(R.layout.activity_business_industry_attention_0247, selectedItems) {
            @Override
            public void convert(BaseViewHolder helper, IndustryResult.DataBean item) {
                // Names longer than three characters are cut to their first two characters plus
                // "...", so a four-character name shows two characters and an ellipsis; names of
                // three or fewer characters show whole.
                helper.setText(R.id.tv, item.industry_name.length() > 3 ?
                        item.industry_name.substring(0, 2) + "..."
                        : item.industry_name);
                // Only the delete icon reports clicks, routed to onSelectedItemChildClick with the
                // chip's position.
                helper.addOnClickListener(R.id.iv_del);
            }
        };
        selectedAdapter.setOnItemChildClickListener(this::onSelectedItemChildClick);
        selectedGrid.setAdapter(selectedAdapter);

        updateSelectedVisibility();

        // 搜索结果
        resultList.setLayoutManager(new LinearLayoutManager(this));
        allAdapter = new BaseQuickAdapter<IndustryResult.DataBean, BaseViewHolder>(R.layout.activity_business_industry_select_0246, allItems) {
            @Override
            public void convert(BaseViewHolder helper, IndustryResult.DataBean item) {
                helper.setText(R.id.tv, item.industry_name);
                // 未选中
                helper.setGone(R.id.view_0a8d, !item.selected);
                // 选中
                helper.setGone(R.id.main_list, item.selected);
                helper.addOnClickListener(R.id.view_0a8d);
            }
        };
        allAdapter.setOnItemChildClickListener(this::onAllItemChildClick);
        resultList.setAdapter(allAdapter);

        // 热门选择
        hotGrid.setLayoutManager(new GridLayoutManager(this, 4));
        hotGrid.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // With four columns, positions 3, 7, 11 and so on sit in the last column and get
                // no right gap, so gaps appear only between columns.
                if (parent.getChildAdapterPosition(view) % 4 != 3) {
                    outRect.right = spacing;
                }
                outRect.bottom = spacing;
            }
        });

        hotAdapter = new BaseQuickAdapter<HotIndustryResult.DataBean, BaseViewHolder>(R.layout.activity_business_industry_select_0245) {
            @Override
            public void convert(BaseViewHolder helper, HotIndustryResult.DataBean item) {
                helper.setText(R.id.tv, item.name);
                helper.addOnClickListener(R.id.tv);
            }
        };
        hotAdapter.setOnItemChildClickListener(this::onHotItemChildClick);
        hotGrid.setAdapter(hotAdapter);

        // 加载热门行业
        loadHotIndustries();
    }

    @Override
    public void initView() {
        new TitleBar(this)
                .setTitle("选择行业")
                .setLeftClickListener(this::onBackClick);

        selectedContainer = findViewById(R.id.selected_container);
        selectedGrid = findViewById(R.id.rcv_selected);
        searchEdit = findViewById(R.id.search_input_01bb);
        hotGrid = findViewById(R.id.rcv_hot);
        resultContainer = findViewById(R.id.frame_layout_0ef6);
        resultList = findViewById(R.id.rcv_search);
    }

    // 开始搜索
    public static void triggerSearch(BusinessIndustrySelectActivity activity, String query) {
        // Runs the same search that typing the query would run.
        activity.search(query);
    }

    /**
     * 加载热门行业
     */
    public final void loadHotIndustries() {
        // Requested once per screen; the result is paged in onHotIndustriesLoaded and kept in
        // memory, so paging needs no further requests.
        Subscription subscription = ClubApi.getHotIndustries()
                .subscribe(RxSchedulers.subscriber(BusinessIndustrySelectActivity.this::onHotIndustriesLoaded));
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // searchSubscription is not part of the composite, so it needs its own cancel; it is still
        // null if no non-empty query was ever typed.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }

        subscriptions.unsubscribe();
    }

    // ---------------接口回调

    // 加载热门行业完成
    private void onHotIndustriesLoaded(HotIndustryResult result) {
        if(result.success()) {
            pagedHotData = new ArrayMap<>();

            // The page count rounds up so that a partial last page is kept: 65 hot items give
            // ceil(65 / 30.0) = 3 pages, and an empty list gives 0.
            pageCount = (int) Math.ceil(((double)result.data.size()) / PAGE_SIZE);

            currentPage = 1;
            for (int i = 1; i <= pageCount; i++) {
                // Pages are keyed from 1, and page i covers indexes (i-1)*30 up to min(i*30,
                // size); with 65 items the pages hold 0-29, 30-59 and 60-64.
                pagedHotData.put(i, result.data.subList((i - 1) * PAGE_SIZE, Math.min(i * PAGE_SIZE, result.data.size())));
            }

            // Every load starts again on page 1.
            hotAdapter.setNewData(pagedHotData.get(currentPage));
        }
    }

    // 已选择行业被点击
    private void onSelectedItemChildClick(BaseQuickAdapter adapter, View view, int idx) {
        changed = true;

        // The item is read before it is removed, because after removal the same index would point
        // at the next chip.
        IndustryResult.DataBean item = selectedAdapter.getItem(idx);

        selectedItems.remove(idx);

        selectedAdapter.notifyItemRemoved(idx);
        updateSelectedVisibility();

        // 更新搜索结果
        for (int i = 0; i < allItems.size(); i++) {
            IndustryResult.DataBean thisItem = allItems.get(i);
            // Clears the selected flag on the search row with the same id, so its add control
            // shows again. The loop stops at the first match, and nothing changes if the removed
            // chip is not among the current results.
            if (thisItem.id == item.id) {
                thisItem.selected = false;
                allAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    // 搜索结果被点击
    private void onAllItemChildClick(BaseQuickAdapter adapter, View view, int idx) {
        IndustryResult.DataBean dataBean = allAdapter.getItem(idx);
        // The limit is checked before anything changes, so at five chips a tap only shows the
        // toast.
        if (selectedItems.size() >= MAX_SELECT) {
            ToastUtils.show("最多选择" + MAX_SELECT + "个行业");
            return;
        }

        changed = true;

        // The same object goes into both lists, so its selected flag stays true while it is a
        // chip; onSelectedItemChildClick resets it by looking up the id.
        dataBean.selected = true;
        selectedItems.add(dataBean);

        // A new chip is always appended, so its position is the last index.
        selectedAdapter.notifyItemInserted(selectedItems.size() - 1);
        updateSelectedVisibility();

        allAdapter.notifyItemChanged(idx);
    }

    // 热门行业被点击
    private void onHotItemChildClick(BaseQuickAdapter adapter, View view, int idx) {
        // The limit is checked before duplicates, so when the list is full the limit message shows
        // even for an industry that is already chosen.
        if (selectedItems.size() >= MAX_SELECT) {
            ToastUtils.show("最多选择" + MAX_SELECT + "个行业");
            return;
        }

        HotIndustryResult.DataBean dataBean = hotAdapter.getItem(idx);

        for (IndustryResult.DataBean item : selectedItems) {
            if (item.id == dataBean.id) {
                ToastUtils.show("已经添加过此行业");
                return;
            }
        }

        changed = true;

        // Hot entries are a different type, so a new IndustryResult.DataBean is built from their
        // id and name before joining the chips.
        IndustryResult.DataBean item = new IndustryResult.DataBean(dataBean.id, dataBean.name);
        selectedItems.add(item);
        selectedAdapter.notifyItemInserted(selectedItems.size() - 1);
        updateSelectedVisibility();
    }

    // 返回
    private void onBackClick(View view) {
        // Only unsaved edits bring up the prompt; with none, the screen closes without setting a
        // result.
        if(changed) {
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setMessage("是否保存？")
                    .setNegativeButton("不了", BusinessIndustrySelectActivity.this::onDiscardClick)
                    .setPositiveButton("保存", BusinessIndustrySelectActivity.this::onSaveClick)
                    .show();
        } else {
            finish();
        }
    }

    // 不了

    private void onDiscardClick(DialogInterface dialog, int which) {
        // Closes without setResult, so the caller gets no list back.
        finish();
    }

    // 保存

    private void onSaveClick(DialogInterface dialog, int which) {
        returnResult();
    }

    // 返回结果
    public final void returnResult() {
        Intent intent = new Intent();
        // The cast relies on selectedItems being the Serializable list that arrived in the "data"
        // extra; the edited list goes back under the same key.
        intent.putExtra("data", (Serializable) selectedItems);
        BusinessIndustrySelectActivity.this.setResult(Activity.RESULT_OK, intent);
        BusinessIndustrySelectActivity.this.finish();
    }

    public final void search(String query) {
        // Cancels any search still in flight, so an older query's response cannot arrive after a
        // newer one and overwrite its results.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        // Empty input clears the results locally and hides the panel without calling the server.
        if (StringUtils.isEmpty(query)) {
            allItems.clear();
            allAdapter.notifyDataSetChanged();
            resultContainer.setVisibility(View.GONE);
        } else {
            // 有查询字符串
            searchSubscription = ClubApi.searchIndustriesByName(query)
                    .subscribe(RxSchedulers.subscriber(BusinessIndustrySelectActivity.this::onSearchResult));
        }
    }

    // 搜索结果
    private void onSearchResult(IndustryResult result) {
        if(result.success()) {
            allItems.clear();
            for (IndustryResult.DataBean item : result.data) {
                // 是否已选中
                for (IndustryResult.DataBean selectedItem : selectedItems) {
                    // Flags each returned item that is already a chip, matched by id, so its row
                    // shows the selected state.
                    if (selectedItem.id == item.id) {
                        item.selected = true;
                        break;
                    }
                }

                allItems.add(item);
            }

            allAdapter.notifyDataSetChanged();

            // The results panel shows only when the query matched something.
            resultContainer.setVisibility(ListUtils.isEmpty(allItems) ? View.GONE : View.VISIBLE);
        } else {
            ToastUtils.show(result.msg);
        }
    }

    // 点击确定
    private void onConfirmClick(View view) {
        returnResult();
    }

    public int pageCount;

    public int currentPage;

    public Map<Integer, List<HotIndustryResult.DataBean>> pagedHotData;

    private static final int PAGE_SIZE = 30;

    // 点击下一页
    private void onNextPageClick(View view) {
        // Zero pages covers both an empty hot list and a press before the hot list has loaded,
        // when pagedHotData is still null.
        if (pageCount == 0) {
            return;
        }

        // Wraps around: with 3 pages, presses go from 1 to 2, then 3, then back to 1.
        if (currentPage == pageCount) {
            currentPage = 1;
        } else {
            ++currentPage;
        }

        hotAdapter.setNewData(pagedHotData.get(currentPage));
    }

    public static final String[] catalogNames = new String[]{"铜", "铝", "铅", "锌", "锂",
            "钢", "铁", "焊", "锡", "硅", "电解", "合金"};


    // 最大选择数
    private static final int MAX_SELECT = 5;
}
