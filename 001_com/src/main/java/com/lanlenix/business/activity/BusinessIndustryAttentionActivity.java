/*
 * Lets the user choose up to five industries to follow and saves the choice to the server. The
 * chosen industries come in through the intent and show as chips in a five-column grid, each with
 * a delete icon; below them a result list shows either the full industry list, loaded once at
 * start, or name matches for the typed text. Selection is mirrored in two places, the chip list
 * and the selected flag of result items, and every add or remove updates both and sets changed.
 * Saving sends the chosen ids and, on success, returns the list to the caller as result data;
 * leaving with unsaved changes asks whether to save first.
 */
package com.lanlenix.business.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ClubApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.adapter.IndustryAttentionAdapter;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.club.IndustryResult;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.ClearEditText;
import com.lanlenix.view.other.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import com.lanlenix.utils.RxSchedulers;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class BusinessIndustryAttentionActivity extends BaseActivity {
    public RecyclerView selectedRecycler;
    public ClearEditText searchInput;
    public RecyclerView resultRecycler;
    public LinearLayout emptyView;
    /**
     * Backing list handed to selectedAdapter's constructor; each change to it below is followed by
     * a notify call on that adapter.
     */
    public List<IndustryResult.DataBean> selectedList;
    public BaseQuickAdapter<IndustryResult.DataBean, BaseViewHolder> selectedAdapter;
    public IndustryAttentionAdapter industryAdapter;
    public Subscription searchSubscription;
    /**
     * Set by any add or remove; makes the back arrow ask whether to save.
     */
    public boolean changed;
    /**
     * Stays true until the search box first gets focus; while true, an empty query loads the full
     * industry list.
     */
    public boolean firstFocus = true;// 获取全量数据

    public CompositeSubscription subscriptions = new CompositeSubscription();

    public static void start(Activity activity, List<IndustryResult.DataBean> list) {
        Intent intent = new Intent(activity, BusinessIndustryAttentionActivity.class);
        // The list must be Serializable at runtime, such as an ArrayList, or this cast throws.
        intent.putExtra("data", (Serializable) list);
        activity.startActivityForResult(intent, 12);
    }

    @Override
    public void initBundle(Bundle extras) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_industry_attention);
    }

    @Override
    public void initListeners() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke; searchIndustries cancels the previous request so only
                // the latest query's results are shown.
                searchIndustries(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(this::onSaveClick);
        searchInput.setOnFocusChangeListener(this::onSearchFocus);
    }

    private void onSearchFocus(View v, boolean hasFocus) {
        if (hasFocus && firstFocus) {
            firstFocus = false;
            // The first focus clears the full list loaded at start, so the result area stays empty
            // until the user types.
            industryAdapter.setNewData(null);
        }
    }

    private void onSaveClick(View view) {
        saveSelection();
    }

    @Override
    public void initData() {
        selectedList = (List<IndustryResult.DataBean>) getIntent().getSerializableExtra("data");
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        final int spacing = DensityUtils.dp2px(this, 10);
        // Five columns fit the five-industry maximum in one row.
        selectedRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        selectedRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = spacing;
            }
        });
        selectedAdapter = new BaseQuickAdapter<IndustryResult.DataBean, BaseViewHolder>(R.layout.activity_business_industry_attention_0247, selectedList) {
            @Override
            public void convert(BaseViewHolder helper, IndustryResult.DataBean item) {
                // Names longer than 3 characters show their first 2 plus "...": a 5-character name
                // becomes 2 characters and "...", while a 3-character name is shown whole.
                helper.setText(R.id.tv, item.industry_name.length() > 3 ?(item.industry_name.substring(0, 2) + "..."): item.industry_name);
                // Registers the delete icon so taps on it reach onSelectedRemoved.
                helper.addOnClickListener(R.id.iv_del);
            }
        };
        selectedAdapter.setOnItemChildClickListener(this::onSelectedRemoved);
        selectedRecycler.setAdapter(selectedAdapter);
        updateChipsVisibility();
        resultRecycler.setLayoutManager(new LinearLayoutManager(this));
        industryAdapter = new IndustryAttentionAdapter();
        industryAdapter.setOnItemChildClickListener(this::onIndustryClick);
        resultRecycler.setAdapter(industryAdapter);
        // Loads the full industry list, since firstFocus is still true at this point.
        searchIndustries("");
    }

    @Override
    public void initView() {
        new TitleBar(this)
                .setSubtitle("添加关注的行业")
                .setLeftClickListener(this::onBackPressed);
        selectedRecycler = findViewById(R.id.rcv_selected);
        searchInput = findViewById(R.id.search_input_01bb);
        resultRecycler = findViewById(R.id.rcv_search);
        emptyView = findViewById(R.id.ll_empty);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        subscriptions.unsubscribe();
    }

    private void onBackPressed(View view) {
        if (changed) {
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setMessage("是否保存？")
                    .setNegativeButton("不了", this::onDiscardChanges)
                    .setPositiveButton("保存", this::onSaveChanges)
                    .show();
            return;
        }
        finish();
    }

    private void onSaveChanges(DialogInterface dialog, int which) {
        saveSelection();
    }

    private void onDiscardChanges(DialogInterface dialog, int which) {
        finish();
    }

    public final void updateChipsVisibility() {
        selectedRecycler.setVisibility(ListUtils.isEmpty(selectedList)
                ? View.GONE : View.VISIBLE);
    }

    private void onSelectedRemoved(BaseQuickAdapter adapter, final View view, int position) {
        changed = true;
        final IndustryResult.DataBean dataBean = selectedAdapter.getItem(position);
        // Removed by position first, then the matching result row is unmarked by id.
        selectedList.remove(position);
        selectedAdapter.notifyItemRemoved(position);
        updateChipsVisibility();
        final List<IndustryResult.DataBean> data = industryAdapter.getData();
        for (IndustryResult.DataBean dataBean1 : data) {
            // Matches by id because result items may be different objects from the chips; stops at
            // the first match and refreshes the whole list.
            if (dataBean1.id == dataBean.id) {
                dataBean1.selected = false;
                industryAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void onIndustryClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps on this child view of a result row select the industry.
        if (view.getId() == R.id.view_0a8d) {
            final IndustryResult.DataBean item = industryAdapter.getItem(position);
            // The limit is checked first, so with 5 chosen even tapping an already chosen industry
            // shows this message.
            if (selectedList.size() >= 5) {
                ToastUtils.show("最多选择5个行业");
                return;
            }
            // Guards against adding an item already in the chip list, using DataBean's equality.
            if (!selectedList.contains(item)) {// 再次判断
                changed = true;
                item.selected = true;
                selectedList.add(item);
                selectedAdapter.notifyItemInserted(selectedList.size() - 1);
                updateChipsVisibility();
                // Refreshes the row so it shows its new selected flag.
                industryAdapter.notifyItemChanged(position);
            }
        }
    }

    public static String industryIdOf(IndustryResult.DataBean dataBean) {
        // Maps an industry to its id text for the joined list sent on save.
        return String.valueOf(dataBean.id);
    }

    private void onSaveResult(BaseEntity response) {
        if (response.success()) {
            final Intent intent = new Intent();
            // Returned under the same "data" key that start uses for input, so the caller can pass
            // it back in next time.
            intent.putExtra("data", (Serializable) selectedList);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.show(response.msg);
        }
    }

    public final void saveSelection() {
        final String join = ListUtils.join(selectedList, BusinessIndustryAttentionActivity::industryIdOf);
        final Subscription subscription = ClubApi.setConnectionIndustry(join).subscribe(this::onSaveResult);
        // Added to subscriptions so the request is cancelled if the screen is destroyed first.
        subscriptions.add(subscription);
    }

    public final void searchIndustries(String s) {
        Observable<IndustryResult> api;
        // After the first focus, an empty query sends no request and leaves the current results as
        // they are.
        if (StringUtils.isEmpty(s)) {
            if (firstFocus) {
                api = ClubApi.listIndustries();
            } else {
                return;
            }
        } else {
            api = ClubApi.searchIndustriesByName(s);
        }
        // Cancels the previous search so a slower earlier response cannot overwrite newer results.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        searchSubscription = api
                .subscribe(RxSchedulers.subscriber(this::onSearchResult));
    }

    private void onSearchResult(IndustryResult response) {
        // Server items are new objects, so their selected flag is set here by matching ids against
        // the chosen list; each chosen item stops at its first match.
        if (response.success()) {// 选中的就是selected
            for (IndustryResult.DataBean bean : selectedList) {
                for (IndustryResult.DataBean dataBean : response.data) {
                    if (bean.id == dataBean.id) {
                        dataBean.selected = true;
                        break;
                    }
                }
            }
            industryAdapter.setNewData(response.data);
        } else {
            ToastUtils.show(response.msg);
        }
        // Shows the empty view whenever the adapter ends up with no items, including after a
        // failed search when there were none before.
        if (industryAdapter.getData() == null || industryAdapter.getData().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            resultRecycler.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            resultRecycler.setVisibility(View.VISIBLE);
        }
    }
}
