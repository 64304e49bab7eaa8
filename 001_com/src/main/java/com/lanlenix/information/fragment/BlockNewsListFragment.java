/*
 * Shows a news list for one block kind: first the news passed in through the arguments, then pages
 * fetched from NewsApi2, with any fetched news whose id matches an argument news left out. The
 * adapter rows carry a type: 2 is the row put first, 0 is an argument news, 3 is put ahead of the
 * first fetched page and 1 is a fetched news. Read state is looked up in SmmDbManager's NewsReaded
 * records and written back when a news row is tapped. LoadMoreListener raises page and calls
 * fetchPage, and failures lower page again so the next load-more asks for the same page.
 */
package com.lanlenix.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.lanlenix.information.activity.BlockActivity;
import com.lanlenix.information.activity.BlockNewsInfoActivity;
import com.lanlenix.information.adapter.BlockListAdapter;
import com.lanlenix.model.greendao.NewsReaded;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.news.BlockKindNewsListResult;
import com.lanlenix.model.news.ZoneSecondItemResultV2;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.DensityUtils;

import theme.ThemeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.api.NewsApi2;

import com.lanlenix.quotation.fragment.BaseFragment;

import rx.Subscription;

import decoration.DividerDecoration;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class BlockNewsListFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public BlockListAdapter adapter;
    public int secondId;
    public int firstId;
    public String kindId;
    /**
     * Holds the id of every news passed in the datas argument, read or not; handleListResult drops
     * fetched news whose id is in here.
     */
    public List<String> readNewsIds; // 当前页的所有新闻的id
    /**
     * Overwritten from result.data.length on each successful reply and compared with page *
     * pageSize to decide whether more pages remain.
     */
    public int totalCount;// 总数
    public final int pageSize = 20;
    /**
     * One-based page sent to the API; reload sets it to 1, LoadMoreListener raises it before
     * fetching, and failures lower it again.
     */
    public int page = 1;
    public CompositeSubscription disposables = new CompositeSubscription();


    /**
     * Packs the values that initViews reads back; datas is cast to Serializable, so a list type
     * that is not serializable throws ClassCastException here, while null passes the cast.
     */
    public static BlockNewsListFragment newInstance(int firstId, int secondId, String kindId, List<ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean.BlockListBean> datas, String itemName) {
        Bundle args = new Bundle();
        BlockNewsListFragment fragment = new BlockNewsListFragment();
        args.putInt("firstId", firstId);
        args.putInt("secondId", secondId);
        args.putString("kindId", kindId);
        args.putSerializable("datas", (Serializable) datas);
        args.putString("itemName", itemName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.zone_block_news_list_fragment_layout, container, false);
        // Must run before reload, because the reply handlers use the adapter and readNewsIds
        // created in initViews.
        initViews(rootView);
        reload();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    public final void reload() {
        page = 1;
        fetchPage();
    }

    public final void initViews(View rootView) {
        Bundle args = getArguments();
        String title = args.getString("itemName");
        firstId = args.getInt("firstId");
        secondId = args.getInt("secondId");
        kindId = args.getString("kindId");
        List<ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean.BlockListBean> beans = (List<ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean.BlockListBean>) args.getSerializable("datas");
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        int margin = DensityUtils.dp2px(getActivity(), 20);
        ThemeUtils.getInstance();
        // Draws a divider only under news rows (types 0 and 1); rows of type 2 or 3 and positions
        // outside the adapter data, such as footer rows, get none.
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()){
            @Override
            public boolean shouldDrawDivider(int position) {
                if (position >=0 && position < adapter.getData().size()) {
                    BlockListAdapter.BlockItem blockItem = adapter.getItem(position);
                    if (blockItem == null) {
                        return false;
                    }
                    return blockItem.getItemType() == 0 || blockItem.getItemType() == 1;
                }
                return false;
            }
        }.setMargin(margin,0,margin,0)
          .setColor(ThemeUtils.getColor(getContext(), R.color.divider))
          .setDividerHeight(DensityUtils.dp2px(getActivity(), 1)));
        List<BlockListAdapter.BlockItem> items = new ArrayList<>();
        // The type 2 row has no bean and always sits first, above the argument news.
        items.add(new BlockListAdapter.BlockItem(2,null));
        readNewsIds = new ArrayList<>();
        if (beans!=null) {
            for( ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean.BlockListBean bean :beans) {
               readNewsIds.add(bean.news_id);
            }
            // One database query covers all argument ids, and each bean is marked read when its id
            // is in the result; when beans is null the list holds only the type 2 row and no
            // fetched news is filtered.
            List<NewsReaded> readNews = SmmDbManager.getInstance().queryNewsReaded(readNewsIds);
            List<String> readIds = NewsReaded.getIds(readNews);
            for( ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean.BlockListBean bean :beans) {
                bean.isNewsReaded = readIds.contains(bean.news_id);
                items.add(new BlockListAdapter.BlockItem(0,bean));
            }
        }
        adapter = new BlockListAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        // The item name from the arguments is captured here so a child click can pass it to
        // BlockActivity as the title.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onItemChildClick(title, adapter1, view, position));
    }

    private void onItemChildClick(String title, BaseQuickAdapter adapter1, View view, int position) {
        // Only clicks on view_0c2f react, and BlockActivity opens only when the row's block_id is
        // positive.
        if (view.getId() == R.id.view_0c2f) {
            BlockListAdapter.BlockItem blockItem = adapter.getItem(position);
            if (blockItem != null) {
                if (blockItem.block.block_id > 0) {
                    BlockActivity.launch(getActivity(), blockItem.block.block_id, title);
                }
            }
        }
    }

    /**
     * Opens the detail page only for news rows with a non-empty news_id; on the first open the row
     * is marked read in memory, redrawn alone and stored as a NewsReaded record, so later
     * markReadState and initViews queries see it as read.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BlockListAdapter.BlockItem item = this.adapter.getItem(position);
        if (item != null && (item.getItemType() == 0 || item.getItemType() == 1)&&  StringUtils.isNotEmpty(item.block.news_id)) {
            BlockNewsInfoActivity.startActivity2(getActivity(), item.block.block_id, item.block.news_id);
            if (!item.block.isNewsReaded) {
                item.block.isNewsReaded = true;
                adapter.notifyItemChanged(position);
                SmmDbManager.getInstance().insert(new NewsReaded(item.block.news_id));
            }
        }
    }

    /**
     * Fetches whatever page currently holds, so callers set page first: reload sets 1 and
     * LoadMoreListener raises it.
     */
    public final void fetchPage() {
        Subscription subscription = NewsApi2.fetchBlockKindNewsList(firstId, secondId, kindId, pageSize, page)
          .subscribe(this::handleListResult, this::handleListError);
        disposables.add(subscription);
    }

    private void handleListError(Throwable throwable) {
        // Lowering page lets the next load-more retry the same page; page 1 is never lowered, so
        // it stays at 1.
        if (page > 1) {
            page--;
        }
        adapter.loadMoreComplete();
    }

    private void handleListResult(BlockKindNewsListResult result) {
        if (result.success()) {
            // Filtered-out rows do not lower this count, so the paging check below counts news the
            // list does not show.
            totalCount = result.data.length;
            List<BlockListAdapter.BlockItem> datas = new ArrayList<>();
            if (page == 1) {
                // Only the first page gets the type 3 row, which sits between the argument news
                // and the fetched news.
                datas.add(new BlockListAdapter.BlockItem(3,null));
            }
            if (ListUtils.isNotEmpty(result.data.news_list)) {
                for (ZoneSecondItemResultV2.DataBean.SecondItemListBean.BlockBean.BlockListBean bean : result.data.news_list) {
                    if (!readNewsIds.contains(bean.news_id)) {
                        datas.add(new BlockListAdapter.BlockItem(1,bean));
                    }
                }
            }
            if (ListUtils.isNotEmpty(datas)) {
                markReadState(datas);
                adapter.addData(datas);
            }
            // With totalCount 45 and pageSize 20: page 1 takes the else branch and turns load-more
            // on (45 > 20), page 2 completes (45 > 40), and page 3 ends (45 <= 60). With
            // totalCount 15, load-more is never turned on here, because 15 does not exceed
            // pageSize.
            if (totalCount <= page * pageSize && adapter.isLoadMoreEnable()) {
                adapter.loadMoreEnd(true);
            } else {
                if (page == 1) {
                    if (totalCount > pageSize) {
                        // The listener is installed only once, on the first page, and only when
                        // the total exceeds one page.
                        adapter.setOnLoadMoreListener(new LoadMoreListener(this), recyclerView);
                        adapter.setEnableLoadMore(true);
                    }
                }
                if (adapter.isLoadMoreEnable()) {
                    adapter.loadMoreComplete();
                }
            }
        } else {
            // A reply that is not a success shows the server message and lowers page the same way
            // the error handler does.
            ToastUtils.show(result.msg);
            if (page > 1) {
                page--;
            }
            adapter.loadMoreComplete();
        }
    }

    /**
     * Marks type 1 rows read or unread from the NewsReaded table and returns the same list it was
     * given, changed in place; rows of other types are skipped, so the type 3 row with its null
     * block is never touched.
     */
    public List<BlockListAdapter.BlockItem> markReadState(List<BlockListAdapter.BlockItem> newsList) {
        if (ListUtils.isNotEmpty(newsList)) {
            List<String> newIds = new ArrayList<>();
            for( BlockListAdapter.BlockItem blockItem : newsList) {
                if (blockItem.getItemType() == 1) {
                    newIds.add(blockItem.block.news_id);
                }
            }
            List<NewsReaded> readNews = SmmDbManager.getInstance().queryNewsReaded(newIds);
            List<String> readIds = NewsReaded.getIds(readNews);
            // When none of the ids is stored, the loop is skipped and each isNewsReaded keeps
            // whatever the fetched bean already held.
            if (ListUtils.isNotEmpty(readIds)) {
                for( BlockListAdapter.BlockItem blockItem : newsList) {
                    if (blockItem.getItemType() == 1) {
                        blockItem.block.isNewsReaded = readIds.contains(blockItem.block.news_id);
                    }
                }
            }
        }
        return newsList;
    }

}
