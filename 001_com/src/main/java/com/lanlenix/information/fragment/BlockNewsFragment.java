/*
 * Shows a list of block news items. The items passed in at creation come first, marked read from
 * the local read-news store, and further items are fetched page by page from the news API and
 * appended. initViews must run before loadFirstPage, because it reads the arguments, builds the
 * adapter and fills readNewsIds, which the fetch and result handlers all use. Each request
 * subscription is kept in subscriptions and dropped in onDestroy. Tapping an item opens its detail
 * screen and records it as read, and tapping one child view opens the block screen.
 */
package com.lanlenix.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.information.activity.BlockActivity;
import com.lanlenix.information.activity.BlockNewsInfoActivity;
import com.lanlenix.information.adapter.BlockListAdapter;
import com.lanlenix.model.greendao.NewsReaded;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.news.BlockKindNewsListResult;
import com.lanlenix.model.news.ZoneSecondItemResultV2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ToastUtils;

import decoration.DividerDecoration;

import rx.subscriptions.CompositeSubscription;

import com.lanlenix.utils.ListUtils;

import color.ColorUtils;

import api.NewsApi;

import com.lanlenix.quotation.fragment.BaseFragment;

import rx.Subscription;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.StringUtils;

public class BlockNewsFragment extends BaseFragment {

    public RecyclerView recyclerView;
    /**
     * Holds both the initial items and every appended page. The divider and click callbacks read
     * items from it by adapter position.
     */
    public BlockListAdapter adapter;

    // 保存ID用来请求下一页数据。
    public int firstId;
    // 保存ID用来请求下一页数据。
    public int secondId;
    // 保存ID用来请求下一页数据。
    public String kindId;
    // 请求到的数据数量。
    public int totalCount;
    // 每页个数。
    public final int pageSize = 20;
    // 当前页码。
    public int page = 1;
    // 初始传入的新闻ID列表，用于过滤分页结果中的重复项。
    public List<String> readNewsIds;

    /**
     * Collects every page request subscription so onDestroy can cancel them together. Once it is
     * unsubscribed, any later add is unsubscribed at once.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Packs the ids, the initial item list and the name into arguments for initViews to read back.
     * datas must be a Serializable list such as ArrayList, or the cast throws ClassCastException.
     */
    public static BlockNewsFragment newInstance(int firstId,
                                                int secondId,
                                                String kindId,
                                                List<ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean.BlockListBean> datas,
                                                String itemName) {
        BlockNewsFragment f = new BlockNewsFragment();
        Bundle args = new Bundle();
        args.putInt("firstId", firstId);
        args.putInt("secondId", secondId);
        args.putString("kindId", kindId);
        args.putSerializable("datas", (Serializable) datas);
        args.putString("itemName", itemName);
        f.setArguments(args);
        return f;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131493727, container, false);
        initViews(view);
        // The first page request goes out only after initViews has created the adapter that the
        // result handler appends to.
        loadFirstPage();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels in-flight page requests so their callbacks do not touch the adapter after the
        // fragment is destroyed.
        subscriptions.unsubscribe();
    }

    public final void initViews(final View view) {
        final String itemName = getArguments().getString("itemName");
        firstId = getArguments().getInt("firstId");
        secondId = getArguments().getInt("secondId");
        kindId = getArguments().getString("kindId");
        final List<ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean.BlockListBean> list =
                (List<ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean.BlockListBean>)
                        getArguments().getSerializable("datas");
        recyclerView = view.findViewById(2131298666);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Converts 20 dp to pixels, which is used as both the left and the right divider inset.
        final int leftAndRightMargin = DensityUtils.dp2px(getActivity(), 10 * 2);
        ColorUtils.getInstance();
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()) {
            /**
             * 除了数据项其他没有分割线。
             */
            @Override
            public boolean shouldDrawDivider(int position) {
                // Out-of-range positions draw no divider, so getItem is never asked for an index
                // the data list does not hold.
                if (position < 0 || position >= adapter.getData().size()) {
                    return false;
                }
                BlockListAdapter.BlockItem blockItem = adapter.getItem(position);
                if (blockItem != null) {
                    return blockItem.getItemType() == 0 ||
                            blockItem.getItemType() == 1;
                }
                return false;
            }
        }.setMargin(leftAndRightMargin, 0, leftAndRightMargin, 0)
                .setColor(ColorUtils.getColor(getContext(), 2131099693))
                .setHeight(DensityUtils.dp2px(getActivity(), 1)));
        List<BlockListAdapter.BlockItem> data = new ArrayList<>();
        // An item of type 2 with no block is placed at position 0, ahead of the passed-in items.
        // Later pages are appended after it.
        data.add(new BlockListAdapter.BlockItem(2, null));
        readNewsIds = new ArrayList<>();
        // With no datas argument, the list holds only the type 2 item and readNewsIds stays empty,
        // so no fetched item is filtered out.
        if (list != null) {
            for (ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean.BlockListBean block : list) {
                readNewsIds.add(block.news_id);
            }
            // A single local query finds which of these ids were opened before. Each passed-in
            // item's isNewsReaded is set from it before the item is wrapped as type 0.
            List<NewsReaded> temp = SmmDbManager.getInstance().queryNewsReaded(readNewsIds);
            List<String> oldReadNewsIds = NewsReaded.getIds(temp);
            for (ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean.BlockListBean block : list) {
                block.isNewsReaded = oldReadNewsIds.contains(block.news_id);
                data.add(new BlockListAdapter.BlockItem(0, block));
            }
        }
        adapter = new BlockListAdapter(data);
        recyclerView.setAdapter(adapter);
        // The lambda parameter adapter shadows the field. this.adapter is used to read the item,
        // while notifyItemChanged goes through the parameter.
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            BlockListAdapter.BlockItem item = this.adapter.getItem(position);
            if (item == null) {
                return;
            }
            if (item.getItemType() == 0 || item.getItemType() == 1) {
                // Items without a news id do nothing when tapped.
                if (StringUtils.isNotEmpty(item.block.news_id)) {
                    BlockNewsInfoActivity.launch(getActivity(), item.block.block_id, item.block.news_id);
                    // The read state is set and stored only on the first open, so reopening an
                    // item neither redraws the row nor inserts a second NewsReaded record.
                    if (!item.block.isNewsReaded) {
                        item.block.isNewsReaded = true;
                        adapter.notifyItemChanged(position);
                        SmmDbManager.getInstance().insert(new NewsReaded(item.block.news_id));
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener((adapter, view12, position) -> {
            // Only a tap on this one child view reacts. The block screen opens only for a positive
            // block_id and receives the item name from the arguments.
            if (view12.getId() == 2131300252) {
                BlockListAdapter.BlockItem item = this.adapter.getItem(position);
                if (item == null) {
                    return;
                }
                if (item.block.block_id > 0) {
                    BlockActivity.start(getActivity(), item.block.block_id, itemName);
                }
            }
        });
    }

    public final void loadFirstPage() {
        // Issues fetchPage with the current page, which starts at 1.
        fetchPage();
    }

    public final void fetchPage() {
        // Requests pageSize items of the current page for the stored ids. handleListResult or
        // handleListError runs when the observable emits or fails.
        Subscription subscription = NewsApi.blockKindNews(firstId, secondId, kindId, pageSize, page)
                .subscribe(this::handleListResult, this::handleListError);
        subscriptions.add(subscription);
    }

    private void handleListResult(BlockKindNewsListResult result) {
        if (result.success()) {
            // totalCount comes from data.length, not from the size of news_list, and it drives the
            // paging decision below.
            totalCount = result.data.length;
            List<BlockListAdapter.BlockItem> data = new ArrayList<>();
            if (page == 1) {
                // A type 3 item with no block is added once, ahead of the first page's items.
                data.add(new BlockListAdapter.BlockItem(3, null));
            }
            if (ListUtils.isNotEmpty(result.data.news_list)) {
                for (ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean.BlockListBean block : result.data.news_list) {
                    // Fetched items that were already passed in at creation are dropped, so they
                    // are not listed twice.
                    if (!readNewsIds.contains(block.news_id)) {
                        data.add(new BlockListAdapter.BlockItem(1, block));
                    }
                }
            }
            if (ListUtils.isNotEmpty(data)) {
                // Sets read flags on the new type 1 items before they reach the adapter.
                List<BlockListAdapter.BlockItem> out = markReadNews(data);
                adapter.addData(out);
            }
            // With totalCount 45 and pageSize 20, page 1 gives 45 > 20, so load-more gets its
            // listener and is enabled. Page 2 gives 45 > 40, so the page just completes. Page 3
            // gives 45 <= 60 and ends load-more. With totalCount 15, page 1 fails the first test
            // because load-more was never enabled, and it is then not enabled either.
            if (totalCount <= page * pageSize && adapter.isLoadMoreEnable()) {
                adapter.loadMoreEnd(true);
            } else {
                if (page == 1 && totalCount > pageSize) {
                    adapter.setOnLoadMoreListener(new LoadMoreListener(this), recyclerView);
                    adapter.setEnableLoadMore(true);
                }
                if (adapter.isLoadMoreEnable()) {
                    adapter.loadMoreComplete();
                }
            }
        } else {
            // 解决加载下一页时数据加载失败，分页对应关系变了。
            ToastUtils.show(result.msg);
            // Undoes the page advance so the next load-more asks for the same page again. Page 1
            // is never lowered.
            if (page > 1) {
                page--;
            }
            // Clears the loading state so the user can trigger load-more again after the failure.
            adapter.loadMoreComplete();
        }
    }

    private void handleListError(Throwable e) {
        // 解决加载下一页时数据加载失败，分页对应关系变了。
        if (page > 1) {
            page--;
        }
        adapter.loadMoreComplete();
    }

    /**
     * 根据已读列表中对新闻标记已读。
     */
    public List<BlockListAdapter.BlockItem> markReadNews(List<BlockListAdapter.BlockItem> datas) {
        // For a null or empty list nothing is queried, and the input is returned as it is.
        if (ListUtils.isNotEmpty(datas)) {
            List<String> newsIds = new ArrayList<>();
            for (BlockListAdapter.BlockItem block : datas) {
                // Only type 1 items, which come only from fetched pages, are looked up. Items of
                // types 0, 2 and 3 are left untouched.
                if (block.getItemType() == 1) {
                    newsIds.add(block.block.news_id);
                }
            }
            List<NewsReaded> entities = SmmDbManager.getInstance().queryNewsReaded(newsIds);
            List<String> visitedNewsIds = NewsReaded.getIds(entities);
            // When none of the ids is found in the store, no flag is changed.
            if (ListUtils.isNotEmpty(visitedNewsIds)) {
                for (BlockListAdapter.BlockItem block : datas) {
                    if (block.getItemType() == 1) {
                        block.block.isNewsReaded = visitedNewsIds.contains(block.block.news_id);
                    }
                }
            }
        }
        // The same list object is returned, changed in place.
        return datas;
    }
}
