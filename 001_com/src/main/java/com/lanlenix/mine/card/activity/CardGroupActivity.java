/*
 * Lists the user's card groups, with two default groups in a list header and user-created groups
 * as RecyclerView rows, and either manages them or picks one as the target for a set of cards. In
 * management mode a tap opens a group and the add button creates one. An edit mode lets the user
 * tick and delete groups, and dragging rows posts the new order to CardCenterApi. In choose mode,
 * started with isChoose and cardIds, tapping a group selects it and editButton assigns the cards
 * to it. cardGroups and checkedStates are parallel lists shared with the adapter, each request's
 * Subscription goes into disposables, and onResume reloads the list whenever the screen returns.
 */
package com.lanlenix.mine.card.activity;

import com.lanlenix.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.CardCenterApi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mine.card.adapter.CardGroupAdapter;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.card.group.CardGroupBean;
import com.lanlenix.model.card.group.CardGroupListBean;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.view.dialog.InputDialog2;
import com.lanlenix.view.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;

/**
 * The init callbacks depend on each other: initPreferences sets the layout that initView searches,
 * initData needs initView's views to build the adapter, and initListeners wires that adapter, so
 * they must run in that order.
 */
public class CardGroupActivity extends BaseActivity {

    public ImageView backButton;

    public ImageView sortButton;

    public ImageView addButton;

    public TextView editButton;

    public TextView selectAllButton;

    public View firstGroupLayoutIcon;

    public RecyclerView recyclerView;

    public CardGroupAdapter adapter;

    /**
     * Default groups from the server; the header reads entries 0 and 1 and only fills its titles
     * when there are exactly two.
     */
    public List<CardGroupBean> defaultGroups;

    /**
     * User-created groups in display order; list index i is adapter position i + 1 because the
     * header takes position 0. It is mutated in place, never reassigned, because the adapter was
     * built on this same list.
     */
    public List<CardGroupBean> cardGroups;

    /**
     * One edit-mode tick per user group, kept the same length and order as cardGroups: rebuilt as
     * all false on each load and swapped alongside it while dragging.
     */
    public List<Boolean> checkedStates;

    public View headerView;
    public View footerView;

    public TextView firstGroupTitle;
    public TextView secondGroupTitle;
    public RelativeLayout firstGroupItem;
    public RelativeLayout secondGroupItem;
    public LinearLayout sortBar;
    public LinearLayout chooseGroupBar;
    public ImageView firstGroupCheck;
    public ImageView secondGroupCheck;
    public TextView emptyHint;

    public ItemTouchHelper itemTouchHelper;
    public boolean isChoose = false;
    /**
     * Passed unchanged to setCardGroup; it stays empty outside choose mode, which makes
     * saveSortedOrder return without a request.
     */
    public String cardIds = "";

    public boolean isEditing = false;
    /**
     * Set by onMove once a drag has really moved a row, so the following ACTION_UP posts the order
     * only once.
     */
    public boolean isSorting = false;

    /**
     * -2 第一个默认分组
     * -1 第二个默认分组
     * 正整数 自定义分组(位置+1)
     */
    public int selectedIndex = -2;

    /**
     * Unsubscribed in onDestroy so that late responses don't update a destroyed activity.
     */
    public CompositeSubscription disposables = new CompositeSubscription();

    /**
     * Starts without extras, so initData reads isChoose as false and opens management mode.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CardGroupActivity.class));
    }

    /**
     * Opens choose mode but delivers no result to the caller; startForResult is the variant whose
     * caller gets RESULT_OK after a successful assignment.
     */
    public static void startForChoose(Context context, boolean isChoose, String cardIds) {
        Intent intent = new Intent(context, CardGroupActivity.class);
        intent.putExtra("isChoose", isChoose);
        intent.putExtra("cardIds", cardIds);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, boolean isChoose, String cardIds, int requestCode) {
        Intent intent = new Intent(activity, CardGroupActivity.class);
        intent.putExtra("isChoose", isChoose);
        intent.putExtra("cardIds", cardIds);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends the current local order of cardGroups to the server, called from the touch listener
     * after a drag ends.
     */
    public final void sortGroups() {
        // With zero or one group there is no order to send.
        if (this.cardGroups == null || this.cardGroups.size() <= 1) {
            return;
        }
        
        // Each group's list index becomes its position, e.g. groups with ids 7 and 9 in that order
        // give {cardId 7, position 0} and {cardId 9, position 1}; cardId holds the group id here.
        List<CardOrder> orders = new ArrayList<>();
        for (int i = 0; i < this.cardGroups.size(); i++) {
            CardOrder order = new CardOrder(this.cardGroups.get(i).id, i);
            orders.add(order);
        }
        SortRequest request = new SortRequest();
        request.orders = orders;
        Subscription subscription = CardCenterApi.updateGroupOrder(new Gson().toJson(request)).subscribe((entity) -> {
            onOperationResult(entity);
        }, (throwable) -> {
            onRequestError(throwable);
            ToastUtils.show(this, "排序失败");
            // Reloading after a failure puts the rows back in the server's order, undoing the
            // local swaps.
            loadGroups();
        });
        this.disposables.add(subscription);
    }

    /**
     * Only logs; the user-facing toast comes from the calling lambda.
     */
    public static void onRequestError(Throwable throwable) {
        Logger.infoTagged("----", "---获取失败");
    }

    /**
     * Shows success or the server's message; the local order is kept either way.
     */
    private void onOperationResult(BaseEntity entity) {
        if (entity.code == 0) {
            ToastUtils.show(this, "操作成功");
        } else {
            ToastUtils.show(this, entity.msg);
        }
    }

    /**
     * Flips between browsing and edit mode and shows or hides the edit controls to match.
     */
    public final void toggleEditMode() {
        // Choose mode never enters edit mode, so any edit flag is cleared and the layout is left
        // as showChooseMode set it.
        if (isChoose) {
            this.isEditing = false;
            return;
        }
        // With no groups, edit mode cannot start; the empty hint is shown instead.
        if (cardGroups.size() == 0 && !isEditing){
            emptyHint.setVisibility(View.VISIBLE);
            return;
        }
        if (this.isEditing) {
            // 完成编辑
            this.isEditing = false;
            // Leaving edit mode after all groups were deleted brings the empty hint back.
            if (cardGroups.size() == 0){
                emptyHint.setVisibility(View.VISIBLE);
            }
        } else {
            // 开始编辑
            this.isEditing = true;
        }

        // 更新UI状态
        selectAllButton.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        firstGroupLayoutIcon.setVisibility(isEditing ? View.VISIBLE : View.GONE);

        editButton.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        sortButton.setVisibility(isEditing ? View.GONE : View.VISIBLE);
        addButton.setVisibility(isEditing ? View.GONE : View.VISIBLE);
        // In edit mode the footer and sortBar appear; initListeners wires sortBar to
        // onSelectAllClick and selectAllButton to onDeleteClick.
        footerView.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        sortBar.setVisibility(isEditing ? View.VISIBLE : View.GONE);

        adapter.setEditMode(isEditing);
    }

    /**
     * Replaces each list only when the response includes it, so a missing part keeps the previous
     * contents.
     */
    private void onGroupListLoaded(CardGroupListBean bean) {
        if (bean.data != null) {

            // 默认分组
            if (bean.data.default_groups != null) {
                defaultGroups.clear();
                defaultGroups.addAll(bean.data.default_groups);
            }

            // 自定义分组
            if (bean.data.user_groups != null) {
                cardGroups.clear();
                cardGroups.addAll(bean.data.user_groups);
                // Ticks are reset to all false at the new size so that checkedStates indexes line
                // up with the new cardGroups.
                checkedStates.clear();
                for (int i = 0; i < cardGroups.size(); i++) {
                    checkedStates.add(false);
                }
                adapter.notifyDataSetChanged();
            }

            // Runs even when only the default groups changed, so the header titles are refreshed
            // either way.
            updateGroupHeader();
        }
    }

    public static void onListLoadError(Throwable throwable) {
        Logger.infoTagged("----", "---获取失败");
    }

    /**
     * Header titles read "name(card_num)", e.g. a group named A with 3 cards shows A(3).
     */
    public final void updateGroupHeader() {
        // 默认分组
        if (defaultGroups.size() == 2) {
            firstGroupTitle.setText(defaultGroups.get(0).name + "(" + defaultGroups.get(0).card_num + ")");
            secondGroupTitle.setText(defaultGroups.get(1).name + "(" + defaultGroups.get(1).card_num + ")");
        }
        // The hint is only hidden here; showing it is left to toggleEditMode.
        if (cardGroups.size() > 0){
            emptyHint.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a group with the given name, passing one more than the current number of user
     * groups, e.g. 3 groups gives 4.
     */
    public final void addCardsToGroup(String groupTitle) {
        Subscription subscription = CardCenterApi.addGroup(groupTitle, cardGroups.size() + 1).subscribe((entity) -> {
            onCreateResult(entity);
        }, (throwable) -> {
            onCreateError(throwable);
            ToastUtils.show(this, "创建失败");
        });
        this.disposables.add(subscription);
    }

    /**
     * On success the list is reloaded so that the new group appears.
     */
    private void onCreateResult(BaseEntity entity) {
        if (entity.code == 0) {
            ToastUtils.show(this, "创建成功");
            this.loadGroups();
        } else {
            ToastUtils.show(this, entity.msg);
        }
    }

    /**
     * Does nothing; the toast is shown by the calling lambda.
     */
    public static void onCreateError(Throwable throwable) {
    }

    /**
     * Asks for confirmation before deleting the comma-separated group ids built by onDeleteClick.
     */
    public final void showDeleteDialog(String ids) {
        (new MessageDialog(this)).setTitle("是否删除分组?").setMessage("删除后,组内名片将移至未分组").setNegativeText("确定").setPositiveText("取消").setNegativeListener(new View.OnClickListener() {
            // On success the list is reloaded, which also rebuilds checkedStates for the remaining
            // groups.
            private void onDeleteResult(BaseEntity entity) {
                if (entity.code == 0) {
                    ToastUtils.show(CardGroupActivity.this, "删除成功");
                    loadGroups();
                } else {
                    ToastUtils.show(CardGroupActivity.this, entity.msg);
                }
            }

            public static void onDeleteError(Throwable throwable) {
                ToastUtils.show("删除失败");
            }

            // The negative button carries the confirm text, so this listener is the one that sends
            // the delete request.
            @Override
            public void onClick(View view) {
                Subscription subscription = CardCenterApi.deleteGroups(ids).subscribe((entity) -> {
                    onDeleteResult(entity);
                }, (throwable) -> {
                    onDeleteError(throwable);
                });
                CardGroupActivity.this.disposables.add(subscription);
            }
        }).show();
    }

    /**
     * Fetches default and user groups; it runs on every resume and after a successful create,
     * delete or sort failure.
     */
    public final void loadGroups() {
        Subscription subscription = CardCenterApi.listGroups().subscribe((bean) -> {
            onGroupListLoaded(bean);
        }, (throwable) -> {
            onListLoadError(throwable);
        });
        this.disposables.add(subscription);
    }

    private void onBackClick(View view) {
        this.finish();
    }

    /**
     * Joins the ids of ticked groups with commas, e.g. ticks true, false, true over ids 5, 6, 8
     * give "5,8" after the trailing comma is cut.
     */
    private void onDeleteClick(View view) {
        // 获取选中的分组ID
        StringBuffer buffer = new StringBuffer();
        for (int index = 0; index < checkedStates.size(); index++) {
            if (checkedStates.get(index)) {
                buffer.append(this.cardGroups.get(index).id);
                buffer.append(",");
            }
        }
        // With nothing ticked the buffer is empty and no dialog appears.
        if (buffer.length() > 0) {
            buffer.setLength(buffer.length() - 1);

            // 显示删除确认Dialog
            showDeleteDialog(buffer.toString());
        }
    }

    /**
     * Ticks every user group; the adapter reads the same checkedStates list on rebind.
     */
    private void onSelectAllClick(View view) {
        // 全选所有分组
        for (int index = 0; index < checkedStates.size(); index++) {
            checkedStates.set(index, true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initBundle(Bundle bundle) {
    }

    /**
     * Must run before initView, whose findViewById calls need this layout.
     */
    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_card_group);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this::onBackClick);
        // Drags start only through this callback, since long-press dragging is disabled in
        // initData.
        adapter.setDragListener(new CardGroupAdapter.DragListener() {
            @Override
            public void onDragStart(CardGroupAdapter.ViewHolder holder) {
                itemTouchHelper.startDrag(holder);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // Positions outside cardGroups are ignored; inside, position is used directly as a
                // cardGroups index and 1 is added when notifying the adapter, to skip the header
                // row.
                if (position < 0 || position >= cardGroups.size()) {
                } else {
                    // 处理分组点击
                    if (isChoose) {
                        // Custom groups are stored as index + 1, e.g. tapping the third row,
                        // position 2, sets selectedIndex to 3, which saveSortedOrder maps back to
                        // cardGroups.get(2).
                        selectedIndex = position + 1;
                        adapter.setSelectedPosition(selectedIndex);
                        secondGroupCheck.setSelected(false);
                        firstGroupCheck.setSelected(false);
                    } else {
                        // 处理分组点击
                        if (isEditing) {
                            // 编辑模式下切换选中状态
                            checkedStates.set(position, !checkedStates.get(position));
                            // Adapter position is list index + 1 because of the header.
                            baseAdapter.notifyItemChanged(position + 1);
                        } else {
                            CardGroupDetailsActivity.start(CardGroupActivity.this,cardGroups.get(position).name,cardGroups.get(position).id);
                        }
                    }
                }
            }
        });
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorting and deleting share edit mode, so this only enters it when there is at
                // least one user group.
                if (cardGroups != null && cardGroups.size() > 0) {
                    toggleEditMode();
                } else {
                    (new MessageDialog(CardGroupActivity.this)).setTitle("您还未创建分组\n\r创建后可排序或删除").setNeutralText("我知道了").setNeutralTextColor(ColorUtils2.getColor(R.color.one_title)).show();
                }
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In choose mode this button submits the selection instead of toggling edit mode.
                if (isChoose){
                    saveSortedOrder();
                }else {
                    toggleEditMode();
                }
            }
        });
        firstGroupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting a default group clears the other check icon so that only one selection
                // shows.
                if (isChoose){
                    selectedIndex = -2;
                    adapter.setSelectedPosition(selectedIndex);
                    secondGroupCheck.setSelected(false);
                    firstGroupCheck.setSelected(true);
                }else {
                    // In edit mode, taps on default groups do nothing.
                    if (!isEditing) {
                        // 跳转到默认分组详情
                        if (defaultGroups != null && defaultGroups.size() > 0) {
                            CardGroupDetailsActivity.start(CardGroupActivity.this,defaultGroups.get(0).name,defaultGroups.get(0).id);
                        }
                    }
                }
            }
        });
        secondGroupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 makes saveSortedOrder use the second default group.
                if (isChoose){
                    selectedIndex = -1;
                    adapter.setSelectedPosition(selectedIndex );
                    firstGroupCheck.setSelected(false);
                    secondGroupCheck.setSelected(true);
                }else {
                    if (!isEditing) {
                        if (defaultGroups != null && defaultGroups.size() > 1) {
                            CardGroupDetailsActivity.start(CardGroupActivity.this,defaultGroups.get(1).name,defaultGroups.get(1).id);
                        }
                    }
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (new InputDialog2(CardGroupActivity.this)).setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // InputDialog2 returns the entered name as the confirm view's tag; an
                        // empty name is ignored.
                        final String groupTitle = (String) v.getTag();
                        if (StringUtils.isNotEmpty(groupTitle)) {
                            addCardsToGroup(groupTitle);
                        }
                    }
                }).show();
            }
        });
        // In choose mode this header bar offers the same create-group dialog as addButton.
        chooseGroupBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (new InputDialog2(CardGroupActivity.this)).setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String groupTitle = (String) v.getTag();
                        if (StringUtils.isNotEmpty(groupTitle)) {
                            addCardsToGroup(groupTitle);
                        }
                    }
                }).show();
            }
        });
        // selectAllButton deletes the ticked groups, and sortBar ticks all of them.
        selectAllButton.setOnClickListener(this::onDeleteClick);
        sortBar.setOnClickListener(this::onSelectAllClick);
    }

    /**
     * Swaps management controls for selection ones; editButton becomes the submit button.
     */
    public final void showChooseMode(){
        sortButton.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        sortBar.setVisibility(View.GONE);
        chooseGroupBar.setVisibility(View.VISIBLE);
        firstGroupCheck.setVisibility(View.VISIBLE);
        secondGroupCheck.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
        // The first default group starts checked, matching the initial selectedIndex of -2.
        firstGroupCheck.setSelected(true);
    }

    @Override
    public void initData() {
        // A missing extra counts as management mode, and cardIds is read only in choose mode.
        isChoose = getIntent().getBooleanExtra("isChoose",false);
        if (isChoose){
            cardIds = getIntent().getStringExtra("cardIds");
            showChooseMode();
        }
        // These list objects are handed to the adapter below, so later code must mutate them in
        // place rather than replace them.
        cardGroups = new ArrayList<>();
        defaultGroups = new ArrayList<>();
        checkedStates = new ArrayList<>();

        // Header and footer views come from initView, so it must have run first.
        adapter = new CardGroupAdapter(R.layout.activity_card_group_00f8, cardGroups);
        adapter.setAllSelected(isChoose);
        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);
        adapter.setSelections(checkedStates);

        // The footer stays hidden until edit mode shows it.
        footerView.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // 禁用默认动画
        androidx.recyclerview.widget.SimpleItemAnimator itemAnimator = (androidx.recyclerview.widget.SimpleItemAnimator) recyclerView.getItemAnimator();
        // With change animations off, notifyItemChanged after a tick rebinds the row without a
        // cross-fade flicker; the cast expects the RecyclerView's default animator.
        itemAnimator.setSupportsChangeAnimations(false);
        
        // 创建ItemTouchHelper
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            // Any row may be dropped over; onMove rejects header and footer targets.
            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Vertical dragging only; 0 swipe flags means rows cannot be swiped away.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Dragging starts only from the adapter's DragListener, not from a long press.
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Adapter position 0 is the header and positions above cardGroups.size() are the
                // footer, so a drag cannot move a group onto them.
                if (target.getAdapterPosition() == 0 || target.getAdapterPosition() > cardGroups.size()) {
                    return false;
                }
                isSorting = true;

                int fromPos = viewHolder.getAdapterPosition();
                int toPos = target.getAdapterPosition();
                // Adapter positions are turned into list indexes by subtracting 1, e.g. dragging
                // from 3 onto 2 swaps list entries 2 and 1 in both checkedStates and cardGroups,
                // keeping ticks with their groups.
                boolean temp = checkedStates.get(toPos - 1);
                checkedStates.set(toPos - 1, checkedStates.get(fromPos - 1));
                checkedStates.set(fromPos - 1, temp);

                // The move is swapped one step at a time as the drag passes each row, so the list
                // always matches what is shown.
                adapter.notifyItemMoved(fromPos, toPos);
                Collections.swap(cardGroups, fromPos - 1, toPos - 1);

                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });

        // 添加触摸事件监听，检测拖动结束
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch listener sees the finger lift; isSorting is cleared first so later
                // taps don't post again.
                if (event.getAction() == MotionEvent.ACTION_UP && isSorting) {
                    isSorting = false;
                    sortGroups();
                }
                // Returning false leaves the event to the RecyclerView and ItemTouchHelper.
                return false;
            }
        });

        // 关联RecyclerView
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Assigns cardIds to the selected group, returning without a request if there are no cards or
     * the default groups are not loaded yet.
     */
    public final void saveSortedOrder() {
        if (StringUtils.isEmpty(cardIds)){
            return;
        }
        if (defaultGroups.isEmpty()) {
            return;
        }
        // -2 keeps the first default group, -1 uses the second and a positive value n uses
        // cardGroups.get(n - 1).
        long groupId = defaultGroups.get(0).id;
        if (selectedIndex == -1){
            groupId = defaultGroups.get(1).id;
        }else if (selectedIndex >= 0){
            groupId = cardGroups.get(selectedIndex-1).id;
        }
        Subscription subscription = CardCenterApi.setCardGroup(cardIds,groupId).subscribe((entity) -> {
            onSetResult(entity);
        }, (throwable) -> {
            onSetError(throwable);
            ToastUtils.show(this, "设置失败");
        });
        this.disposables.add(subscription);
    }

    private void onSetResult(BaseEntity entity) {
        if (entity.code == 0) {
            ToastUtils.show(this, "设置成功");
            // Reports success to a caller that used startForResult, then closes.
            setResult(RESULT_OK);
            this.finish();
        } else {
            ToastUtils.show(this, entity.msg);
        }
    }

    public static void onSetError(Throwable throwable) {
    }

    /**
     * Body sent by sortGroups; Gson turns it into an object with an orders array.
     */
    public class SortRequest {
        public List<CardOrder> orders;

        public SortRequest() {
        }
    }

    /**
     * One entry of the sort request: a group id and its zero-based index in cardGroups.
     */
    public class CardOrder {
        public long cardId;

        public int position;

        public CardOrder(long cardId, int position) {
            this.cardId = cardId;
            this.position = position;
        }
    }

    @Override
    public void initView() {
        // The default-group controls and the empty hint live in the separately inflated header
        // view, so they are looked up there, not in the activity layout.
        recyclerView = this.findViewById(R.id.lv_card_group);
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_card_group_header_view, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.activity_card_group_footer_view, null);
        backButton = this.findViewById(R.id.iv_back);
        sortButton = this.findViewById(R.id.iv_card_group_adapter_change);
        addButton = this.findViewById(R.id.iv_card_group_adapter_add);
        editButton = this.findViewById(R.id.edit_button);
        selectAllButton = this.findViewById(R.id.select_all_button);
        firstGroupLayoutIcon = this.findViewById(R.id.bottom_shadow);
        firstGroupTitle = headerView.findViewById(R.id.first_group_title);
        secondGroupTitle = headerView.findViewById(R.id.second_group_title);
        firstGroupItem = headerView.findViewById(R.id.rl_card_group_no);
        secondGroupItem = headerView.findViewById(R.id.rl_card_group_star);
        sortBar = headerView.findViewById(R.id.ll_card_group_all);
        chooseGroupBar = headerView.findViewById(R.id.ll_card_group_new);
        firstGroupCheck = headerView.findViewById(R.id.iv_card_group_details_no);
        secondGroupCheck = headerView.findViewById(R.id.iv_card_group_details_star);
        emptyHint = headerView.findViewById(R.id.empty_hint);
    }

    @Override
    public void onBackPressed() {
        // Back in edit mode only leaves edit mode; a second back press closes the screen.
        if (isEditing) {
            // 编辑状态下返回,退出编辑状态
            toggleEditMode();
        } else {
            // 正常返回
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending requests so their callbacks don't run after the activity is gone.
        this.disposables.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes names and card counts when returning from a group's details
        // screen.
        this.loadGroups();
    }
}
