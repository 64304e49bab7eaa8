/*
 * Shows a two-pane subscription editor: first-level categories on the left and, on the right, an
 * expandable list of groups with their blocks, loaded from NewsApi2.fetchZoneNewsItem.
 * bindZoneData builds one list per category into subItemsList at the same index as the category
 * adapter. It also seeds three counters: each group's count, each category's subscribedCount and
 * the total choiceCount. The block, select-all and clear handlers flip is_subscribe in place, keep
 * all three counters in step and set isSet, so leaving asks first. Saving walks the same
 * structure, sends the ids of subscribed blocks in one batch request and resets isSet on success.
 */
package com.lanlenix.information.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.information.adapter.SubRightAdapter;
import com.lanlenix.mine.activity.my.NoticeSettingActivity;
import com.lanlenix.model.news.BaseNewsModel;
import com.lanlenix.model.news.ZoneNewsItemResult;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.view.dialog.MessageDialog3;
import com.lanlenix.view.other.TitleBar;

import androidx.annotation.Keep;

import app.api.NewsApi2;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ChoiceSubSettingActivity extends BaseActivity {
    // 全局变量
    public RecyclerView subList;
    /**
     * One entry per category, at the same index as categoryAdapter; bindZoneData puts GroupItem
     * objects in each entry, and the save and clear loops skip any SubItem entries they meet.
     */
    public List<List<MultiItemEntity>> subItemsList;
    /**
     * Total of subscribed blocks over all categories; it is shown in tv_choice_num and lets the
     * clear button do nothing when it is zero.
     */
    public int choiceCount;
    /**
     * Set by any selection change and cleared only by a successful save; onBackPressed reads it to
     * decide whether to ask before leaving.
     */
    public boolean isSet;
    public TextView tv_choice_num;
    /**
     * Index of the shown category, used both for categoryAdapter and subItemsList; convert
     * highlights the row at this index.
     */
    public int choicePosition;

    // 分类列表
    public RecyclerView categoryList;
    // 分类适配器
    public BaseQuickAdapter<CategoryItem, BaseViewHolder> categoryAdapter;
    // 关注适配器
    public SubRightAdapter subAdapter;
    /**
     * Holds the load and save requests so onDestroy can cancel them together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initBundle(Bundle extras) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_choice_sub_setting);
    }

    @Override
    public void initListeners() {
        // 点击分类
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clicking the already selected category is ignored, so the right list keeps its
            // current expansion.
            if (choicePosition == position) {
                return;
            }
            // The old row is notified before choicePosition changes and the new one after, so
            // convert moves the highlight from one row to the other.
            adapter.notifyItemChanged(choicePosition);
            choicePosition = position;
            adapter.notifyItemChanged(choicePosition);
            subAdapter.setNewData(subItemsList.get(choicePosition));
            // The first group of the newly shown category is expanded so its blocks are visible at
            // once.
            subAdapter.expand(0);
        });

        // 右侧点击
        subAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultiItemEntity item = subAdapter.getItem(position);
            // 点击关注
            if (subAdapter.getItemViewType(position) == 1) {
                isSet = true;
                // 一级分类
                CategoryItem oneLeveCategoryItem = categoryAdapter.getItem(choicePosition);
                SubRightAdapter.SubItem subItem = (SubRightAdapter.SubItem) item;
                // 取反
                subItem.block.is_subscribe = !subItem.block.is_subscribe;
                // 二级分类
                SubRightAdapter.GroupItem groupItem = (SubRightAdapter.GroupItem) subAdapter.getItem(subAdapter.getParentPosition(subItem));
                // Example: a group of 3 blocks with 2 subscribed; subscribing the third makes
                // count 3 equal to size 3, so the select-all switch turns on. Unsubscribing always
                // turns it off, since one block is now off.
                if (subItem.block.is_subscribe) {
                    // 二级分类下的数量 ++
                    ++groupItem.count;
                    // 一级分类下的二级分类对应的数量 ++
                    ++oneLeveCategoryItem.subscribedCount;
                    // 总数 ++
                    ++choiceCount;
                    // 二级分类下全部选中时勾选全选
                    if (groupItem.count == groupItem.getSubItems().size()) {
                        groupItem.selected = true;
                    }
                } else {
                    --groupItem.count;
                    --oneLeveCategoryItem.subscribedCount;
                    --choiceCount;
                    groupItem.selected = false;
                }
                // The category row is redrawn because its subscribedCount changed.
                categoryAdapter.notifyItemChanged(choicePosition);
                // A full refresh also redraws the group header, whose count and selected flag may
                // have changed.
                subAdapter.notifyDataSetChanged();

                tv_choice_num.setText("已选 " + choiceCount);
            }
        });
        // 全选
        subAdapter.setOnItemChildClickListener((mBaseAdapter, mView, mPosition) -> {
            // isSet is set for any child click, even one that is not the select-all switch.
            isSet = true;
            MultiItemEntity item = subAdapter.getItem(mPosition);
            // 一级分类
            CategoryItem oneLevelItem = categoryAdapter.getItem(choicePosition);
            // 全选按钮
            if (mView.getId() == R.id.sb_all) {
                // Toggles the whole group; the group's new state is then pushed to its blocks.
                SubRightAdapter.GroupItem groupItem = (SubRightAdapter.GroupItem) item;
                // 取反
                groupItem.selected = !groupItem.selected;
                List<SubRightAdapter.SubItem> subItems = groupItem.getSubItems();
                for (SubRightAdapter.SubItem subItem : subItems) {
                    // 二级分类是否选中
                    boolean status = groupItem.selected;
                    // Only blocks whose state differs are flipped, so counters move by exactly the
                    // number changed: with 4 blocks and 1 subscribed, selecting all flips 3 and
                    // adds 3 to each counter.
                    if (status != subItem.block.is_subscribe) {
                        subItem.block.is_subscribe = status;
                        if (status) {
                            ++groupItem.count;
                            ++oneLevelItem.subscribedCount;
                            ++choiceCount;
                        } else {
                            --groupItem.count;
                            --oneLevelItem.subscribedCount;
                            --choiceCount;
                        }
                    }
                }

            }
            categoryAdapter.notifyItemChanged(choicePosition);
            subAdapter.notifyDataSetChanged();
            tv_choice_num.setText("已选 " + choiceCount);
        });
        // 清除关注
        findViewById(R.id.tv_clear).setOnClickListener(v -> {
            // With nothing subscribed there is nothing to clear, so no dialog is shown.
            if (choiceCount == 0) {
                return;
            }
            MessageDialog3 dialog = new MessageDialog3(getActivity(), "清除所有关注？");

            // clearSub runs only after confirming; it changes local state, and the server sees it
            // only after a save.
            dialog.setConfirmButton("确定", v1 -> {
                dialog.dismiss();
                clearSub();
            });
            dialog.setCancelButton("取消", v1 -> {
                dialog.dismiss();
            });
            dialog.show();
        });
        // 保存关注
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            // Nothing has been loaded yet, so there is no selection to send.
            if (subItemsList.isEmpty()) {
                ToastUtils.show("加载失败");
                return;
            }

            // Categories and groups whose counters are zero are skipped, which is only correct
            // while the counters match the is_subscribe flags.
            List<String> blockIdList = new ArrayList<>();
            for (int i = 0; i < categoryAdapter.getItemCount(); i++) {
                CategoryItem oneLevelItem = categoryAdapter.getItem(i);
                // 一级分类下的二级分类是否有选中的
                if (oneLevelItem.subscribedCount > 0) {
                    List<MultiItemEntity> subItems = subItemsList.get(i);
                    for (MultiItemEntity subItem : subItems) {
                        if (subItem instanceof SubRightAdapter.SubItem) {
                            continue;
                        }
                        SubRightAdapter.GroupItem groupItem = (SubRightAdapter.GroupItem) subItem;

                        if (groupItem.count > 0) {
                            List<SubRightAdapter.SubItem> blockInfos = groupItem.getSubItems();
                            for (SubRightAdapter.SubItem blockInfo : blockInfos) {
                                if (blockInfo.block.is_subscribe) {
                                    blockIdList.add(String.valueOf(blockInfo.block.block_id));
                                }
                            }
                        }
                    }
                }
            }

            // The ids are joined into one string and sent in a single call; with no block selected
            // the call is still made with the joined empty list.
            Subscription subs = NewsApi2.batchSubscribeBlocks(ListUtils.join(blockIdList))
                    .subscribe(RxSchedulers.subscriber(this::onSaveResult));

            subscriptions.add(subs);
        });

    }

    /**
     * On success isSet is cleared so back leaves without a prompt; on failure the server message
     * is shown and the unsaved state stays.
     */
    private void onSaveResult(BaseNewsModel o) {
        if (o.success()) {
            ToastUtils.show("保存成功");
            isSet = false;
        } else {
            ToastUtils.show(o.msg);
        }
    }

    @Override
    public void initData() {
        // The list exists before the request starts; bindZoneData fills it when the response
        // arrives.
        subItemsList = new ArrayList<>();
        get();

    }

    @Override
    public void initView() {
        // 标题
        new TitleBar(this).setTitle("关注管理").setLeftClickListener(v -> onBackPressed()).showRightText("通知设置")
                .setRightClickListener(v -> {
                    ActivityUtils.startActivity(this, NoticeSettingActivity.class);
                });
        categoryList = findViewById(R.id.mCategoryRV);
        subList = findViewById(R.id.mRecyclerView);
        tv_choice_num = findViewById(R.id.tv_choice_num);
        // 分类
        categoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each category row hides its bottom view and is marked selected only at choicePosition,
        // and shows its subscribed count.
        categoryAdapter = new BaseQuickAdapter<CategoryItem, BaseViewHolder>(R.layout.item_category_choice) {
            @Override
            public void convert(BaseViewHolder helper, CategoryItem item) {
                helper.setGone(R.id.view_bottom, helper.getAdapterPosition() == choicePosition);
                helper.itemView.setSelected(helper.getAdapterPosition() == choicePosition);
                helper.setText(R.id.tv_category, item.name);
                helper.setText(R.id.tv_count, String.valueOf(item.subscribedCount));
            }
        };
        categoryList.setAdapter(categoryAdapter);
        // 关注
        subList.setLayoutManager(new LinearLayoutManager(getActivity()));
        subAdapter = new SubRightAdapter();
        subList.setAdapter(subAdapter);
    }

    /**
     * Loads the category tree. Errors are printed and shown as a toast, so the lists keep whatever
     * they showed before.
     */
    public final void get() {
        // The response goes to bindZoneData; errors only log and toast, leaving the current lists
        // as they are.
        Subscription subs = NewsApi2.fetchZoneNewsItem(true)
                .subscribe(this::bindZoneData,
                        new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                ToastUtils.show("加载失败");
                            }
                        });
        subscriptions.add(subs);
    }

    /**
     * Rebuilds all lists and counters, but only for a successful response; an unsuccessful one
     * changes nothing.
     */
    private void bindZoneData(ZoneNewsItemResult fullData) {
        // 每次绑定数据前清除之前的数据
        if (fullData.success()) {
            // Clearing the list and zeroing the total first keeps a reload from adding to the old
            // counts.
            subItemsList.clear();
            choiceCount = 0;

            // 一级分类（二级分类的父级）
            List<CategoryItem> categoryItemList = new ArrayList<>();
            // 一级分类
            List<ZoneNewsItemResult.DataBean.FirstItemListBean> firstItemListBeans = fullData.data.first_item_list;
            // 循环一级分类
            for (ZoneNewsItemResult.DataBean.FirstItemListBean firstItemListBean : firstItemListBeans) {
                // 一级分类item
                CategoryItem item = new CategoryItem();
                item.name = firstItemListBean.item_name;
                // 多布局集合
                List<MultiItemEntity> subItemEntities = new ArrayList<>();
                List<ZoneNewsItemResult.DataBean.FirstItemListBean.SecondItemListBean> secondItemListBeans = firstItemListBean.second_item_list;
                for (ZoneNewsItemResult.DataBean.FirstItemListBean.SecondItemListBean secondItemListBean : secondItemListBeans) {
                    // 二级分类item
                    SubRightAdapter.GroupItem groupItem = new SubRightAdapter.GroupItem(secondItemListBean.item_name);
                    // 二级分类下按钮
                    List<ZoneNewsItemResult.DataBean.FirstItemListBean.SecondItemListBean.BlockInfo> blockInfos = secondItemListBean.block_list;
                    // 判断二级分类下是否存在数据
                    if (ListUtils.isNotEmpty(blockInfos)) {
                        for (ZoneNewsItemResult.DataBean.FirstItemListBean.SecondItemListBean.BlockInfo blockInfo : blockInfos) {
                            groupItem.addSubItem(new SubRightAdapter.SubItem(blockInfo));
                            // 判断子分类是否选中
                            if (blockInfo.is_subscribe) {
                                // 二级分类选中的数量
                                ++groupItem.count;
                                // 一级分类选中的数量
                                ++item.subscribedCount;
                                // 总数
                                ++choiceCount;
                            }
                        }
                    }
                    // A group with a null sub-item list is not added, so it never appears on the
                    // right. Otherwise selected is true only when every block is subscribed, e.g.
                    // 2 of 2.
                    if (groupItem.getSubItems() != null) {
                        // 二级分类的选中（全选按钮需要）
                        groupItem.selected = groupItem.count == groupItem.getSubItems().size();
                        // 添加数据集合
                        subItemEntities.add(groupItem);
                    }
                }
                categoryItemList.add(item);
                subItemsList.add(subItemEntities);
            }
            tv_choice_num.setText("已选 " + choiceCount);
            // After a load the first category is shown; this reads index 0 of subItemsList.
            choicePosition = 0;
            // 填充左侧分类布局
            categoryAdapter.setNewData(categoryItemList);
            subAdapter.setNewData(subItemsList.get(choicePosition));
            subAdapter.expand(0);
        }
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes a dialog offers staying, which only dismisses, or leaving, which
        // finishes without saving.
        if (isSet) {
            new AlertDialog.Builder(this).setMessage("尚未保存，是否退出？").setPositiveButton("留下", this::dialogClick)
                    .setNegativeButton("退出", (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    }).show();
        } else {
            super.onBackPressed();
        }
    }

    private void dialogClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending load and save requests so their callbacks no longer run after the
        // activity is gone.
        subscriptions.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * One left-hand row: the category name and the number of subscribed blocks across its groups.
     */
    public class CategoryItem {
        public String name;
        public int subscribedCount;
    }

    // 清除所有关注
    public final void clearSub() {
        // Only categories with subscribedCount above zero and groups with count above zero are
        // visited, so this relies on the counters matching the flags; all counters end at zero.
        isSet = true;
        for (int i = 0; i < categoryAdapter.getItemCount(); i++) {
            CategoryItem oneLevelItem = categoryAdapter.getItem(i);
            // 一级分类下的二级子分类是否存在选中的
            if (oneLevelItem.subscribedCount > 0) {
                // 二级分类
                List<MultiItemEntity> subItems = subItemsList.get(i);
                for (MultiItemEntity subItem : subItems) {
                    if (subItem instanceof SubRightAdapter.SubItem) {
                        continue;
                    }
                    // 二级分类
                    SubRightAdapter.GroupItem groupItem = (SubRightAdapter.GroupItem) subItem;
                    // 改变选中
                    if (groupItem.count > 0) {
                        groupItem.selected = false;
                        List<SubRightAdapter.SubItem> blockInfos = groupItem.getSubItems();
                        for (SubRightAdapter.SubItem blockInfo : blockInfos) {
                            // 改变选中
                            blockInfo.block.is_subscribe = false;
                        }
                        //改变选中数量
                        groupItem.count = 0;
                    }
                }

                // 改变一级分类的数量
                oneLevelItem.subscribedCount = 0;
                // The right list is refreshed once per category that had selections.
                subAdapter.notifyDataSetChanged();
            }
        }
        // All category rows are redrawn so their counts show zero.
        categoryAdapter.notifyDataSetChanged();
        choiceCount = 0;
        tv_choice_num.setText("已选 " + choiceCount);
    }
}
