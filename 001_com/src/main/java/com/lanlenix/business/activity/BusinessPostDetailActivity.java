/*
 * Shows one club post with its author, rich-text body, either a picture strip or a video, and a
 * paged comment list beneath it. initData takes the post id from a VIEW intent's "postid" URI
 * parameter or from the "id" extra, builds the comment adapter with the post header as its header
 * view, then requests the post detail and the first comment page. Comments load 10 per page. Each
 * page gathers commenter ids missing from userInfoCache, fetches those profiles into the cache the
 * adapter also reads, then refreshes the list. postInfo stays null until a successful detail
 * reply, and the chat, card, avatar and share actions stop early until then. A share flag in the
 * intent opens the share board once detail arrives.
 */
package com.lanlenix.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.adapter.PostCommentAdapter;
import com.lanlenix.found.activity.ChatActivity;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.mall.activity.PhotoViewPagerActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.club.PostDetailResult;
import com.lanlenix.model.club.SimpleUserInfoResult;
import com.lanlenix.model.comment.CommentListResult;
import com.lanlenix.model.found.galderen.ChatFriendInfo;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.BlockFragment;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WebViewUtils;
import com.lanlenix.view.dialog.CommentDialog;
import com.lanlenix.view.other.TitleBar;
import com.lanlenix.view.other.VideoControlPanel;
import com.umeng.socialize.media.UMImage;

import app.api.ClubApi;
import app.api.CommentCenterApi;
import activity.result.ActivityResultHelper;
import com.lanlenix.utils.RxSchedulers;
import datetime.DateUtils;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;
import com.lanlenix.utils.StringUtils;

public class BusinessPostDetailActivity extends BaseActivity {
    public RecyclerView recyclerView;

    public long postId;
    public PostCommentAdapter commentAdapter;
    /**
     * Keyed by user id and passed to the adapter, which reads profiles from this same map.
     */
    public Map<Integer, SimpleUserInfoResult.DataBean> userInfoCache;
    /**
     * 1-based page number; loadNextPage raises it before loading, and a failed load lowers it
     * again.
     */
    public int pageNum = 1;
    /**
     * Null until handlePostDetail receives a non-null post.
     */
    public PostDetailResult.DataBean.PostInfoBean postInfo;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public CommentDialog commentDialog;
    public ActivityResultHelper activityLauncher;
    public View headerView;

    public ImageView avatarView;
    public TextView nameView;
    public TextView companyView;
    public TextView updateTimeView;
    public TextView titleView;
    public WebView contentWebView;
    public ViewGroup imageContainer;
    public VideoView videoView;

    /**
     * When true, the share board opens automatically after the post detail loads.
     */
    public boolean shareMode;

    /**
     * Picture URLs in display order; each image view's tag is its index in this list.
     */
    public List<String> productPics;

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_post_detail);
    }

    @Override
    public void initListeners() {
        // commentAdapter and headerView are built in initData, so initData must have run before
        // this.
        commentAdapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        commentAdapter.setOnItemChildClickListener(this::onCommentChildClick);
        findViewById(R.id.chat).setOnClickListener(this::onChatClick);
        findViewById(R.id.submit_card).setOnClickListener(this::onSubmitCardClick);
        findViewById(R.id.comment).setOnClickListener(this::onCommentClick);

        headerView.findViewById(R.id.company_extend).setOnClickListener(this::onAvatarClick);
    }

    @Override
    public void initData() {
        // Deep links carry the id as a URI parameter, and in-app launches use the "id" extra; a
        // missing extra gives 0.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            postId = ActivityUtils.getLongParam(getIntent().getData(), "postid");
        } else {
            postId = getIntent().getLongExtra("id", 0);
        }
        shareMode = getIntent().getBooleanExtra("share", false);
        // The cache must exist before the adapter is built because the adapter is given this
        // reference.
        userInfoCache = new androidx.collection.ArrayMap<>();
        activityLauncher = new ActivityResultHelper(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new PostCommentAdapter(userInfoCache);
        commentAdapter.setEnableLoadMore(true);
        recyclerView.setAdapter(commentAdapter);
        // Inflated without attaching, then added as the adapter's header so it scrolls with the
        // comments.
        headerView = getLayoutInflater().inflate(R.layout.layout_post_header, recyclerView, false);
        avatarView = headerView.findViewById(R.id.avatar);
        nameView = headerView.findViewById(R.id.name);
        companyView = headerView.findViewById(R.id.company);
        updateTimeView = headerView.findViewById(R.id.update_time);
        titleView = headerView.findViewById(R.id.post_title);
        contentWebView = headerView.findViewById(R.id.web_content);
        imageContainer = headerView.findViewById(R.id.images);
        videoView = headerView.findViewById(R.id.video_view);

        commentAdapter.addHeaderView(headerView);

        // Settings are applied before any HTML is loaded into the view.
        WebViewUtils.configureWebView(contentWebView);

        // Detail and first comment page are requested together and handled independently.
        loadPostDetail();
        loadComments();
    }

    @Override
    public void initView() {
        new TitleBar(this).setSubtitle("帖子详情")
                .setLeftClickListener(this::onBackClick)
                .showRightIcon(R.drawable.icon_share_orange)
                .setRightClickListener(this::onShareClick);

        recyclerView = findViewById(R.id.recyclerView);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onShareClick(View v) {
        sharePost();
    }

    private void onChatClick(View v) {
        if (!ActivityUtils.checkLogin(this)) {
            return;
        }
        // Chat needs the author's id, name and company, so it waits until the detail with user
        // info has loaded.
        if (postInfo == null || postInfo.user_info == null) {
            return;
        }

        ChatFriendInfo friendInfo = new ChatFriendInfo(postInfo.user_id, postInfo.user_info.real_name, postInfo.user_info.company_name);
        startActivity(ChatActivity.createProductIntent(this, friendInfo, postInfo.id, postInfo.title, postInfo.post_type, postInfo.updated_time));
    }

    private void onSubmitCardClick(View view) {
        if (!ActivityUtils.checkLogin(this)) {
            return;
        }

        if (postInfo == null || postInfo.user_info == null) {
            return;
        }

        submitCard();
    }

    private void onCommentClick(View v) {
        if (!ActivityUtils.checkLogin(this)) {
            return;
        }

        // The dialog is created once on first use and reused for later comments.
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this);
            commentDialog.setCallback(this::onCommentSubmit);
        }
        commentDialog.show();
    }

    private boolean onCommentSubmit(String content) {
        // Returns true once the request has started, before its result is known.
        submitComment(content);
        return true;
    }

    private void onAvatarClick(View v) {
        if (postInfo != null) {
            BusinessCardDetail2Activity.startByUserId(this, postInfo.user_id);
        }
    }

    private void onCommentChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Only the commenter's company area is handled, and it opens that commenter's card.
        if (id == R.id.company_extend) {
            CommentListResult.DataBean.ListBean listBean = (CommentListResult.DataBean.ListBean) adapter.getItem(position);
            if (listBean != null) {
                BusinessCardDetail2Activity.startByUserId(this, listBean.user_id);
            }
        }
    }


    private void loadNextPage() {
        // Raised before the request; both comment callbacks lower it on failure so the next
        // load-more retries the same page.
        pageNum++;
        loadComments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request still pending, and the player is released too.
        subscriptions.unsubscribe();
        MediaPlayerManager.instance().releasePlayerAndView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaPlayerManager.instance().pause();
    }

    @Override
    public void onBackPressed() {
        if (MediaPlayerManager.instance().backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /********************** callback ****************************/

    public static void onCommentError(Throwable error) {
        ToastUtils.show("留言失败");
    }

    /**
     * Only a toast is shown, and the comment list is not reloaded.
     */
    public static void onCommentSuccess(BaseEntity result) {
        if (result.success()) {
            ToastUtils.show("留言成功");
        } else {
            ToastUtils.show(result.msg);
        }
    }

    public static void onPostDetailError(Throwable error) {
        ToastUtils.show("获取帖子详情失败");
    }

    private void handlePostDetail(PostDetailResult result) {
        if (result.success()) {
            PostDetailResult.DataBean.PostInfoBean info = result.data.post_info;
            // A success without a post leaves postInfo and the header unchanged.
            if (info == null) {
                return;
            }
            postInfo = info;
            // A value of 1 puts the tag drawable to the right of the name; any other value clears
            // it.
            if (postInfo.is_vip == 1) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_vip_tag), null);
            } else {
                nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            updateTimeView.setText("更新时间：" + DateUtils.formatRecentTime(result.data.post_info.updated_time));
            AnalyticsTracker.getInstance().trackScreen(getActivity(), "商友圈-帖子详情-" + StringUtils.truncate(result.data.post_info.title, 10));
            titleView.setText(result.data.post_info.title);
            // The body is wrapped into a full HTML page and loaded with a fixed base URL, so
            // relative links and images resolve against that site.
            contentWebView.loadDataWithBaseURL("https://m.site.example/", WebViewUtils.wrapHtml(result.data.post_info.post_content_rtf), "text/html", "UTF-8", null);

            // A post shows either pictures or a video; an empty video_url selects the pictures.
            if (StringUtils.isEmpty(result.data.post_info.video_url)) {
                imageContainer.setVisibility(View.VISIBLE);
                // Clearing first keeps a repeated detail reply from stacking duplicate images.
                imageContainer.removeAllViews();
                // The picture set is split on ";", so "a;b" gives two images.
                productPics = ListUtils.split(result.data.post_info.product_pic_set, ";");

                if (ListUtils.isNotEmpty(productPics)) {
                    // The container's current width becomes the maximum width of every picture.
                    int max = imageContainer.getWidth();
                    for (int i = 0; i < productPics.size(); i++) {
                        String temp = productPics.get(i);
                        ImageView img = (ImageView) getLayoutInflater().inflate(R.layout.item_photo_complex, imageContainer, false);
                        // The first load shows the image at once, and the second fetches a bitmap
                        // so ImageScaleTarget can resize the view and reload it.
                        Glide.with(this).load(temp).into(img);
                        Glide.with(this)
                                .asBitmap()
                                .load(temp)
                                .into(new ImageScaleTarget(this, max, img));
                        // The index lets onImageClick open the viewer at this picture.
                        img.setTag(i);
                        img.setOnClickListener(this::onImageClick);
                        imageContainer.addView(img);
                    }
                }
            } else {
                videoView.setVisibility(View.VISIBLE);
                VideoControlPanel controlPanel = new VideoControlPanel(this);
                videoView.setControlPanel(controlPanel);
                videoView.setUp(result.data.post_info.video_url);
                ImageLoader.loadActivityImageUrl(this, controlPanel.findViewById(R.id.video_cover), result.data.post_info.video_cover_url);
            }

            PostDetailResult.DataBean.PostInfoBean.UserInfoBean userInfo = result.data.post_info.user_info;
            if (userInfo != null) {
                if (StringUtils.isNotEmpty(userInfo.avatar)) {
                    Glide.with(this).load(result.data.post_info.user_info.avatar).into(avatarView);
                }

                companyView.setText(result.data.post_info.user_info.company_name);
                // Shown as "name | position", for example "A | B".
                nameView.setText(result.data.post_info.user_info.real_name + " | " + result.data.post_info.user_info.position);
            }

            // Sharing waits for the detail because it needs the post's title and id.
            if (shareMode) {
                sharePost();
            }
        } else {
            ToastUtils.show(result.msg);
        }
    }

    private void onImageClick(View view) {
        PhotoViewPagerActivity.launchPhotos(this, productPics, "商品图片", (Integer) view.getTag());
    }

    private void handleCommentList(CommentListResult result) {
        if (result.success()) {

            // collect the commenters whose user info is not cached yet
            Set<String> userIds = new androidx.collection.ArraySet<>();
            for (CommentListResult.DataBean.ListBean listBean : result.data.list) {
                if (!userInfoCache.containsKey(listBean.user_id)) {
                    userIds.add(String.valueOf(listBean.user_id));
                }
            }

            List<String> ids = new ArrayList<>(userIds);
            // No request is made when every commenter is already cached.
            if (ListUtils.isNotEmpty(ids)) {
                loadUserInfo(ids);
            }

            // Page 1 replaces the list, and later pages append.
            if (pageNum == 1) {
                commentAdapter.setNewData(result.data.list);
            } else {
                commentAdapter.addData(result.data.list);
            }

            // A page with fewer than 10 comments, the page size, is the last; for example 7 ends
            // load-more, while exactly 10 allows another load.
            if (result.data.list.size() < 10) {
                commentAdapter.loadMoreEnd(true);
            } else {
                commentAdapter.loadMoreComplete();
            }
        } else {
            ToastUtils.show(result.msg);
            // Lowering the page keeps a failed load-more from skipping a page.
            if (pageNum > 1) {
                pageNum--;
            }
            commentAdapter.loadMoreComplete();
        }
    }

    private void handleCommentListError(Throwable error) {
        ToastUtils.show("获取评论失败");
        if (pageNum > 1) {
            pageNum--;
        }
        commentAdapter.loadMoreComplete();
    }

    private void handleUserInfo(SimpleUserInfoResult result) {
        if (result.success() && ListUtils.isNotEmpty(result.data)) {
            for (SimpleUserInfoResult.DataBean dataBean : result.data) {
                // Later replies overwrite earlier entries for the same user id.
                userInfoCache.put(dataBean.user_id, dataBean);
            }

            // A full refresh lets already-shown comments pick up the newly cached profiles.
            commentAdapter.notifyDataSetChanged();
        }
    }



    /********************* action *************************/

    public final void sharePost() {
        if (postInfo != null) {
            // The share image is a bitmap capture of this activity.
            UMImage image = new UMImage(this, BlockFragment.captureActivityBitmap(this));
            // The share link is the post URL constant followed by the id, and the id also goes
            // into the in-app detail path.
            ShareHelper.requestShareBoard(this, image, postInfo.title, AppConstants.POST_SHARE_URL + postInfo.id, "pages/detail/detail?id=" + postInfo.id, ShareHelper.createShareListener(this));
        }
    }


    public final void submitCard() {
        // The card form is opened for the author's user_info id; only an OK result shows a toast.
        activityLauncher.startForResult(BusinessSubmitCardActivity.createIntent(getActivity(), postInfo.user_info.id, "2"), new ActivityResultHelper.ResultCallback(13) {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == RESULT_OK) {
                    ToastUtils.show("成功");
                }
            }
        });
    }

    /******************** api call *************************/

    public final void loadPostDetail() {
        Subscription subscription = ClubApi.getPostDetail(postId)
                .subscribe(this::handlePostDetail, BusinessPostDetailActivity::onPostDetailError);
        subscriptions.add(subscription);
    }

    public final void loadComments() {
        // Requests 10 comments from page pageNum, matching the size checked in handleCommentList.
        Subscription subscription = CommentCenterApi.listComments(postId, pageNum, 10)
                .subscribe(this::handleCommentList, this::handleCommentListError);
        subscriptions.add(subscription);
    }

    public final void loadUserInfo(List<String> userIds) {
        // The missing ids are joined into one value and fetched in a single request.
        Subscription subscription = ClubApi.getSimpleUserInfos(ListUtils.join(userIds))
                .subscribe(RxSchedulers.subscriber(this::handleUserInfo));
        subscriptions.add(subscription);
    }

    public final void submitComment(String content) {
        // The comment is filed under the "club-comment" category for this post.
        Subscription subscription = CommentCenterApi.addComment("club-comment", postId, content)
                .subscribe(BusinessPostDetailActivity::onCommentSuccess, BusinessPostDetailActivity::onCommentError);
        subscriptions.add(subscription);
    }


    /************ launch ************************/

    public static void launchWithShare(Context context, long postId, boolean needShare) {
        Intent intent = new Intent(context, BusinessPostDetailActivity.class);
        intent.putExtra("id", postId);
        intent.putExtra("share", needShare);
        context.startActivity(intent);
    }

    public static void launch(Context context, long postId) {
        // Opens the detail without triggering the share board.
        launchWithShare(context, postId, false);
    }
}
