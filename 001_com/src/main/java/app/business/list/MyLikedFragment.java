/*
 * Shows the paged list of users the current user liked, 20 at a time through CardApi. onCreateView
 * only inflates the layout; onViewCreated styles the list, defines the row binding inline, wires
 * load-more and click listeners, and finally calls initData to create the result helper and start
 * the first request. Each response replaces or extends the adapter's data and moves the lastId
 * cursor to a user_id, and load-more calls loadData again with it. Tapping a row opens the user's
 * card detail, and tapping the add button opens the card-submit screen whose RESULT_OK is handled
 * by a LikedCardCallback on that row. Pending requests are cancelled in onDestroy.
 */
package app.business.list;

import com.lanlenix.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.business.activity.BusinessCardDetail2Activity;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.model.club.MyLikedResult;
import com.lanlenix.utils.DensityUtils;

import activity.result.ActivityResultHelper;

import api.CardApi;

import decoration.DividerDecoration;

import com.lanlenix.utils.ListUtils;

import color.ColorUtils;

import rx.subscriptions.CompositeSubscription;

import com.lanlenix.quotation.fragment.BaseFragment;

import rx.Subscription;
import com.lanlenix.utils.StringUtils;

/**
 * 我喜欢的
 */
public class MyLikedFragment extends BaseFragment {

    /**
     * Collects every list request so onDestroy can cancel them together and no late response
     * reaches the adapter.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public RecyclerView recyclerView;
    /**
     * Created inline in onViewCreated, where convert binds each liked user into one row layout.
     */
    public BaseQuickAdapter<MyLikedResult.DataBean, BaseViewHolder> adapter;

    /**
     * Paging cursor: 0 before the first page, afterwards a user_id chosen in onLikedLoaded.
     */
    public int lastId;

    //请求回调，申请成功刷新ui
    public ActivityResultHelper resultLauncher;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.biz_fragment_people_liked, container, false);
        // Only inflates; all setup happens in onViewCreated once the view exists.
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);

        int padding = DensityUtils.dp2px(getActivity(), 15.0F);
        // 15dp padding on the left and right, none at top or bottom.
        recyclerView.setPadding(padding, 0, padding, 0);
        ColorUtils.init();
        recyclerView.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.biz_color_white));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        ColorUtils.init();
        recyclerView.addItemDecoration(new DividerDecoration(getContext()).setColor(ColorUtils.getColor(getContext(), R.color.biz_border_color_E8)).setWidth(DensityUtils.dp2px(getContext(), 1.0F)));
        adapter = new BaseQuickAdapter<MyLikedResult.DataBean, BaseViewHolder>(R.layout.biz_item_user_card) {
            // Called for every bound row, so each branch below sets both visibility states
            // explicitly rather than relying on the layout defaults.
            @Override
            public void convert(BaseViewHolder helper, MyLikedResult.DataBean item) {
                //图片
                if (StringUtils.isNotEmpty(item.avatar)) {
                    // Rows without an avatar URL load the bundled default head image instead.
                    Glide.with(mContext).load(item.avatar).into((ImageView) helper.getView(R.id.ivAvatar));
                } else {
                    Glide.with(mContext).load(R.drawable.biz_default_userhead).into((ImageView) helper.getView(R.id.ivAvatar));
                }
                //公司名
                helper.setText(R.id.tvCompanyName, item.company_name);
                //姓名
                helper.setText(R.id.tvName, item.real_name);
                //职位
                helper.setText(R.id.tvPosition, item.position);
                //是否认证VIP

                helper.setGone(R.id.ivVip, item.vip_status == 2);
                //是否认证
                helper.setGone(R.id.ivAuth, item.is_auth == 1);
                //交换状态，0时显示添加按钮
                if (item.relationship == 0) {
                    // setGone shows a view when its flag is true, so relationship 0 shows only the
                    // add button and any other value shows only the status text.
                    helper.setGone(R.id.tvAdd, true);
                    helper.setGone(R.id.tvStatus, false);
                } else {
                    helper.setGone(R.id.tvAdd, false);
                    helper.setGone(R.id.tvStatus, true);
                    // Values 1 to 3 each set their own label; any other nonzero value leaves the
                    // status text as it was.
                    if (item.relationship == 1) {
                        //显示已保存
                        helper.setText(R.id.tvStatus, "已保存");
                    } else if (item.relationship == 2) {
                        helper.setText(R.id.tvStatus, "互为好友");
                    } else if (item.relationship == 3) {
                        helper.setText(R.id.tvStatus, "等待对方同意");
                    }
                }

                // Runs after the relationship branch and overrides it: rows with user_id 0 hide
                // both the add button and the status, and onItemClick ignores such rows too.
                if (item.user_id == 0) {
                    //对方没有电子名片
                    helper.setText(R.id.tvName, "匿名");
                    helper.setText(R.id.tvCompanyName, "对方还没有电子名片");
                    helper.setGone(R.id.tvAdd, false);
                    helper.setGone(R.id.tvStatus, false);
                }

                // Example: three industries show the first two as tags, one industry shows tag 1
                // and hides tag 2, and an empty list hides both.
                if (ListUtils.isNotEmpty(item.industry_list)) {
                    //行业标签显示1个或者2个
                    helper.setGone(R.id.tvIndustryTag1, true);
                    helper.setText(R.id.tvIndustryTag1, item.industry_list.get(0).industry_name);
                    if (item.industry_list.size() > 1) {
                        helper.setGone(R.id.tvIndustryTag2, true);
                        helper.setText(R.id.tvIndustryTag2, item.industry_list.get(1).industry_name);
                    } else {
                        helper.setGone(R.id.tvIndustryTag2, false);
                    }
                } else {
                    helper.setGone(R.id.tvIndustryTag1, false);
                    helper.setGone(R.id.tvIndustryTag2, false);
                }

                //点击添加
                helper.addOnClickListener(R.id.tvAdd);
            }
        };
        adapter.setEnableLoadMore(true);
        // The adapter calls loadMore when the list nears its end, fetching the page after the
        // current lastId.
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        recyclerView.setAdapter(adapter);

        // Receives the clicks that convert registers on the add button with addOnClickListener.
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener(this::onItemClick);

        // Started last so the adapter exists before the first response arrives.
        initData();
    }

    public final void initData() {
        resultLauncher = new ActivityResultHelper(getActivity());
        loadData();
    }

    public final void loadData() {
        // Requests 20 rows after lastId; this size must match the 20 checked in onLikedLoaded.
        Subscription subscription = CardApi.getMyLiked(lastId, 20).subscribe(this::onLikedLoaded, this::onLoadError);
        subscriptions.add(subscription);
    }

    private void loadMore() {
        loadData();
    }

    /**
     * 点击列表,进入详情
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MyLikedResult.DataBean item = (MyLikedResult.DataBean) adapter.getItem(position);
        // Rows whose user_id is 0 or less have no card to open, so taps on them do nothing.
        if (item != null && item.user_id > 0) {
            BusinessCardDetail2Activity.start(getActivity(), item.user_id);
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tvAdd) {
            MyLikedResult.DataBean item = (MyLikedResult.DataBean) adapter.getItem(position);
            // Sends the row's card_id rather than its user_id; the callback updates this same row
            // object when the submit screen returns RESULT_OK.
            if (item != null) {
                resultLauncher.startForResult(BusinessSubmitCardActivity.createIntent(getActivity(), item.card_id, "2"), new LikedCardCallback(this, 13, item, adapter));
            }
        }
    }

    /**
     * 加载我喜欢的列表
     */
    private void onLikedLoaded(MyLikedResult result) {
        if (result.success()) {
            // lastId is 0 only before the first page, so that page replaces the list and later
            // pages are appended.
            if (lastId == 0) {
                adapter.setNewData(result.data);
            } else {
                adapter.addData(result.data);
            }
            // Example: a 20-row page keeps loading enabled, while a 9-row page is treated as the
            // end and hides the load-more footer.
            if (result.data.size() < 20) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }

            // Scans backward from the last row. Example: if the last two rows have user_id 0 and
            // the one before has 58, lastId becomes 58; if no row has a nonzero user_id, lastId
            // keeps its previous value.
            for (int i = adapter.getData().size() - 1; i >= 0; i--) {
                // This list pages by the user_id of the last row that has one.
                if (adapter.getItem(i).user_id != 0) {
                    lastId = adapter.getItem(i).user_id;
                    break;
                }
            }
        } else {
            // Unlike the live members list, a failed response shows no message; lastId is kept so
            // the next load retries the same page.
            adapter.loadMoreComplete();
        }
    }

    private void onLoadError(Throwable throwable) {
        // Resetting the footer lets the next scroll trigger the same request again.
        adapter.loadMoreComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending list requests so their handlers never run against this destroyed
        // fragment.
        subscriptions.unsubscribe();
    }
}
