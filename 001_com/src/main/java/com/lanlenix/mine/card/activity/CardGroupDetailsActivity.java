/*
 * Shows the cards of one group, fetched from CardCenterApi by the group id passed in the launching
 * intent, and splits them into sections by creation date for a sticky-header expandable list. Each
 * load refills groups (a date label plus card ids) and cardMap (card id to selectable card), which
 * CardGroupAdapter2 reads together. The edit button or a long press turns on a multi-select mode;
 * that button or back turns it off. In this mode a bottom bar offers share, save and delete, which
 * act on the selected ids joined by commas. All requests go into one CompositeSubscription that is
 * cancelled in onDestroy, and the list reloads on every onResume.
 */
package com.lanlenix.mine.card.activity;

import com.lanlenix.R;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import permission.PermissionResult;
import com.tbruyelle.rxpermissions.RxPermissions;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.card.CardDetail;
import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.model.card.CardHomeBean;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.view.SwipeExpendListView.StickHeaderListView;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import app.api.CardCenterApi;
import app.card.CardPopupWindow;
import app.card.CardSelection;
import app.card.ContactsHelper;
import app.ui.adapter.CardGroupAdapter2;

import datetime.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.ToastUtils;

/**
 * 名片分组详情
 */
public class CardGroupDetailsActivity extends BaseActivity {

    public ImageView backView;
    public TextView titleView;
    public TextView selectAllView;
    public TextView editView;
    public TextView shareView;
    public TextView saveView;
    public TextView deleteView;
    public LinearLayout bottomBar;
    public View bottomShadow;
    public StickHeaderListView listView;
    public SmmLoadingLayout loadingLayout;
    public boolean editMode;   // 是否处于编辑模式
    /**
     * One entry per run of cards sharing a creation date, in list order; each holds the ids of its
     * cards, whose details are looked up in cardMap.
     */
    public List<CardSelection> groups;
    /**
     * Keyed by card id and holding the selection flags; as a HashMap its iteration order, used by
     * selectAll and getSelectedIds, does not follow the list order.
     */
    public Map<Long, SelectableCard> cardMap;
    public CardGroupAdapter2 adapter;
    public long groupId;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Pairs a loaded card with its multi-select flag; buildGroups creates every one unselected.
     */
    public class SelectableCard {
        public CardDetailEasyBean card;
        public boolean selected;

        public SelectableCard(CardDetailEasyBean c, boolean sel) {
            card = c;
            selected = sel;
        }
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        // The layout is set here, so the findViewById calls in initView only find views once this
        // has run.
        setContentView(R.layout.activity_card_group_details);
    }

    @Override
    public void initListeners() {
        // initListeners uses adapter, which initData creates, so it has to run after initData.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });

        selectAllView.setOnClickListener((v)->selectAll(v));

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int
                    childPosition, long id) {
                if (editMode) {
                    // XOR with true flips the flag, so a tap toggles the card's selection.
                    adapter.getChild(groupPosition, childPosition).selected ^= true;
                    adapter.notifyDataSetChanged();
                } else {
                    SelectableCard card = adapter.getChild(groupPosition, childPosition);
                    if (card == null) return false;
                    OtherCardActivity.start(CardGroupDetailsActivity.this, card.card.id);
                }
                // Both branches return false, leaving the click unconsumed.
                return false;
            }
        });

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {

                // Consuming every header click stops sections from collapsing, so they stay open
                // as expandAllGroups left them.
                return true;
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long
                    id) {
                // A long press on any row toggles the mode, so a long press while editing also
                // leaves edit mode.
                toggleEditMode();
                return true;
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the selected ids to the group chooser as one comma-joined string, or an
                // empty string when nothing is selected.
                CardGroupActivity.startForChoose(CardGroupDetailsActivity.this, true,
                        getSelectedIds());
            }
        });

        deleteView.setOnClickListener((v) -> onDeleteClick(v));

        saveView.setOnClickListener(v -> requestContactsPermission(v));

        // Popup actions act on the single card they were opened for, whatever the multi-select
        // state.
        adapter.setListener(new CardPopupWindow.CardActionListener() {
            @Override
            public void onDelete(long id) {
                // A single id as a string uses the same format as a comma list with one entry.
                requestDeleteCards(id + "");
            }

            @Override
            public void onSaveToPhone(long id) {
                // Same permission flow as requestContactsPermission, but on success it saves only
                // this card.
                new RxPermissions(CardGroupDetailsActivity.this)
                        .requestEach(Manifest.permission.WRITE_CONTACTS).map(p -> new PermissionResult(p.granted, p.shouldShowRequestPermissionRationale))
                        .subscribe((result) -> saveCardToContacts(id, result));
            }

            // Saves when result.granted is set. The denied tip is shown only when both result.granted and
            // result.shouldShowRationale are false.
            private void saveCardToContacts(long id, PermissionResult result) {
                if (result.granted)
                    requestSaveCards(id + "");
                else if (!result.shouldShowRationale)
                    PermissionUtils.showPermissionDenied(CardGroupDetailsActivity.this, "通讯录");
            }
        });
    }

    @Override
    public void initData() {
        // Sets the text that showEmpty later displays when a load returns no cards.
        loadingLayout.getEmptyHolder().setText("暂无名片");
        loadingLayout.showError();

        titleView.setText(getIntent().getStringExtra("name"));

        listView.setGroupIndicator(null);
        listView.setDividerHeight(0);

        // Without the extra the id is 0, and that 0 is what gets sent to listCardsByGroup.
        groupId = getIntent().getLongExtra("groupId", 0);

        cardMap = new HashMap<>();
        groups = new ArrayList<>();
        // The adapter keeps these same list and map objects; buildGroups clears and refills them
        // in place, so they must not be reassigned.
        adapter = new CardGroupAdapter2(groups, cardMap, this);
        listView.setAdapter(adapter);
        listView.setGroupShowTop(true);
    }

    @Override
    public void initView() {
        backView = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.source_text);
        selectAllView = findViewById(R.id.select_all_view);
        editView = findViewById(R.id.edit_view);
        shareView = findViewById(R.id.share_view);
        saveView = findViewById(R.id.save_view);
        deleteView = findViewById(R.id.delete_view);
        bottomBar = findViewById(R.id.ll_card_group_details_bottom);
        bottomShadow = findViewById(R.id.bottom_shadow);
        listView = findViewById(R.id.lv_card_group_details);
        loadingLayout = findViewById(R.id.loading_layout_07cf);
    }

    public final void toggleEditMode() {
        // Flips the flag; every visibility and label below follows from the new value.
        editMode = !editMode ? true : false;

        bottomBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        bottomShadow.setVisibility(editMode ? View.VISIBLE : View.GONE);
        selectAllView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Back is hidden while editing, so edit mode is left through the done button or the system
        // back key.
        backView.setVisibility(editMode ? View.GONE : View.VISIBLE);
        editView.setText(editMode ? "完成" : "多选");
        adapter.setEditMode(editMode);
    }

    /**
     * Example: dates A, A, B, A give three sections, A[1,2], B[3], A[4]; only the last label is
     * compared, so a date that comes back after another date opens a new section.
     */
    public final void buildGroups(List<CardDetailEasyBean> cards) {
        groups.clear();
        // Clearing the map drops every selection, so each reload leaves all cards unselected.
        cardMap.clear();

        List<Long> currentIds = null;
        String currentLabel = "";
        for (int i = 0; i < cards.size(); i++) {
            cardMap.put(cards.get(i).id, new SelectableCard(cards.get(i), false));
            // create_time is in seconds; multiplying by 1000L converts it to milliseconds in long
            // arithmetic, avoiding int overflow.
            String createDate = DateUtils.formatDate("yyyy-MM-dd", new
                    Date(cards.get(i).create_time * 1000L));
            if (!createDate.equals(currentLabel)) {
                currentLabel = createDate;
                // A new id list is made each time the date changes, and later cards with that date
                // are added to it until the date changes again.
                currentIds = new ArrayList<>();
                CardSelection group = new CardSelection();
                group.label = currentLabel;
                group.ids = currentIds;
                groups.add(group);
            }
            currentIds.add(cards.get(i).id);
        }

        expandAllGroups();
    }

    public final void expandAllGroups() {
        // Each section is expanded; header clicks are consumed elsewhere, so they stay expanded.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // While editing, back only leaves edit mode instead of closing the screen.
        if (editMode)
            toggleEditMode();
        else
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks no longer reach this activity's views.
        subscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        // Loads on opening (once, as each answer rebuilds the cards unpicked) and on each return, so changes made in OtherCardActivity show up here.
        super.onResume();
        loadCards();
    }

    /**
     * 全选
     */
    private void selectAll(View v) {
        // Marks every card in every section; nothing here clears selections except a reload.
        Iterator<Map.Entry<Long, SelectableCard>> iter = cardMap.entrySet().iterator();
        while (iter.hasNext())
            iter.next().getValue().selected = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除
     */
    private void onDeleteClick(View v) {
        deleteSelected();
    }

    public final void deleteSelected() {
        // With nothing selected the ids string is empty and is still sent.
        requestDeleteCards(getSelectedIds());
    }

    public final void requestDeleteCards(String ids) {
        Subscription subscription = CardCenterApi.deleteCards(ids)
                .subscribe((baseEntity -> onDeleteResult(baseEntity)),
                        e -> ToastUtils.show(this, "删除失败"));
        subscriptions.add(subscription);
    }

    private void onDeleteResult(BaseEntity baseEntity) {
        // A zero code means success. The static flag on CardHomeActivity is raised, and the list
        // reloads, which also clears all selections.
        if (baseEntity.code == 0) {
            CardHomeActivity.needRefreshCards = true;
            ToastUtils.show(this, "删除成功");
            loadCards();
        } else {
            // A nonzero code shows the server message; a thrown error shows the fixed failure text
            // instead.
            ToastUtils.show(this, baseEntity.msg);
        }
    }

    public static void ignoreDeleteError(Throwable e) {

    }

    public final void loadCards() {
        Subscription subscription = CardCenterApi.listCardsByGroup(groupId)
                .subscribe((cardHomeBean -> onCardListLoaded(cardHomeBean)),
                        (e -> onCardListError(e)));
        subscriptions.add(subscription);
    }

    private void onCardListLoaded(CardHomeBean cardHomeBean) {
        // A nonzero code, or a list that is null or empty, falls through to the empty state.
        if (cardHomeBean.code == 0 && cardHomeBean.data.list != null && cardHomeBean.data.list
                .size() > 0) {
            loadingLayout.showContent();
            buildGroups(cardHomeBean.data.list);
            adapter.notifyDataSetChanged();
        } else {
            loadingLayout.showEmpty();
        }
    }

    private void onCardListError(Throwable e) {
        // Load errors show the same empty state as an empty list.
        loadingLayout.showEmpty();
    }

    /**
     * 保存到手机
     */
    private void requestContactsPermission(View v) {
        // Each permission result is mapped to a PermissionResult and checked in
        // onContactsPermission.
        new RxPermissions(this)
                .requestEach(Manifest.permission.WRITE_CONTACTS).map(p -> new PermissionResult(p.granted, p.shouldShowRequestPermissionRationale))
                .subscribe((result) -> onContactsPermission(result));
    }

    private void onContactsPermission(PermissionResult result) {
        // The denied tip appears only when the permission is refused and no rationale is to be
        // shown.
        if (result.granted)
            saveSelected();
        else if (!result.shouldShowRationale)
            PermissionUtils.showPermissionDenied(this, "通讯录");
    }

    public final void saveSelected() {
        requestSaveCards(getSelectedIds());
    }

    public final void requestSaveCards(String ids) {
        // Fetches full details for the comma-joined ids, then writes each returned card to the
        // phone contacts.
        Subscription subscription = CardCenterApi.getCardInfo(ids)
                .subscribe((detailBean -> saveDetailToContacts(detailBean)),
                        e -> ToastUtils.show(this, "保存失败"));
        subscriptions.add(subscription);
    }

    private void saveDetailToContacts(CardDetail detail) {
        // A missing body, data or list ends quietly without any toast.
        if (detail == null || detail.getData() == null || detail.getData().getList() == null)
            return;

        List<CardDetail.CardBean> items = detail.getData().getList();
        for (int i = 0; i < items.size(); i++) {
            ContactsHelper.saveContact(items.get(i), this);
        }

        // The success toast shows once after the loop, even when the list was empty.
        ToastUtils.show(this, "成功");
    }

    public static void ignoreError(Throwable e) {
    }

    /**
     * Example: with 12 and 7 selected the buffer is "12,7,", trimmed to "12,7"; one id "5,"
     * becomes "5"; no selection stays empty. The id order follows the map's iteration.
     */
    public final String getSelectedIds() {
        StringBuffer pos = new StringBuffer();
        Iterator<Map.Entry<Long, SelectableCard>> iter = cardMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Long, SelectableCard> entry = iter.next();
            if (entry.getValue().selected)
                pos.append(entry.getKey()).append(",");
        }

        if (pos.length() > 1) {
            pos.setLength(pos.length() - 1);
        }

        return pos.toString();
    }

    /**
     * The name and groupId extras are read back in initData.
     */
    public static void start(Context context, String title, long groupId) {
        Intent starter = new Intent(context, CardGroupDetailsActivity.class);
        starter.putExtra("name", title);
        starter.putExtra("groupId", groupId);
        context.startActivity(starter);
    }
}
