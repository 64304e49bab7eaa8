/*
 * Lets the user pick cards from the company card address book and submit the chosen ones in one
 * request. initView builds the list and its row binder, initListeners wires select-all, add and
 * the two search triggers, and initData runs the first load. loadCards fetches every match for the
 * current keyword, and onCardsLoaded wraps each result in a SelectableCard with no selection. The
 * selected flags on those wrappers are the state shared by onSelectAllClick, the row checkboxes
 * and onAddClick. Pending requests are collected in one CompositeSubscription that onDestroy
 * releases.
 */
package com.lanlenix.information.activity;

import com.lanlenix.R;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ClubApi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.club.CompanyCardsAddressBookResult;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.StringUtils;

public class BusinessAddCompanyCardActivity extends BaseActivity {
    /**
     * Pairs a loaded card with its row's check state; selected starts false, so each fresh load
     * begins with nothing chosen.
     */
    public static class SelectableCard {
        public boolean selected;
        public CompanyCardsAddressBookResult.DataBean.ListBean card;

        public SelectableCard(CompanyCardsAddressBookResult.DataBean.ListBean card) {
            this.card = card;
        }
    }

    /**
     * Search text sent with every load; search() overwrites it from the input, so the filter stays
     * in force for later reloads.
     */
    public String keyword = "";
    public ImageView selectAllView;
    public RecyclerView recyclerView;
    public EditText searchInput;
    public BaseQuickAdapter<SelectableCard, BaseViewHolder> adapter;
    /**
     * Holds both the list request and the add request so onDestroy can cancel any still in flight.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();


    @Override
    public void initBundle(Bundle extras) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_add_company_card);
    }

    @Override
    public void initListeners() {

        findViewById(R.id.txt_select_all).setOnClickListener(this::onSelectAllClick);

        findViewById(R.id.txt_add).setOnClickListener(this::onAddClick);
        findViewById(R.id.img_search).setOnClickListener(this::onSearchClick);
        searchInput.setOnEditorActionListener(this::onSearchEditorAction);

    }

    public final void loadCards() {
        // Asks for page 1 with Integer.MAX_VALUE as the page size, so all matches arrive in one
        // response and there is no paging to track.
        Subscription subscription = ClubApi.listCompanyCardAddressBook(1, Integer.MAX_VALUE, keyword)
                .subscribe(RxSchedulers.subscriber(this::onCardsLoaded));
        subscriptions.add(subscription);
    }

    @Override
    public void initData() {

        loadCards();
    }

    @Override
    public void initView() {
        selectAllView = findViewById(R.id.img_select_all);
        recyclerView = findViewById(R.id.rv_list);
        searchInput = findViewById(R.id.et_search);
        new TitleBar(this).setSubtitle("添加名片").showBackButton(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this).setDividerColor(Color.TRANSPARENT)
                .setDividerHeight(DensityUtils.dp2px(this, 12)));

        adapter = new BaseQuickAdapter<SelectableCard, BaseViewHolder>(R.layout.item_add_card) {
            @Override
            public void convert(BaseViewHolder holder, SelectableCard item) {
                // The check state is restored from the wrapper on every bind, because a recycled
                // row would otherwise keep the previous card's state.
                holder.setChecked(R.id.img_select, item.selected);
                CompanyCardsAddressBookResult.DataBean.ListBean card = item.card;
                if (StringUtils.isNotEmpty(card.avatar)) {
                    ImageLoader.loadContextImageUrl(mContext, (ImageView) holder.getView(R.id.img_avatar), card.avatar);
                } else {
                    ImageLoader.loadContextImage(mContext, (ImageView) holder.getView(R.id.img_avatar), R.drawable.default_user_icon);
                }
                holder.setText(R.id.txt_name, card.name);
                holder.setText(R.id.txt_company_position, card.job);
                holder.setText(R.id.txt_company_name, card.company);
                // profession is split on '/' and only the first two parts are shown, with
                // setGone's flag meaning visible; "Design/Retail/Media" shows Design and Retail,
                // "Design" shows only the first badge, and an empty value hides both.
                if (StringUtils.isNotEmpty(card.profession)) {
                    String[] ss = card.profession.split("/");
                    holder.setGone(R.id.txt_industry1, true);
                    holder.setText(R.id.txt_industry1, ss[0]);
                    if (ss.length > 1) {
                        holder.setGone(R.id.txt_industry2, true);
                        holder.setText(R.id.txt_industry2, ss[1]);
                    } else {
                        holder.setGone(R.id.txt_industry2, false);
                    }
                } else {
                    holder.setGone(R.id.txt_industry1, false);
                    holder.setGone(R.id.txt_industry2, false);
                }
                // Writes the new state into the wrapper at the holder's current position;
                // unchecking any row also clears the select-all indicator, but checking every row
                // by hand does not set it.
                holder.setOnCheckedChangeListener(R.id.img_select, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        adapter.getItem(holder.getAdapterPosition()).selected = isChecked;
                        if (!isChecked && selectAllView.isSelected()) {
                            selectAllView.setSelected(false);
                        }
                    }
                });
            }

        };
        recyclerView.setAdapter(adapter);

    }

    private void onCardsLoaded(CompanyCardsAddressBookResult result) {
        // On failure the current list and selections stay as they were.
        if (result.success()) {
            List<SelectableCard> items = new ArrayList<>();
            for (CompanyCardsAddressBookResult.DataBean.ListBean listBean : result.data.list) {
                items.add(new SelectableCard(listBean));
            }
            adapter.setNewData(items);
            // The new wrappers are all unselected, so the select-all indicator is reset to match.
            selectAllView.setSelected(false);
        }
    }

    /**
     * Flips the select-all indicator's selected state and applies it to every loaded item, then
     * redraws all rows so the checkboxes follow.
     */
    private void onSelectAllClick(View v) {
        //全选
        boolean newSelected = !selectAllView.isSelected();
        selectAllView.setSelected(newSelected);
        for (SelectableCard item : adapter.getData()) {
            item.selected = newSelected;
        }
        adapter.notifyDataSetChanged();
    }

    private void onAddClick(View v) {
        // Collects the ids of selected wrappers; with none selected nothing happens, not even a
        // dialog.
        final List<Long> ids = new ArrayList<>();
        for (SelectableCard item : adapter.getData()) {
            if (item.selected) {
                ids.add(item.card.id);
            }
        }
        int count = ids.size();
        if (count > 0) {
            // The message uses count twice, as the number of cards and as the contribution value;
            // ids is captured by the positive-button lambda and sent only if the user confirms.
            new AlertDialog.Builder(this)
                    .setMessage("您将添加" + count + "张名片到企业名片夹\n您此次的贡献值是" + count + "分")
                    .setPositiveButton("添加", (dialog, which) -> addSelectedCards(ids, dialog, which))
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /**
     * dialog and which come from the button callback and are unused; the ids are joined by
     * ListUtils.join into the single value the request takes.
     */
    private void addSelectedCards(List<Long> ids, DialogInterface dialog, int which) {
        Subscription subscription = ClubApi.addCompanyCards(ListUtils.join(ids))
                .subscribe(RxSchedulers.subscriber(this::onAddSuccess));
        subscriptions.add(subscription);
    }

    private void onAddSuccess(BaseEntity result) {
        // Success closes the screen; otherwise the server's msg is shown and the selections remain
        // for another try.
        if (result.success()) {
            ToastUtils.show("添加成功");
            finish();
        } else {
            ToastUtils.show(result.msg);
        }
    }

    private void onSearchClick(View v) {
        search();
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed; returning false leaves other actions to default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    public final void search() {
        keyword = searchInput.getText().toString();
        loadCards();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops pending callbacks from touching the adapter or views of a destroyed
        // activity.
        subscriptions.unsubscribe();
    }
}
