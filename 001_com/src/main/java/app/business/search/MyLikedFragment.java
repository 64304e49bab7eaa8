/*
 * Shows a paged list of the people the user has liked. Each row has an avatar, name, company,
 * position, badges, up to two industry labels, and either a submit-card button or a relationship
 * label. onViewCreated builds the list and adapter, then initData creates the result helper and
 * loadLikes fetches pages of 20 through ClubApi.listMyLiked. onDataLoaded replaces the rows on the
 * first page and appends later pages, then moves the lastId cursor; reaching the list end calls
 * loadLikes again. Tapping a row opens the card detail, and tapping its button opens the submit
 * screen, whose OK result LikedCardCallback folds back into the row.
 */
package app.business.search;

import com.lanlenix.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.model.club.MyLikedResult;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ListUtils;

import theme.ThemeUtils;

import app.api.ClubApi;

import activity.result.ActivityResultHelper;

import com.lanlenix.quotation.fragment.BaseFragment;

import rx.Subscription;

import decoration.DividerDecoration;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class MyLikedFragment extends BaseFragment {
    public CompositeSubscription disposables = new CompositeSubscription();
    public RecyclerView recyclerView;
    public BaseQuickAdapter<MyLikedResult.DataBean, BaseViewHolder> adapter;
    /**
     * Paging cursor passed to listMyLiked; it starts at 0 for the first page and onDataLoaded sets
     * it from the loaded rows.
     */
    public int lastId;
    /**
     * Starts the submit screen and routes its result to a LikedCardCallback; it is null until
     * initData runs.
     */
    public ActivityResultHelper activityHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_liked,container,false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending listMyLiked request so no result arrives after the fragment is
        // destroyed.
        disposables.unsubscribe();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler);
        // 15 dp of padding on the left and right, converted to pixels for the screen density.
        int padding = DensityUtils.dp2px(getActivity(), 15.0f);
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.setBackgroundColor(ThemeUtils.getInstance().getColor(getContext(), R.color.app_page_background));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerDecoration(getContext())
                .setColor(ThemeUtils.getInstance().getColor(getContext(), R.color.line_ed_2c))
                .setHeight(DensityUtils.dp2px(getContext(), 1.0f)));
        adapter = new BaseQuickAdapter<MyLikedResult.DataBean, BaseViewHolder>(R.layout.item_my_liked) {

            @Override
            public void convert(BaseViewHolder helper, MyLikedResult.DataBean item) {
                // Rows without an avatar URL load the bundled default portrait, so the image is
                // replaced on every bind.
                if (StringUtils.isNotEmpty(item.avatar)) {
                    Glide.with(mContext).load(item.avatar).into((ImageView) helper.getView(R.id.header_image));
                } else {
                    Glide.with(mContext).load(R.mipmap.default_portrait_small).into((ImageView) helper.getView(R.id.header_image));
                }
                helper.setText(R.id.company_name, item.company_name);
                helper.setText(R.id.name, item.real_name);
                helper.setText(R.id.position, item.position);
                // setGone shows the view when its condition is true: the VIP badge only for
                // vip_status 2 and the verified badge only for is_auth 1.
                helper.setGone(R.id.vip_flag, item.vip_status == 2);
                helper.setGone(R.id.auth_flag, item.is_auth == 1);
                // Relationship 0 shows the submit button and hides the label. Values 1, 2 and 3
                // hide the button and show their status text.
                if (item.relationship == 0) { // 从未递交过名片
                    helper.setGone(R.id.bottom_left_btn,true);
                    helper.setGone(R.id.text_view, false);
                } else {
                    helper.setGone(R.id.bottom_left_btn, false);
                    helper.setGone(R.id.text_view, true);
                    if (item.relationship == 1) { // 已保存
                        helper.setText(R.id.text_view, "已保存");
                    } else if (item.relationship == 2) { // 互为好友
                        helper.setText(R.id.text_view, "互为好友");
                    }else if (item.relationship == 3) { // 已提交
                        helper.setText(R.id.text_view, "等待对方同意");
                    }
                }

                // This runs after the relationship block and overrides it. Rows with user_id 0 get
                // the anonymous name and company texts, and both the button and label are hidden,
                // so they offer no action.
                if (item.user_id == 0) {
                    helper.setText(R.id.name, "匿名");
                    helper.setText(R.id.company_name,"对方还没有电子名片");
                    helper.setGone(R.id.bottom_left_btn,false);
                    helper.setGone(R.id.text_view,false);
                }

                // At most two industries are shown; for example, a list of three fills label1 and
                // label2 from the first two and ignores the third.
                if (ListUtils.isNotEmpty(item.industry_list)) {
                    helper.setGone(R.id.label1, true);
                    helper.setText(R.id.label1, item.industry_list.get(0).industry_name);
                    if (item.industry_list.size() > 1) {
                        helper.setGone(R.id.label2, true);
                        helper.setText(R.id.label2, item.industry_list.get(1).industry_name);
                    } else {
                        helper.setGone(R.id.label2, false);
                    }
                } else {
                    helper.setGone(R.id.label1, false);
                    helper.setGone(R.id.label2, false);
                }
                // Registering the button routes its taps to onChildClick through the child-click
                // listener set below.
                helper.addOnClickListener(R.id.bottom_left_btn);
            }
        };
        adapter.setEnableLoadMore(true);
        // Scrolling to the end triggers onLoadMore, which fetches the next page from the current
        // lastId.
        adapter.setOnLoadMoreListener(() -> onLoadMore(), recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, itemView, position) -> onChildClick(adapter, itemView, position));
        adapter.setOnItemClickListener((adapter, itemView, position) -> onItemClick(adapter,itemView,position));

        // Runs after the adapter exists, since onDataLoaded writes into it.
        initData();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MyLikedResult.DataBean item = (MyLikedResult.DataBean) adapter.getItem(position);
        // Only rows with a positive user_id open the detail screen; anonymous rows with user_id 0
        // ignore taps.
        if (item != null && item.user_id > 0) {
            BusinessCardDetail2Activity.startByUserId(getActivity(), item.user_id);
        }
    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.bottom_left_btn:
                MyLikedResult.DataBean item = (MyLikedResult.DataBean) adapter.getItem(position);
                if (item != null) {
                    // The row's card_id and the fixed argument "2" open the submit screen.
                    // LikedCardCallback receives this item and adapter so an OK result updates the
                    // row in place.
                    activityHelper.startForResult(BusinessSubmitCardActivity.createIntent(getActivity(), item.card_id, "2"),
                            new LikedCardCallback(13, item, adapter));
                }
                break;
        }
    }

    public final void loadLikes() {
        // Asks for 20 rows from the lastId cursor; the subscription is kept in disposables so
        // onDestroy can cancel it.
        Subscription subscription = ClubApi.listMyLiked(lastId, 20)
                .subscribe(this::onDataLoaded, this::onLoadError);
        disposables.add(subscription);
    }

    public final void initData() {
        // Created before the first load, and before any row can be tapped, because onChildClick
        // relies on it.
        activityHelper = new ActivityResultHelper(getActivity());
        loadLikes();
    }

    private void onDataLoaded(MyLikedResult result) {
        if (result.success()) {
            // lastId 0 means no cursor has been set yet, so the page replaces the list instead of
            // being appended.
            if (lastId == 0){
                this.adapter.setNewData(result.data);
            }else {
                this.adapter.addData(result.data);
            }
            // A page shorter than the requested 20 counts as the last one. For example, 12 rows
            // end loading and hide the footer, while exactly 20 keep load-more open.
            if (result.data.size() < 20) {
                this.adapter.loadMoreEnd(true);
            } else {
                this.adapter.loadMoreComplete();
            }
            // Scanning from the end skips trailing anonymous rows; for example, user_ids [5, 9, 0]
            // give lastId 9. If no row has a user_id, lastId keeps its old value.
            for (int i = this.adapter.getData().size() - 1; i >= 0; i--){
                // The cursor is the user_id of the last row that has one. It is passed to
                // listMyLiked as the first argument, ahead of the page size.
                if (this.adapter.getData().get(i).user_id != 0){
                    lastId = this.adapter.getData().get(i).user_id;
                    break;
                }
            }
        } else {
            // A failed response still completes the load, so the footer resets and the next scroll
            // to the end can retry.
            this.adapter.loadMoreComplete();
        }
    }

    private void onLoadError(Throwable error) {
        // Network errors are handled the same way: no message is shown and loading can be retried.
        this.adapter.loadMoreComplete();
    }

    private void onLoadMore() {
        loadLikes();
    }
}
