/*
 * Shows the card groups as one flat list under a header whose button creates a new group. Started
 * through start, the screen is in choose mode: tapping a group assigns the card whose id came in
 * the intent to that group, and the screen closes once the server agrees. Otherwise a tap opens
 * the group's details. A long press asks to delete the group and removes its row on success.
 * initView must precede initData, which builds the header and adapter that initListeners then
 * wires up. Requests share one CompositeSubscription that is cancelled in onDestroy.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.adapter.BusinessCardGroupAdapter;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.card.group.CardGroupBean;
import com.lanlenix.model.card.group.CardGroupListBean;
import com.lanlenix.model.club.BusinessGroupListResult;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.InputDialog2;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.List;

import app.api.CardCenterApi;
import app.api.ClubApi;
import com.lanlenix.utils.RxSchedulers;
import rx.Subscription;
import decoration.DividerDecoration;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class BusinessCardGroupActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public View header;
    public BusinessCardGroupAdapter adapter;

    /**
     * Set only from the "isChoose" intent extra. cardId is read only when this is true; otherwise
     * it stays 0.
     */
    public boolean chooseMode = false;
    public long cardId;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Order that a new group must exceed, derived in handleGroupList from the last user group.
     */
    public int maxListOrder;

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.business_card_group_activity);

        AnalyticsTracker.getInstance().trackScreen(this, "名片夹-通讯录分组");
    }

    @Override
    public void initListeners() {
        header.findViewById(R.id.txtFirst).setOnClickListener(this::showTagPicker);

        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);
    }

    private void showTagPicker(View view) {
        new InputDialog2(this)
                .setConfirmListener(this::onTagSelected).show();
    }

    private void onTagSelected(View view) {
        // The input dialog hands back its text as the view's tag, and only a non-empty value
        // creates a group.
        String str = (String) view.getTag();

        if (StringUtils.isNotEmpty(str)) {
            createGroup(str);
        }
    }

    public final void createGroup(String name) {
        // With 9 as the highest order the new group gets 10. At Integer.MAX_VALUE the order is
        // reused instead of overflowing.
        int order = maxListOrder < Integer.MAX_VALUE ? (maxListOrder + 1) : maxListOrder;

        Subscription subscribe = CardCenterApi.addGroup(name, order).subscribe(RxSchedulers.subscriber(this::handleAddResult));
        subscriptions.add(subscribe);
    }

    private void handleAddResult(BaseEntity entity) {
        if (entity.success()) {
            ToastUtils.show("新建分组成功");

            // Empties the list before reloading. handleGroupList replaces the data anyway, so the
            // list is only empty while the reload is pending.
            adapter.setNewData(null);

            loadGroups();
        } else {
            ToastUtils.show(entity.msg);
        }
    }

    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        CardGroupBean item = (CardGroupBean) adapter.getItem(position);
        // Any non-null row can be deleted here, default groups included, and the press is consumed
        // either way.
        if (item != null) {
            new AlertDialog.Builder(this)
                    .setTitle("删除分组？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> onDeleteConfirm(item, adapter, position, dialog, which))
                    .show();
        }
        return true;
    }

    private void onDeleteConfirm(CardGroupBean item, BaseQuickAdapter adapter, int position, DialogInterface dialog, int which) {
        Subscription subscribe = ClubApi.deleteCardGroup(item.id).subscribe(RxSchedulers.subscriber(entity -> handleDeleteResult(adapter, position, entity)));
        subscriptions.add(subscribe);
    }

    /**
     * Static, so it holds no activity reference. It removes the row at the position captured at
     * long-press time instead of reloading the list.
     */
    public static void handleDeleteResult(BaseQuickAdapter adapter, int position, BaseEntity entity) {
        if (entity.success()) {
            adapter.remove(position);
        } else {
            ToastUtils.show(entity.msg);
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CardGroupBean item = (CardGroupBean) adapter.getItem(position);
        if (null == item) return;
        // In choose mode the tap only sends the assignment. The screen stays open until
        // handleChooseResult finishes it on success.
        if (chooseMode) {
            Subscription subscribe = ClubApi.setCardGroup(cardId, item.id).subscribe(RxSchedulers.subscriber(this::handleChooseResult));
            subscriptions.add(subscribe);
        } else {
            BusinessCardGroupDetailsActivity.startByGroupId(this, item.name, item.id);
        }
    }

    private void handleChooseResult(BaseEntity entity) {
        if (entity.success()) {
            finish();
        } else {
            ToastUtils.show(entity.msg);
        }
    }

    @Override
    public void initData() {
        chooseMode = getIntent().getBooleanExtra("isChoose", false);
        if (chooseMode) {
            cardId = getIntent().getLongExtra("cardId", 0);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this)
                .setColor(ColorUtils2.getColor2(R.color.colorEEE))
                .setDividerHeight(DensityUtils.dp2px(this, 1.0F)));

        // Inflated against recyclerView but not attached, so the RecyclerView's layout params
        // apply. The adapter then shows it above the group rows.
        header = LayoutInflater.from(this).inflate(R.layout.business_card_group_header, recyclerView, false);
        adapter = new BusinessCardGroupAdapter();
        adapter.addHeaderView(header);

        recyclerView.setAdapter(adapter);

        loadGroups();
    }

    @Override
    public void initView() {
        new TitleBar(this).setTitle("名片分组").setOnBackClickListener((View.OnClickListener) this::onBackClick);

        recyclerView = findViewById(R.id.groupRecyclerView);
    }

    public final void loadGroups() {
        // Load errors are only logged, so a failed load leaves the list as it was.
        Subscription subscribe = CardCenterApi.listGroups().subscribe(this::handleGroupList, BusinessCardGroupActivity::onLoadError);
        subscriptions.add(subscribe);
    }

    private void handleGroupList(CardGroupListBean bean) {
        if (bean.data != null) {
            // Starts at 1, so with no user groups a new group gets order 2. Only the last user
            // group is read and is taken as the highest: for orders 2, 5, 9 the maximum becomes 9.
            maxListOrder = 1;
            List<CardGroupBean> list = new ArrayList<>();

            List<CardGroupBean> beans = bean.data.default_groups;

            if (beans != null) {
                list.addAll(beans);
            }

            List<CardGroupBean> user_groups = bean.data.user_groups;

            if (user_groups != null) {
                list.addAll(user_groups);
                if (!user_groups.isEmpty()) {
                    maxListOrder = Math.max(maxListOrder, user_groups.get(user_groups.size() - 1).list_order);
                }
            }

            // Replaces the whole list: default groups first, then user groups, each in reply
            // order.
            adapter.setNewData(list);
        }
    }

    public static void onLoadError(Throwable e) {
        Logger.infoTagged("----", "---获取失败");
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        subscriptions.unsubscribe();
    }

    /**
     * Always opens the screen in choose mode for the given card. Non-choose mode comes only from
     * intents without "isChoose".
     */
    public static void start(Context context, long id) {
        Intent intent = new Intent(context, BusinessCardGroupActivity.class);
        intent.putExtra("isChoose", true);
        intent.putExtra("cardId", id);
        context.startActivity(intent);
    }
}
