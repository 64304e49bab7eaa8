/*
 * Shows one live topic: its title, its start time, an HTML brief in a WebView and links to its
 * attachments. When the topic belongs to an album, it also shows a horizontal list of the album's
 * topics with the current one marked. onCreateView builds the views and the album adapter.
 * bindTopic must come after it, since it writes straight into those views. Tapping an album topic
 * passes its id to the listener from setListener, so that listener must be set before the list can
 * be tapped.
 */
package app.business.search;

import com.lanlenix.R;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.live.activity.BusinessLiveActivity;
import com.lanlenix.model.quotelive.LiveListInfo;
import com.lanlenix.model.quotelive.TopicInfoResult;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.WebViewUtils;

import datetime.DateUtils;

import java.util.Date;

import rx.subscriptions.CompositeSubscription;

import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.utils.StringUtils;

public class TopicDetailFragment extends BaseFragment {
    public View rootView;
    public TopicInfoResult.TopicData topicInfo;
    public CompositeSubscription disposables = new CompositeSubscription();

    // 顶部直播信息
    public TopicInfoResult.DataBean dataBean;

    public TextView titleView;
    public TextView timeView;
    public WebView contentView;
    public TextView attachmentLabel;
    public ViewGroup attachmentContainer;

    // 系列直播信息
    public RelativeLayout albumLayout;
    public TextView countView;

    // 相关直播列表
    public RecyclerView recyclerView;
    public BaseQuickAdapter<LiveListInfo, BaseViewHolder> albumAdapter;

    public BusinessLiveActivity.TopicSwitchListener listener;

    /**
     * bindTopic sets this before calling setNewData, so the rows drawn then already compare
     * against the new id.
     */
    public int topicId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_topic_detail, container, false);
        initViews();
        bindEvents();
        return rootView;
    }

    public final void initViews() {
        titleView = rootView.findViewById(R.id.title_view_0c0a);
        timeView = rootView.findViewById(R.id.time_view_0c09);
        contentView = rootView.findViewById(R.id.content_view_0f87);
        attachmentLabel = rootView.findViewById(R.id.attachment_label);
        attachmentContainer = rootView.findViewById(R.id.attachment_container);

        albumLayout = rootView.findViewById(R.id.rl_live_list);
        countView = rootView.findViewById(R.id.count_view_0a9e);
        recyclerView = rootView.findViewById(R.id.recycler_view_0794);

        albumAdapter = new BaseQuickAdapter<LiveListInfo, BaseViewHolder>(R.layout.fragment_topic_detail_025e) {
            @Override
            public void convert(BaseViewHolder helper, LiveListInfo item) {
                // The visibility of tv_pay follows whether the item has a non-empty service_id.
                helper.setGone(R.id.tv_pay, StringUtils.isNotEmpty(item.service_id));
                // The current topic gets the play marker and a red title. For other topics the
                // marker is invisible but still takes space, and the title keeps the default
                // color.
                helper.setVisible(R.id.ivCurrentPlay, topicId == item.id);
                if (topicId == item.id) {
                    helper.setTextColor(R.id.source_text, mContext.getResources().getColor(R.color.red_d7000f));

                } else {
                    helper.setTextColor(R.id.source_text, mContext.getResources().getColor(R.color.c_242C42));
                }
                helper.setText(R.id.source_text, item.name);

                ImageView avatarView = helper.getView(R.id.ivCover);
                ImageLoader.loadRoundedImageUrl(mContext, avatarView,item.background,10);
            }
        };
        albumAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(albumAdapter);

        WebViewUtils.configureWebView(contentView);
    }

    public final void bindEvents() {

    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Switching requires a logged-in user: nothing is sent when ActivityUtils.checkLogin
        // returns false.
        if (albumAdapter.getData().get(position) != null) {
            if (ActivityUtils.checkLogin(requireActivity())) {
                listener.onTopicSwitch(albumAdapter.getData().get(position).id);
            }
        }
    }

    public void setListener(BusinessLiveActivity.TopicSwitchListener listener) {
        this.listener = listener;
    }

    public void bindTopic(TopicInfoResult.TopicData topicInfo, TopicInfoResult.DataBean dataBean) {
        this.dataBean = dataBean;
        this.topicInfo = topicInfo;
        topicId = dataBean.id;
        titleView.setText(dataBean.name);
        // start_time is in seconds. Multiplying by the long literal 1000l gives milliseconds in
        // long arithmetic, so 90 becomes 90000.
        Date date = new Date(dataBean.start_time * 1000l);
        // Shows the date pattern, the Chinese weekday and the HH:mm time, separated by spaces.
        timeView.setText(DateUtils.formatDate("yyyy年MM月dd日", date) + " " + DateUtils.getChineseWeekday(date) + " " + DateUtils.formatDate("HH:mm", date));

        // The brief is wrapped into a full HTML page before loading, and relative links in it
        // resolve against the base URL.
        contentView.loadDataWithBaseURL("https://m.company.example/", WebViewUtils.wrapHtml(dataBean.topic_brief), "text/html", "UTF-8", null);

        int padding = DensityUtils.dp2px(getContext(), 5);
        if (ListUtils.isNotEmpty(dataBean.attachment_list)) {
            // The container is emptied on every bind, so binding again doesn't duplicate rows; the
            // label shows only when attachments exist.
            attachmentContainer.removeAllViews();
            attachmentLabel.setVisibility(View.VISIBLE);
            for (TopicInfoResult.DataBean.Attachment attachment : dataBean.attachment_list) {
                // Each attachment becomes a blue text row with 5dp padding above and below,
                // showing its name and file size; tapping the row opens its url.
                TextView attachmentView = new TextView(getContext());
                attachmentView.setPadding(0, padding, 0, padding);
                attachmentView.setTextSize(14);
                attachmentView.setTextColor(0xFF0000FF);
                attachmentView.setText(attachment.name + "     " + attachment.file_size);
                attachmentView.setOnClickListener(view -> openAttachment(attachment, view));
                attachmentContainer.addView(attachmentView);
            }
        } else {
            attachmentContainer.removeAllViews();
            attachmentLabel.setVisibility(View.GONE);
        }


        // 系列直播
        if (topicInfo.album_info != null) {
            // Scrolls to the first index whose id matches topicId; when nothing matches, the
            // scroll position stays as it is.
            for (int i = 0; i < topicInfo.album_info.topic_list.size(); i++) {
                if (topicInfo.album_info.topic_list.get(i).id == topicId) {
                    recyclerView.smoothScrollToPosition(i);
                    break;
                }
            }
            albumLayout.setVisibility(View.VISIBLE);
            albumAdapter.setNewData(topicInfo.album_info.topic_list);
            // The count is read from the adapter after setNewData, so it equals the size of the
            // album's topic list.
            countView.setText("共" + albumAdapter.getData().size() + "场直播");
        }
    }

    private void openAttachment(TopicInfoResult.DataBean.Attachment attachment, View view) {
        // An attachment without a url does nothing; any other url goes to whichever app handles
        // ACTION_VIEW for it.
        if (StringUtils.isNotEmpty(attachment.url)) {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            final Uri uri = Uri.parse(attachment.url);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

}
