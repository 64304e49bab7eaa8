/*
 * Shows the business-card group screen as one sectioned list: a "my groups" header with the
 * default and user groups under it, then a "smart groups" header with the automatic groups under
 * it, and a divider footer. initView must run before initData, which needs recyclerView, and
 * initData must run before initListeners, which needs the adapter. Add, rename and delete go
 * through dialogs to CardCenterApi. Add and delete rebuild the whole list through loadGroups,
 * while rename edits one row in place. All requests share one CompositeSubscription that is
 * cancelled in onDestroy.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.adapter.BusinessCardGroup1Adapter;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.card.AutoGroupResult;
import com.lanlenix.model.card.group.CardGroupBean;
import com.lanlenix.model.card.group.CardGroupListBean;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.ListDialog;
import com.lanlenix.view.dialog.MessageDialog;
import com.lanlenix.view.other.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.api.CardCenterApi;
import com.lanlenix.utils.RxSchedulers;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class BusinessCardGroup1Activity extends BaseActivity {
    public RecyclerView recyclerView;
    public BusinessCardGroup1Adapter adapter;

    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Highest list_order among the user groups in the last reply. A new group is sent with this
     * plus one so that it sorts last.
     */
    public int maxListOrder;

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.business_card_group1_activity);
    }

    @Override
    public void initListeners() {
        // Header rows are ignored. A selectable item opens the child list for its groupType, and
        // any other item opens the group details by id.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            BusinessCardGroup1Adapter.CardGroup1Bean bean = (BusinessCardGroup1Adapter.CardGroup1Bean) adapter.getItem(position);
            if (null == bean || bean.isHeader) return;
            BusinessCardGroup1Adapter.GroupItem t = bean.t;

            if (t.selectable) {
                BusinessCardGroupChildActivity.start(this, t.name, t.groupType);
            } else {
                BusinessCardGroupDetails2Activity.startByGroupId(this, t.name, t.id);
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                BusinessCardGroup1Adapter.CardGroup1Bean bean = (BusinessCardGroup1Adapter.CardGroup1Bean) adapter.getItem(position);
                // Only non-header items whose checked flag is set get the rename/delete menu.
                // Returning true in every case consumes the long press, so no click follows it.
                if (null == bean || bean.isHeader || !bean.t.checked)
                    return true;
                new ListDialog(BusinessCardGroup1Activity.this, Arrays.asList("重命名", "删除"))
                        .setOnItemSelectedListener(which -> onMenuItemSelected(bean, position, which)).show();
                return true;
            }

            private void onMenuItemSelected(BusinessCardGroup1Adapter.CardGroup1Bean bean, int position, int which) {
                // The index follows the option list above: 0 renames, 1 deletes, and any other
                // index does nothing.
                switch (which) {
                    case 0:
                        openRenameDialog(BusinessCardGroup1Activity.this, bean, position);
                        break;
                    case 1:
                        openDeleteDialog(BusinessCardGroup1Activity.this, bean.t.id);
                        break;
                }
            }
        });

        findViewById(R.id.btn).setOnClickListener(this::onAddClick);
    }

    private void onAddClick(View view) {
        showAddGroupDialog();
    }

    public static void openRenameDialog(BusinessCardGroup1Activity activity, BusinessCardGroup1Adapter.CardGroup1Bean bean, int position) {
        activity.showRenameDialog(bean, position);
    }

    public static void openDeleteDialog(BusinessCardGroup1Activity activity, long groupId) {
        activity.showDeleteDialog(groupId);
    }

    @Override
    public void initData() {
        adapter = new BusinessCardGroup1Adapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider is a footer view, so it stays below the data rows and is not counted by
        // getData or by the data indices used in loadGroups.
        adapter.addFooterView(getLayoutInflater().inflate(R.layout.app_view_divider1, recyclerView, false));

        recyclerView.setAdapter(adapter);

        loadGroups();
    }

    @Override
    public void initView() {
        new TitleBar(this).setTitle("名片分组").setOnBackClickListener((View.OnClickListener) this::onBackClick);

        recyclerView = findViewById(R.id.recyclerView);
    }

    public final void showAddGroupDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_add_group, null);
        EditText et = view.findViewById(R.id.input);

        new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("确认", (dialog, which) -> onAddConfirm(et, dialog, which))
                .setNegativeButton("取消", null)
                .show();
    }

    private void onAddConfirm(EditText et, DialogInterface dialog, int which) {
        String name = et.getText().toString();

        // An empty name gets a toast and sends no request. The dialog still closes, because
        // AlertDialog buttons dismiss it after their listener runs.
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show("未输入分组名");
            return;
        }
        // Guards against overflow. With user orders 3, 7 and 5 the new order is 8, and with no
        // user groups it is 1. At Integer.MAX_VALUE the value is reused instead of wrapping to a
        // negative number.
        int order = maxListOrder < Integer.MAX_VALUE ? (maxListOrder + 1) : maxListOrder;
        Subscription subscribe = CardCenterApi.addGroup(name, order).subscribe(RxSchedulers.subscriber(this::handleAddResult));
        subscriptions.add(subscribe);
    }

    private void handleAddResult(BaseEntity entity) {
        if (entity.success()) {
            ToastUtils.show("新建分组成功");

            // Clearing first is required because loadGroups appends fresh headers; without it the
            // old rows and headers would appear twice.
            adapter.setNewData(null);

            loadGroups();
        } else {
            ToastUtils.show(entity.msg);
        }
    }


    public final void showRenameDialog(BusinessCardGroup1Adapter.CardGroup1Bean bean, int position) {
        EditText editText = new EditText(this);
        editText.setHint("请输入分组名称");

        new AlertDialog.Builder(this)
                .setTitle("重命名")
                .setView(editText)
                .setPositiveButton("确认", (dialog, which) -> onRenameConfirm(editText, bean, position, dialog, which))
                .setNegativeButton("取消", null)
                .show();
    }

    private void onRenameConfirm(EditText editText, BusinessCardGroup1Adapter.CardGroup1Bean bean, int position, DialogInterface dialog, int which) {
        String name = editText.getText().toString();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show("未输入分组名");
        } else {
            Subscription subscribe = CardCenterApi.updateGroupName(name, bean.t.id).subscribe(RxSchedulers.subscriber(entity -> handleRenameResult(bean, name, position, entity)));
            subscriptions.add(subscribe);
        }
    }

    private void handleRenameResult(BusinessCardGroup1Adapter.CardGroup1Bean bean,
                                    String name, int position, BaseEntity entity) {
        if (entity.success()) {
            ToastUtils.show("重命名成功");

            // The row object is changed in place and only the long-pressed position is redrawn, so
            // no reload is needed.
            bean.t.name = name;

            adapter.notifyItemChanged(position);
        } else {
            ToastUtils.show(entity.msg);
        }
    }

    public final void showDeleteDialog(long id) {
        new MessageDialog(this)
                .setTitle("是否删除分组?")
                .setMessage("删除后,组内名片将移至未分组")
                .setPositiveText("确定").setNegativeText("取消").setPositiveListener(view -> onDeleteConfirm(id, view)).show();
    }

    private void onDeleteConfirm(long groupId, View view) {
        // Boxed only to turn the id into its decimal string, which is the form deleteGroups takes.
        Long valueOf = groupId;
        Subscription groupsSub = CardCenterApi.deleteGroups(valueOf.toString()).subscribe(
                this::handleDeleteResult,
                BusinessCardGroup1Activity::onDeleteError);
        subscriptions.add(groupsSub);
    }

    private void handleDeleteResult(BaseEntity entity) {
        // Success here is judged by code 0. On success the list is cleared and reloaded the same
        // way as after adding a group.
        if (entity.code == 0) {
            ToastUtils.show(this, "删除成功");

            adapter.setNewData(null);

            loadGroups();
        } else {
            ToastUtils.show(this, entity.msg);
        }
    }

    /**
     * Runs when the request itself fails. A reply with a non-zero code is handled by
     * handleDeleteResult, which shows the server message.
     */
    public static void onDeleteError(Throwable e) {
        ToastUtils.show("删除失败");
    }

    /**
     * The two headers are added synchronously, so the data is [my groups, smart groups] before
     * either request answers. The replies may arrive in either order: user groups are inserted at
     * index 1 and automatic groups are appended at the end, so both land under the right header.
     * Callers must clear the adapter first or the headers repeat.
     */
    public final void loadGroups() {
        adapter.addData(BusinessCardGroup1Adapter.CardGroup1Bean.newHeader("我的分组"));
        adapter.addData(BusinessCardGroup1Adapter.CardGroup1Bean.newHeader("智能分组"));

        Subscription groupSubscription = CardCenterApi.listGroups().subscribe(RxSchedulers.subscriber(this::handleGroupList));
        subscriptions.add(groupSubscription);

        Subscription autoGroupsSubscription = CardCenterApi.getAutoGroups().subscribe(RxSchedulers.subscriber(this::handleAutoGroups));
        subscriptions.add(autoGroupsSubscription);
    }

    private void handleGroupList(CardGroupListBean bean) {
        // On a failed or empty reply the two headers stay with nothing under them.
        if (bean.code != 0 || bean.data == null) return;

        List<BusinessCardGroup1Adapter.CardGroup1Bean> list = new ArrayList<>();
        // Reset on every reply so the maximum reflects only the groups in this reply.
        maxListOrder = 0;
        if (ListUtils.isNotEmpty(bean.data.default_groups)) {
            for (CardGroupBean cardGroupBean : bean.data.default_groups) {
                // Default groups come first and do not affect maxListOrder. Only user groups do,
                // and they are added after the default groups with a different last flag.
                list.add(BusinessCardGroup1Adapter.CardGroup1Bean.newData(cardGroupBean, false, false));
            }
        }
        if (ListUtils.isNotEmpty(bean.data.user_groups)) {
            for (CardGroupBean cardGroupBean : bean.data.user_groups) {
                list.add(BusinessCardGroup1Adapter.CardGroup1Bean.newData(cardGroupBean, false, true));
                maxListOrder = Math.max(maxListOrder, cardGroupBean.list_order);
            }
        }

        // insert right after the "my groups" header
        adapter.addData(1, list);
    }

    private void handleAutoGroups(AutoGroupResult result) {
        // A failed reply or an empty list leaves the "smart groups" header with no rows.
        if (!result.success() || !ListUtils.isNotEmpty(result.data)) return;

        List<BusinessCardGroup1Adapter.CardGroup1Bean> list = new ArrayList<>();
        for (AutoGroupResult.DataBean datum : result.data) {
            list.add(BusinessCardGroup1Adapter.CardGroup1Bean.newData(datum));
        }

        // Appending at the current size puts the rows after the "smart groups" header, even if the
        // user groups were already inserted above it.
        adapter.addData(adapter.getData().size(), list);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels pending requests so that no callback touches the adapter or shows a toast after
        // the screen is gone.
        subscriptions.unsubscribe();
    }
}
