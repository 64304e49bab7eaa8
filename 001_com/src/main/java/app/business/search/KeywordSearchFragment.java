/*
 * Shows paged search results of address-book cards for the current keyword inside
 * BusinessSearch2Activity, and opens a card's detail screen on tap. setKeyword drives each new
 * search: it resets page to 1 and calls loadData, which requests 20 items per page, and the
 * load-more listener raises page and calls loadData again. onSearchLoaded replaces the list on
 * page 1, reports that result to the host activity, and appends later pages. Both failure handlers
 * roll page back so the failed page is requested again. All requests share one
 * CompositeSubscription, which is cleared for each new keyword and unsubscribed in onDestroy.
 */
package app.business.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.business.activity.BusinessSearch2Activity;
import com.lanlenix.business.activity.CardDetailActivity;
import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.model.club.AddressBookResult;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;

import app.api.ClubApi;

import rx.subscriptions.CompositeSubscription;

import decoration.DividerDecoration;

import rx.Subscription;
import com.lanlenix.utils.StringUtils;

public class KeywordSearchFragment extends BaseTagFragment {

    public BaseQuickAdapter<CardDetailEasyBean, BaseViewHolder> adapter;

    public SmmLoadingLayout loadingLayout;
    public RecyclerView recyclerView;

    /**
     * 1-based index of the last requested page; loadNextPage raises it before loading, and the
     * failure paths lower it again when a later page fails.
     */
    public int page = 1;

    /**
     * clear() in setKeyword drops stale searches but keeps the composite usable; unsubscribe() in
     * onDestroy ends it for good, so anything added later is unsubscribed at once.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyword_search, container, false);
        setupViews(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    public final void initData() {

    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // When logged out, no request is made: the empty state is shown if the views exist yet,
        // and the host gets a null count. The cast assumes the host activity is
        // BusinessSearch2Activity.
        if (!SpUtils.isLoggedIn()) {
            if (loadingLayout != null) {
                loadingLayout.showEmpty();
            }
            BusinessSearch2Activity activity = (BusinessSearch2Activity) getActivity();
            activity.updateAddressBookCount(null);
            return;
        }
        // Before onCreateView has run, the keyword is only stored. setupViews and initData start
        // no load themselves, so results appear only after a later setKeyword, a retry tap or a
        // load-more.
        if (recyclerView != null && adapter != null) {
            // Clearing first stops an older keyword's pending request from delivering its rows
            // after the new page-1 search starts.
            subscriptions.clear();
            page = 1;
            loadData();
        }
    }

    public final void setupViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        loadingLayout = view.findViewById(com.luck.picture.lib.R.id.loading);

        // Must come after the findViewById above, since it reads loadingLayout's empty and error
        // holders.
        setupEmptyState();

        loadingLayout.showContent();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ColorUtils2.getColor2(R.color.bg_content))
                .setDividerHeight(DensityUtils.dp2px(getContext(), 1)));

        adapter = new BaseQuickAdapter<CardDetailEasyBean, BaseViewHolder>(R.layout.fragment_keyword_search_0287) {
            @Override
            public void convert(BaseViewHolder helper, CardDetailEasyBean item) {
                helper.setText(R.id.user_business_card_name, item.name);
                helper.setText(R.id.user_business_card_position, item.job);
                helper.setText(R.id.user_business_card_company, item.company);
                if (StringUtils.isNotEmpty(item.avatar)) {
                    ImageLoader.loadContextImageUrl(mContext, (ImageView) helper.getView(R.id.avatar), item.avatar);
                } else {
                    ImageLoader.loadContextImage(mContext, (ImageView) helper.getView(R.id.avatar), R.mipmap.card_default_avatar);
                }
                // 认证
                helper.setGone(R.id.vip_icon, item.vip_status == 2);
                // setGone shows the view when its flag is true, so the VIP icon appears only for
                // vip_status 2 and this tag only for is_auth 1.
                helper.setGone(R.id.certification_tag, item.is_auth == 1);
            }
        };
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this::onItemClick);
    }

    public final void setupEmptyState() {
        SmmLoadingLayout.StateHolder emptyStateHolder = loadingLayout.getEmptyHolder();
        View emptyView = getLayoutInflater().inflate(R.layout.fragment_keyword_search_empty_view, emptyStateHolder.parent, false);
        emptyStateHolder.view = emptyView;
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        TextView tvCreate = emptyView.findViewById(R.id.tv_create);
        emptyStateHolder.setOnRetryClickListener(this::onEmptyRetryClick);
        tvEmpty.setText("暂无内容");
        tvCreate.setVisibility(View.INVISIBLE);
        loadingLayout.getErrorHolder().setClickListener(this::onErrorRetryClick);
    }

    private void onErrorRetryClick(View v) {
        loadData();
    }

    private void onEmptyRetryClick(View v) {
        loadData();
    }

    private void loadNextPage() {
        page++;
        loadData();
    }

    public final void loadData() {
        Subscription loadSubscription = ClubApi.listAddressBookByKeyword(page, 20, keyword)
                .subscribe(this::onSearchLoaded, this::onLoadError);
        subscriptions.add(loadSubscription);
    }

    private void onSearchLoaded(AddressBookResult result) {
        if (result.success()) {
            // Page 1 replaces the rows and passes the whole data block to the host activity for
            // its count; later pages append.
            if (page == 1) {
                adapter.setNewData(result.data.list);
                BusinessSearch2Activity activity = (BusinessSearch2Activity) getActivity();
                activity.updateAddressBookCount(result.data);
            } else {
                adapter.addData(result.data.list);
            }
            // A page shorter than the 20 requested is taken as the last one, and loadMoreEnd(true)
            // stops load-more without an end footer. For example, page 3 with 7 items ends paging,
            // while 20 items re-arm it.
            if (result.data.list.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
            // Checked against all loaded rows, so an empty later page after earlier results still
            // shows content.
            if (adapter.getData().size() == 0) {
                loadingLayout.showEmpty();
            } else {
                loadingLayout.showContent();
            }
        } else {
            ToastUtils.show(result.msg);
            // A failed later page steps page back so the next load-more asks for it again: page 2
            // fails, page becomes 1, and the next scroll requests 2. A failed first page shows the
            // error layout, whose retry reloads page 1.
            if (page > 1) {
                page--;
            } else {
                loadingLayout.showError();
            }
            adapter.loadMoreComplete();
        }

    }

    private void onLoadError(Throwable throwable) {
        // Same rollback as the failure branch of onSearchLoaded, but without a toast.
        if (page > 1) {
            page--;
        } else {
            loadingLayout.showError();
        }
        adapter.loadMoreComplete();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CardDetailEasyBean item = this.adapter.getItem(position);
        if (item != null) {
            CardDetailActivity.start(getActivity(), item.id);
        }
    }
}
