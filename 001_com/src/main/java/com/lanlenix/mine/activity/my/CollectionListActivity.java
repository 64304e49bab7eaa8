/*
 * Lists the shops the user has collected, page by page, and lets the user select several and
 * cancel their collection. initData starts at page 1, and each scroll to the end raises page and
 * calls loadCollections. Its RxJava subscription hands the reply to handleCollections or the error
 * to handleError. Edit mode lives in the edit button's tag: "edit" means normal mode and "cancel"
 * means editing, and onClick, setEditMode and onBackPressed all read or write it. Every request is
 * gathered in one CompositeSubscription, which is unsubscribed in onDestroy.
 */
package com.lanlenix.mine.activity.my;

import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlenix.R;
import com.lanlenix.api.service.FavoriteApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.activity.shops.CompanyShopActivity;
import com.lanlenix.mine.adapter.CollectionAdapter;
import com.lanlenix.model.NullData;
import com.lanlenix.model.mallCenter.CollectionList;
import com.lanlenix.view.loadview.LoadView;
import com.lanlenix.view.rvloadmore.EndlessScrollListener;
import com.lanlenix.view.rvloadmore.LoadingFooter;
import com.lanlenix.view.rvloadmore.SpacingDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Subscription;

public class CollectionListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView editButton;
    private TextView confirmButton;
    private RecyclerView recyclerView;
    LoadView loadingView;

    private CollectionAdapter adapter;
    List<CollectionList.Collection> collections;//最终的展示数据

    private EndlessScrollListener scrollListener;

    /**
     * One-based page to fetch next. initData sets it to 1, and so does a successful cancel.
     */
    int page;

    /**
     * Holds every request so onDestroy can unsubscribe them together and no reply reaches a
     * destroyed activity.
     */
    rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_collection_list);
    }

    @Override
    public void initView() {

        backButton = findViewById(R.id.iv_back);
        editButton = findViewById(R.id.tv_edit);
        confirmButton = findViewById(R.id.tv_confirm);
        recyclerView = findViewById(R.id.rv_collection);
        loadingView = new LoadView(findViewById(R.id.rl_loading));
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        collections = new ArrayList<>();
        adapter = new CollectionAdapter(this, collections);

        LoadingFooter loadingFooter = new LoadingFooter(this);
        adapter.setLoadingFooter(loadingFooter);
        scrollListener = new EndlessScrollListener(loadingFooter) {
            @Override
            public void onLoadMore(RecyclerView view) {
                page++;
                loadCollections();

            }

            @Override
            public void onScrollUp(RecyclerView view) {

            }

            @Override
            public void onScrollDown(RecyclerView view) {

            }
        };
        adapter.setLoadMoreListener(recyclerView, scrollListener);

        adapter.setOnCollectionClickListener(new CollectionAdapter.OnCollectionClickListener() {
            @Override
            public void onCollectionClick(int position) {
                // Opens the shop of the tapped collection by its company_id.
                CompanyShopActivity.start(CollectionListActivity.this, collections.get(position).company_id);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        page = 1;
        loadingView.showLoading("");
        loadCollections();

    }

    @Override
    public void initListeners() {

    }

    /**
     * Uses the current page as it stands, so callers set or change page before calling.
     */
    final void loadCollections() {
        Subscription subscription = FavoriteApi.getCollections(page)
                .subscribe(list -> handleCollections(list)
                        , error -> handleError(error));
        subscriptions.add(subscription);
    }

    /**
     * 加载列表完成
     */
    private void handleCollections(CollectionList list) {
        // A non-zero code is handled like a network failure: page is rolled back and the scroll
        // listener released.
        if (list.code != 0) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            showRetry();
            scrollListener.loadComplete();
        } else {
            loadingView.hide();
            // Page 1 replaces the list, so a reload after cancelling drops the removed shops.
            if (page == 1) {
                collections.clear();
            }
            if (list.data != null && list.data.size() > 0) {
                collections.addAll(list.data);
                // The edit button appears once any collection has loaded; nothing here hides it
                // again.
                editButton.setVisibility(View.VISIBLE);
                // Fewer than 10 items ends paging. A reply of 4 items means no more pages, while
                // 10 items keep loading on.
                if (list.data.size() < 10) {
                    adapter.setHasMore(false);
                }
            } else {
                adapter.setHasMore(false);
            }
            adapter.notifyDataSetChanged();
            // The empty picture is shown only for an empty first page; an empty later page just
            // ends paging.
            if (page == 1 && collections.size() == 0) {
                loadingView.showEmpty(R.mipmap.no_collection, "您还没有收藏任何商铺诶");
            }
            scrollListener.loadComplete();
        }

    }

    private void handleError(Throwable error) {
        error.printStackTrace();
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        showRetry();
        scrollListener.loadComplete();
    }

    private void showRetry() {
        // The failed page is asked for again, by the next scroll or the retry
        if (page > 1) {
            page--;
        }
        if (collections.size() == 0) {
            // The full-screen error with retry appears only when nothing is listed. With rows on
            // screen, the toast alone reports the failure.
            loadingView.showError("", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCollections();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            //编辑
            case R.id.tv_edit:
                // A tag of "edit" enters edit mode. Any other tag, including none, returns to
                // normal mode and sets the tag to "edit".
                setEditMode("edit".equals(editButton.getTag()));
                break;
            case R.id.tv_confirm: {//取消收藏选中的店铺
                // The selected entries are adapter positions, used below as indexes into
                // collections.
                Set<Integer> removeData = adapter.getSelectedPositions();
                // With nothing selected, confirm simply leaves edit mode.
                if (removeData == null || removeData.size() <= 0) {
                    setEditMode(false);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("确认要取消收藏这" + removeData.size() + "");
                    builder.setPositiveButton("", (dialogInterface, i) -> {
                        List<String> ids = new ArrayList<String>();
                        for (int index : removeData) {
                            // Ids are read when the dialog is confirmed, so the positions must
                            // still match the list at that moment.
                            ids.add(collections.get(index).company_id);
                        }
                        // Errors of this request are ignored, and edit mode ends at once without
                        // waiting for the reply.
                        Subscription subscription = FavoriteApi.cancelCollections(ids).subscribe(data -> handleCancelResult(data), error -> {
                        });
                        subscriptions.add(subscription);
                        setEditMode(false);
                    });
                    builder.setNegativeButton("", (dialogInterface, i) -> {

                    });
                    builder.show();
                }

            }
            break;
        }
    }

    private void handleCancelResult(NullData data) {
        if (data.code == 0) {
            Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
            // Reloads from the first page so the list matches the server after removal.
            page = 1;
            loadingView.showLoading("");
            loadCollections();
        } else {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
    }

    private void setEditMode(boolean toEdit) {
        if (toEdit) {
            editButton.setTag("cancel");
            editButton.setText("");
            adapter.setEditMode(true);
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setTag("edit");
            editButton.setText("");
            adapter.setEditMode(false);
            confirmButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initBundle(Bundle savedInterceptState) {

    }


    @Override
    public void onBackPressed() {
        //如果当前为编辑状态，只是恢复正常模式
        if ("cancel".equals(editButton.getTag())) {
            setEditMode(false);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops all pending list and cancel requests.
        subscriptions.unsubscribe();
    }
}
