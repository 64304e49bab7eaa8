/*
 * Searches company business cards by keyword and shows them in a paged list that loads more as the
 * user scrolls. A search from the button or the keyboard's search key resets `page` to 1 and
 * stores `keyword`. `loadData` then requests that page, and `onSearchResult` or `onSearchError`
 * either replaces or appends the rows, or rolls `page` back. The shared `page` and `keyword`
 * fields carry the paging state between those callbacks and the scroll-triggered `loadNextPage`.
 * `initListeners` needs `adapter`, so `initData` must already have built it.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ClubApi;

import co.lujun.androidtagview.TagContainerLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.club.CompanyCardsResult;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.ClearEditText;

import decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import app.card.ui.CardActionPopup;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

/**
 * 名片搜索
 */
public class CompanyCardSearchActivity extends BaseActivity {

    /**
     * Last submitted search text; every later page request reuses it until a new search replaces
     * it.
     */
    public String keyword;
    /**
     * 1-based page number. It goes up before each load-more request and down again when that
     * request fails.
     */
    public int page = 1;
    public ClearEditText searchInput;
    public TextView searchButton;
    public RecyclerView recyclerView;
    public BaseQuickAdapter<CompanyCardsResult.DataBean.ListBean, BaseViewHolder> adapter;
    /**
     * Holds every search request so that `onDestroy` can cancel any that are still pending.
     */
    public CompositeSubscription disposables = new CompositeSubscription();
    /**
     * Pairs of light background and strong foreground colors. Tags cycle through the pairs by
     * index: tag 0 uses the first pair, tag 3 the first again (3 % 3 = 0), and tag 4 the second.
     */
    public int[][] tagColors = new int[][]{
            {ColorUtils2.parseColor("#EAFAEB"), ColorUtils2.parseColor("#44DC5D")},
            {ColorUtils2.parseColor("#E9F8FF"), ColorUtils2.parseColor("#0790EE")},
            {ColorUtils2.parseColor("#FCE6E6"), ColorUtils2.parseColor("#D7000F")}
    };

    /**
     * 设置页面
     */
    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_company_card_search);
    }

    /**
     * 初始化实例数据
     *
     * @param savedInstanceState 保存实例数据
     */
    @Override
    public void initBundle(Bundle savedInstanceState) {
        // pass
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        searchInput = findViewById(R.id.search_input);
        searchButton = findViewById(R.id.search_button);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Transparent 12dp dividers act only as spacing between the cards.
        recyclerView.addItemDecoration(new DividerDecoration(this).setColor(Color.TRANSPARENT)
                .setHeight(DensityUtils.dp2px(this, 12.0F)));
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        adapter = new BaseQuickAdapter<CompanyCardsResult.DataBean.ListBean, BaseViewHolder>(R.layout.listitem_company_card) {
            @Override
            public void convert(BaseViewHolder helper, CompanyCardsResult.DataBean.ListBean item) {
                // A card with no avatar URL gets the bundled default picture, so a recycled row
                // never keeps another card's image.
                if (StringUtils.isNotEmpty(item.avatar)) {
                    ImageLoader.loadContextImageUrl(mContext, helper.getView(R.id.image), item.avatar);
                } else {
                    ImageLoader.loadContextImage(mContext, helper.getView(R.id.image), R.mipmap.ic_company_card_default_avatar);
                }
                helper.setText(R.id.name_text, item.name);
                helper.setText(R.id.position_text, item.job);
                // setGone shows the view when the flag is true. The VIP badge appears only for
                // status 2, and the verified mark only when is_auth is 1.
                helper.setGone(R.id.vip_icon, item.getVip_status() == 2);
                helper.setGone(R.id.verified_icon, item.getIs_auth() == 1);
                helper.setText(R.id.company_text, item.company);
                if (StringUtils.isNotEmpty(item.profession)) {
                    // Only the first two "/"-separated parts are shown. "A/B" fills both labels,
                    // "A" hides the second label, and "A/B/C" drops C.
                    String[] strings = item.profession.split("/");
                    helper.setGone(R.id.profession_text, true);
                    helper.setText(R.id.profession_text, strings[0]);
                    if (strings.length > 1) {
                        helper.setGone(R.id.profession_text2, true);
                        helper.setText(R.id.profession_text2, strings[1]);
                    } else {
                        helper.setGone(R.id.profession_text2, false);
                    }
                } else {
                    helper.setGone(R.id.profession_text, false);
                    helper.setGone(R.id.profession_text2, false);
                }
                // The creator line reads as the name followed by "添加", or stays blank when no
                // creator name is present.
                helper.setText(R.id.comment_text, StringUtils.isEmpty(item.create_user_name) ? "" : item.create_user_name + "添加");
                // The tag area is shown if either semicolon-separated tags or connections exist.
                // Each child is shown or hidden explicitly because rows are recycled and would
                // otherwise keep the state of an earlier card.
                if (StringUtils.isNotEmpty(item.tags) || ListUtils.isNotEmpty(item.connection_list)) {
                    helper.setGone(R.id.tags_layout, true);
                    if (StringUtils.isNotEmpty(item.tags)) {
                        String[] tags = item.tags.split(";");
                        TagContainerLayout tagLayout = helper.getView(R.id.tag_container_layout);
                        List<String> stringList = new ArrayList<>();
                        List<int[]> intList = new ArrayList<>();
                        for (int i = 0; i < tags.length; i++) {
                            int[] colors = tagColors[i % tagColors.length];
                            stringList.add(tags[i]);
                            // Each tag gets four color slots. The pair's first color fills three
                            // of them and the second color fills one.
                            intList.add(new int[]{colors[0], colors[0], colors[1], colors[0]});
                        }
                        tagLayout.setTags(stringList, intList);
                        tagLayout.setVisibility(View.VISIBLE);
                    } else {
                        helper.setGone(R.id.tag_container_layout, false);
                    }
                    if (ListUtils.isNotEmpty(item.connection_list)) {
                        helper.setText(R.id.connection_text, item.getConnectionStr());
                        helper.setGone(R.id.connection_text, true);
                    } else {
                        helper.setGone(R.id.connection_text, false);
                    }
                } else {
                    helper.setGone(R.id.tag_container_layout, false);
                    helper.setGone(R.id.tags_layout, false);
                }
                // These registrations route taps on the more button and the connection text to
                // `onItemChildClick` instead of `onItemClick`.
                helper.addOnClickListener(R.id.more_button);
                helper.addOnClickListener(R.id.connection_text);
            }
        };
        adapter.setEnableLoadMore(true);
        // Reaching the list bottom calls `loadNextPage`, which moves `page` forward and repeats
        // the current keyword search.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化监听器
     */
    @Override
    public void initListeners() {
        findViewById(R.id.back_button).setOnClickListener(this::onBackClick);
        searchButton.setOnClickListener(this::onSearchClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener(this::onItemClick);
        searchInput.setOnEditorActionListener(this::onEditorAction);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending searches so a late response cannot update the adapter of a destroyed
        // screen.
        disposables.unsubscribe();
        super.onDestroy();
    }

    /**
     * 查询数据
     */
    public final void loadData() {
        // Requests 20 cards for the current page and keyword, with the three other filters left
        // empty. The result or error goes to the matching callback.
        Subscription disposable = ClubApi.listCompanyCards(page, 20, "", "", "", keyword)
                .subscribe(this::onSearchResult, this::onSearchError);
        disposables.add(disposable);
    }

    /**
     * 搜索结果
     *
     * @param result 搜索结果
     */
    private void onSearchResult(CompanyCardsResult result) {
        if (result.success()) {
            if (page == 1) {
                // Page 1 replaces the whole list because it is a new search. Later pages append to
                // it.
                adapter.setNewData(result.data.list);
            } else {
                adapter.addData(result.data.list);
            }
            // A page shorter than the requested 20 means no more data. For example, 7 rows end
            // loading, while exactly 20 rows allow another scroll to ask for the next page.
            if (ListUtils.isEmpty(result.data.list) || result.data.list.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            ToastUtils.show(result.msg);
            if (page > 1) {
                // Undoes the increment from `loadNextPage`, so the next load-more retries the same
                // page. A failed first page instead clears the list.
                page--;
            } else {
                adapter.setNewData(null);
            }
            adapter.loadMoreComplete();
        }
    }

    /**
     * 搜索错误
     *
     * @param throwable 错误
     */
    private void onSearchError(Throwable throwable) {
        // Same rollback as a server-side failure, but without a message. `loadMoreComplete` lets
        // the user trigger loading again.
        if (page > 1) {
            page--;
        } else {
            adapter.setNewData(null);
        }
        adapter.loadMoreComplete();
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        page++;
        loadData();
    }

    /**
     * 返回点击
     *
     * @param v 视图
     */
    private void onBackClick(View v) {
        finish();
    }

    /**
     * 搜索点击
     *
     * @param v 视图
     */
    private void onSearchClick(View v) {
        String text = searchInput.getText().toString();
        if (StringUtils.isEmpty(text)) {
            ToastUtils.show("关键词不能为空!");
        } else {
            keyword = text;
            page = 1;
            loadData();
        }
    }

    /**
     * 子项点击
     *
     * @param adapter  adapter
     * @param view     view
     * @param position position
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the row through the field `this.adapter` because the parameter of the same name
        // shadows it.
        CompanyCardsResult.DataBean.ListBean listBean = this.adapter.getItem(position);
        if (listBean == null) {
            return;
        }
        if (view.getId() == R.id.more_button) {
            // Opens the card action menu under the tapped button. The handler receives the row
            // position so it can refer back to this row.
            new CardActionPopup(this, listBean)
                    .setListener(new CardActionHandler(this, position))
                    .showAsDropDownAt(view);
        } else if (view.getId() == R.id.connection_text) {
            // Passes the card owner's user id and the row's connection list so that screen can
            // show the chain of contacts.
            BusinessDirectActivity.start(getActivity(), listBean.club_card.user_id, listBean.name, listBean.avatar, listBean.company_name,
                    listBean.connection_list);
        }
    }

    /**
     * 子项点击
     *
     * @param adapter  adapter
     * @param view     view
     * @param position position
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CompanyCardsResult.DataBean.ListBean listBean = this.adapter.getItem(position);
        if (listBean == null) {
            return;
        }
        CompanyCardDetailActivity.start(this, listBean.id);
    }

    /**
     * 编辑点击
     *
     * @param v 视图
     * @return 是否已消费
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action is handled and consumed. Returning false for any other
        // action leaves it to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = searchInput.getText().toString();
            if (StringUtils.isEmpty(text)) {
                ToastUtils.show("关键词不能为空!");
            } else {
                keyword = text;
                page = 1;
                loadData();
            }
            return true;
        }
        return false;
    }
}
