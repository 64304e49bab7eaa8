/*
 * Lists the user's collected shops page by page from MallApi in a RecyclerView, with a footer that
 * drives further loads and a LoadView for the loading, empty and error states. onCreateView builds
 * the views, then calls refreshCollections, which resets to page 1 and calls loadCollections.
 * Responses fill the collections list that the adapter was built with. An edit mode, switched
 * through setEditMode and read from a host-supplied EditModeProvider, lets selected rows be
 * cancelled after a confirmation dialog. Every request subscription goes into one
 * CompositeSubscription, which is unsubscribed in onDestroy.
 */
package com.lanlenix.mine.fragment;

import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.api.mall.MallApi;
import com.lanlenix.mall.adapter.CollectionAdapter;
import com.lanlenix.model.mallCenter.CollectionList;
import com.lanlenix.view.loadview.LoadView;
import decoration.DividerDecoration;
import com.lanlenix.view.rvloadmore.EndlessScrollListener;
import com.lanlenix.view.rvloadmore.LoadingFooter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 我的收藏-商城界面
 */
public class CollectionMallFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private CollectionAdapter adapter;
    private EditModeProvider modeProvider;
    private TextView editButton;
    /**
     * Built in initViews around the footer, then passed both to adapter.attach and to every
     * loadComplete call in loadCollections.
     */
    private EndlessScrollListener loadMoreHelper;
    LoadView loadingLayout;

    /** RxJava 订阅管理 */
    CompositeSubscription subscriptions = new CompositeSubscription();

    public CollectionMallFragment() {
    }

    /**
     * The page number sent to MallApi.getCollections. refreshCollections sets it to 1, and
     * loadCollections treats 1 as a fresh list.
     */
    int page;
    /**
     * Page 1 clears the list before appending. A page with fewer than 10 items, for example 7, or
     * an empty page turns off load-more, while exactly 10 leaves it on. The empty view appears
     * only when page 1 leaves the list empty. loadComplete runs after every response and on
     * error so load-more can trigger again.
     */
    final void loadCollections() {
        Subscription subscription = MallApi.getCollections(page)
                .subscribe(list -> {
                    // A nonzero code counts as failure, so the list is left exactly as it was.
                    if (list.code != 0) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                        showRetry();
                        loadMoreHelper.loadComplete();//恢复
                        return;
                    }
                    loadingLayout.hide();
                    if (page == 1) {
                        collections.clear();
                    }
                    if (list.data != null && list.data.size() > 0) {
                        collections.addAll(list.data);
                        // 不足 10 条时按没有更多数据处理
                        if (list.data.size() < 10) { //代表没有更多数据
                            adapter.setHasMore(false);
                        }
                    } else {
                        adapter.setHasMore(false);
                    }
                    adapter.notifyDataSetChanged();

                    if (page == 1 && collections.size() == 0) {
                        loadingLayout.showEmpty(2131493203, "您还没有收藏任何商铺诶");
                    }
                    loadMoreHelper.loadComplete();//恢复
                }, error -> {
                    error.printStackTrace();
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    showRetry();
                    loadMoreHelper.loadComplete();//恢复
                });
        // Registered so that onDestroy can cancel a request still in flight, whose callbacks would
        // otherwise touch views after destruction.
        subscriptions.add(subscription);
    }

    private void refreshCollections() {
        // The page must be reset before loadCollections reads it, or a refresh would append to a
        // later page.
        page = 1;
        loadingLayout.showLoading("加载中");
        loadCollections();
    }

    private void showRetry() {
        // The full error view only replaces an empty list. If rows are already shown, for example
        // when a later page fails, only the toast appears and the rows stay.
        if (collections.size() == 0) {
            // The retry starts over from page 1 and shows the loading state again.
            loadingLayout.showError("加载失败", "重试", view -> refreshCollections());
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // With at least one position selected, a confirmation is asked before cancelling. The
        // prompt carries the count, so 3 selections ask about 3 shops. With none selected, the
        // click just leaves edit mode.
        if (viewId == 2131232470) {
            Set<Integer> selects = adapter.getSelectedPositions();
            if (selects != null && selects.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                String notice = "确认要取消收藏这" + selects.size() + "家商铺吗？";
                builder.setMessage(notice);
                builder.setPositiveButton("确定", new CancelCollectionClickListener(this, selects));
                builder.setNegativeButton("取消", new CancelDialogDismissListener(this));
                builder.show();
            } else {
                setEditMode(false);
            }
        } else if (viewId == 2131232506) {
            // This is true only when the provider's mode equals "edit"; any other value, including
            // null, gives false. setModeProvider must have been called first.
            boolean currentEditMode = "edit".equals(modeProvider.getMode());
            setEditMode(currentEditMode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131361995, container, false);
        // initViews must run before refreshCollections, which uses loadingLayout, collections and
        // adapter.
        initViews(view);
        refreshCollections();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unsubscribe, any subscription later added to this CompositeSubscription is
        // unsubscribed at once.
        subscriptions.unsubscribe();
    }

    /**
     * Supplies the mode that onClick reads. It must be set by the host before that click can
     * happen.
     */
    public void setModeProvider(CollectionMallFragment.EditModeProvider modeProvider) {
        this.modeProvider = modeProvider;
    }

    List<CollectionList.Collection> collections; // 收藏列表

    private void initViews(View view) {
        editButton =  (TextView) view.findViewById(2131232470);
        recyclerView = (RecyclerView) view.findViewById(2131232139);
        loadingLayout = new LoadView(view.findViewById(2131231990));
        editButton.setOnClickListener(this);
        // The list is created before the adapter receives it. loadCollections mutates it and then
        // calls notifyDataSetChanged.
        collections = new ArrayList<>();
        adapter = new CollectionAdapter(getActivity(), collections);
        LoadingFooter loadingFooter = new LoadingFooter(getActivity());
        adapter.setFooterView(loadingFooter);
        // 条目滑动到底部加载
        loadMoreHelper = new CollectionLoadMoreListener(this, loadingFooter);
        adapter.attach(recyclerView, loadMoreHelper);
        adapter.setOnItemClickListener(new CollectionItemClickListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adapter edit mode and the edit button's visibility change together, so the button is visible
     * only while editing.
     */
    public void setEditMode(boolean edit) {
        if (edit) {
            adapter.setEditMode(true);
            editButton.setVisibility(View.VISIBLE);
        } else {
            adapter.setEditMode(false);
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * 编辑模式提供者
     */
    public interface EditModeProvider {
        /**
         * onClick compares this value with "edit". Any other object, or null, counts as not
         * editing.
         */
        Object getMode();
    }
}
