/*
 * Shows one live topic: its title, start time, an HTML brief and attachment links. For a topic in
 * an album, it also shows a horizontal list of the album's topics with the current one
 * highlighted. onCreateView builds the views and adapter, and the caller then fills them through
 * bindData, which must come after the view exists. When a logged-in user taps an album topic, its
 * id goes to the listener from setListener, which must be set before then.
 */
package app.business.list;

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
import com.lanlenix.utils.WebViewUtils;

import com.lanlenix.quotation.fragment.BaseFragment;

import datetime.DateUtils;

import com.lanlenix.utils.ListUtils;

import rx.subscriptions.CompositeSubscription;

import java.util.Date;
import com.lanlenix.utils.StringUtils;

/**
 * 直播专题的详情
 */
public class TopicDetailFragment extends BaseFragment {
    public TextView titleView;
    public TextView timeView;
    public WebView briefWebView;
    public TextView attachmentTitleView;
    public ViewGroup attachmentContainer;
    public View rootView;
    public RelativeLayout albumLayout;
    public TextView countView;
    public RecyclerView topicList;
    /**
     * Each row reads topicId, so bindData sets topicId before giving the adapter new data.
     */
    public BaseQuickAdapter<LiveListInfo, BaseViewHolder> adapter;

    /**
     * Unsubscribed in onDestroy.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public int topicId;
    public BusinessLiveActivity.IndexListener listener;
    public TopicInfoResult.TopicData topic;
    public TopicInfoResult.DataBean topicDetail;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(2131493308, container, false);
        initViews();
        initExtras();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    public final void initViews() {
        titleView = rootView.findViewById(2131300214);
        timeView = rootView.findViewById(2131300213);
        briefWebView = rootView.findViewById(2131301315);
        attachmentTitleView = rootView.findViewById(2131300068);
        attachmentContainer = rootView.findViewById(2131301062);

        albumLayout = rootView.findViewById(2131298799);
        countView = rootView.findViewById(2131299819);
        topicList = rootView.findViewById(2131298996);

        (adapter = new BaseQuickAdapter<LiveListInfo, BaseViewHolder>(2131493486) {
            @Override
            public void convert(BaseViewHolder helper, LiveListInfo item) {
                // The flag passed to setGone means visible, so this view shows only when the item
                // has a service_id.
                helper.setGone(2131300362, StringUtils.isNotEmpty(item.service_id));
                // The row of the topic being viewed gets a visible marker and a different title
                // color.
                helper.setVisible(2131296952, topicId == item.id);
                if (topicId == item.id) {
                    helper.setTextColor(2131300849, mContext.getResources().getColor(2131100742));
                } else {
                    helper.setTextColor(2131300849, mContext.getResources().getColor(2131099727));
                }
                helper.setText(2131300849, item.name);
                // Loads the item's background image with rounded corners.
                ImageLoader.loadRoundImage(mContext, (ImageView) helper.getView(2131296950), item.background, 10);
            }
        }).setOnItemClickListener((adapter, view, position) -> onTopicClick(adapter, view, position));
        topicList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        topicList.setAdapter(adapter);

        // Applies the shared WebView setup before any brief is loaded.
        WebViewUtils.configureWebView(briefWebView);
    }

    public final void initExtras() {
    }

    public void setListener(BusinessLiveActivity.IndexListener listener) {
        this.listener = listener;
    }

    public void bindData(TopicInfoResult.TopicData topic, TopicInfoResult.DataBean data) {
        this.topicDetail = data;
        this.topic = topic;
        topicId = data.id;
        titleView.setText(data.name);
        // start_time is in seconds. Multiplying by 1000L in long arithmetic gives milliseconds, so
        // 90 becomes 90000.
        Date startTime = new Date(data.start_time * 1000L);
        // Builds the date from year, month and day, then the weekday, then hours and minutes,
        // separated by spaces.
        String timeStr = DateUtils.format("yyyy年MM月dd日", startTime)
                + " " + DateUtils.getWeekDay(startTime) + " " + DateUtils.format("HH:mm", startTime);
        timeView.setText(timeStr);
        // The brief is wrapped into an HTML page and loaded with a base URL, so relative links in
        // it resolve against that URL.
        briefWebView.loadDataWithBaseURL("https://m.example/", WebViewUtils.wrapHtml(data.topic_brief), "text/html", "UTF-8", null);

        int padding5 = DensityUtils.dp2px(getContext(), 5);
        // The container is cleared first so that binding again does not duplicate attachment rows.
        attachmentContainer.removeAllViews();
        if (ListUtils.isNotEmpty(data.attachment_list)) {
            attachmentTitleView.setVisibility(View.VISIBLE);
            for (TopicInfoResult.DataBean.Attachment file : data.attachment_list) {
                TextView fileView = new TextView(getContext());
                fileView.setPadding(0, padding5, 0, padding5);
                fileView.setTextSize(14);
                fileView.setTextColor(0xFF0000FF);
                // Each row shows the attachment's name and size. Tapping it opens the attachment's
                // URL.
                fileView.setText(file.name + "     " + file.file_size);
                fileView.setOnClickListener(v -> openAttachment(file, v));
                attachmentContainer.addView(fileView);
            }
        } else {
            attachmentTitleView.setVisibility(View.GONE);
        }

        // Only topics that belong to an album show the album strip.
        if (topic.album_info != null) {
            // Scrolls to the current topic's index among the album's topics, for example index 2
            // for the third. If nothing matches, the scroll position is left unchanged.
            for (int i = 0; i < topic.album_info.topic_list.size(); i++) {
                if (topic.album_info.topic_list.get(i).id == topicId) {
                    topicList.scrollToPosition(i);
                    break;
                }
            }

            albumLayout.setVisibility(View.VISIBLE);
            adapter.setNewData(topic.album_info.topic_list);
            // The count label uses the number of album topics just set on the adapter.
            countView.setText("共" + adapter.getData().size() + "场直播");
        }
    }

    private void onTopicClick(BaseQuickAdapter adapter, View view, int position) {
        // Switches topics only when checkLogin passes. The listener must have been set through
        // setListener before this runs.
        if (this.adapter.getData().get(position) != null) {
            if (ActivityUtils.checkLogin(requireActivity())) {
                listener.onSelect(this.adapter.getData().get(position).id);
            }
        }
    }

    private void openAttachment(TopicInfoResult.DataBean.Attachment file, View view) {
        // An attachment without a URL does nothing. Otherwise ACTION_VIEW lets the system choose
        // an app for the URL.
        if (StringUtils.isNotEmpty(file.url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(file.url));
            startActivity(intent);
        }
    }
}
