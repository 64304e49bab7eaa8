/*
 * Shows one fast-news item. The news id comes from the "id" query parameter of a VIEW intent or
 * from the "newsId" extra, and a zero id closes the screen. Otherwise it subscribes to the
 * business user info and fetches the news content, and bindNewsContent fills the source, time and
 * profile text and builds the picture list. The share button asks for storage permission and then
 * opens a share dialog. That dialog's interceptor renders a share bitmap from the content and the
 * user info and posts it through a Umeng ShareAction. Every subscription goes into one
 * CompositeSubscription that onDestroy cancels.
 */
package com.lanlenix.information.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.activity.PhotoViewPagerActivity;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.BitmapUtils;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import app.network.ApiConfig;

import app.api.NewsApi2;

import permission.PermissionResult;

import datetime.DateUtils;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import com.lanlenix.utils.StringUtils;

public class FastNewsInfoActivity extends BaseActivity {

    /**
     * Zero means no usable id, and initData closes the activity in that case.
     */
    public long newsId;

    public TextView sourceView;

    public TextView dateView;

    public TextView profileView;

    public ViewGroup picContainer;

    /**
     * Null until a valid reply is bound, and onShareClick does nothing while it is null.
     */
    public Newscenter.NewsContent newsContent;
    /**
     * Starts null and is set only when the user-info subscription emits, so a share bitmap built
     * before then receives null.
     */
    public BusinessUserInfoResult.DataBean userInfo;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Same order as the comma-separated picUrls string, so an image's index tag selects its page
     * in the photo viewer.
     */
    public List<String> picUrls;

    /**
     * The tag is the Integer index set in bindNewsContent, used as the viewer's starting page.
     */
    private void openPhotoViewer(View v) {
        PhotoViewPagerActivity.launchPhotos(this, picUrls, "资讯图片", (Integer) v.getTag());
    }

    /**
     * A null reply, a non-zero code or a reply without data only shows a failure toast and leaves
     * earlier state untouched. Otherwise the content is stored for sharing and the views are
     * refilled.
     */
    private void bindNewsContent(Newscenter.GetNewsContentReply reply) {
        if (reply == null || reply.getCodeMsg().getCode() != 0 || !reply.hasData()) {
            ToastUtils.show("获取内容失败");
            return;
        }

        newsContent = reply.getData();
        if (StringUtils.isEmpty(reply.getData().getSource())) {
            sourceView.setText("来源： 示例资讯平台");
        } else {
            sourceView.setText("来源：" + reply.getData().getSource());
        }
        // The timestamp is multiplied by 1000L to turn seconds into the milliseconds Date needs,
        // in long arithmetic, so 1,600,000,000 becomes 1,600,000,000,000.
        dateView.setText(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date(reply.getData().getPubTimestamp() * 1000L)));
        profileView.setText(reply.getData().getProfile());

        // The link is added only when there is a click URL and the profile does not already end
        // with "详情)", so the text never gets a second "(详情)" marker.
        if (StringUtils.isNotEmpty(reply.getData().getClickUrl()) && !reply.getData().getProfile().endsWith("详情)")) {
            SpannableString span = new SpannableString("(详情)");
            span.setSpan(new NewsLinkSpan(reply.getData().getClickUrl(), reply.getData().getProfile(), String.valueOf(reply.getData().getNewsId())), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            profileView.append(span);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            profileView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (StringUtils.isNotEmpty(reply.getData().getPicUrls())) {
            // For example, "a.jpg,b.jpg" gives two images tagged 0 and 1.
            final String[] ps = reply.getData().getPicUrls().split(",");
            picUrls = Arrays.asList(ps);

            // Clears earlier images so binding again does not duplicate them.
            picContainer.removeAllViews();
            for (int i =0;i < ps.length;i++) {
                final String pic = ps[i];
                // The view is inflated without attaching it, and addView below inserts it once its
                // tag and click listener are set.
                ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.activity_fast_news_info_image_view, picContainer, false);
                imageView.setTag(i);
                imageView.setOnClickListener(this::openPhotoViewer);

                Glide.with(this).asBitmap().load(pic).into(new ScaledImageTarget(this, imageView));

                picContainer.addView(imageView);
            }
        }

    }


    /**
     * Inner class, so onClick and updateDrawState use the enclosing activity for navigation and
     * resources.
     */
    public class NewsLinkSpan extends ClickableSpan {

        public String url;
        public String title;
        public String newsId;

        public NewsLinkSpan(String url, String title, String newsId) {
            this.url = url;
            this.title = title;
            this.newsId = newsId;
        }

        @Override
        public void onClick(View widget) {
            // links to the news site whose last path segment is a numeric id open in the native detail page
            if (url.contains("news.provider.example") && url.matches(".*/\\d{1,18}/*")) {
                // split drops trailing empty strings, so ".../123/" still yields "123". Other
                // links open in the web view.
                final String[] s = url.split("/");
                // The regex allows at most 18 digits, so Long.valueOf below cannot overflow,
                // because a long holds up to 19 digits.
                newsId = s[s.length - 1];
                AnalyticsTracker.getInstance().onEvent("资讯", "分享", "");
                InfoDetailActivity.start(getActivity(), Long.valueOf(newsId));
            } else {
                // Any other URL opens in the web view, with the profile text passed as its title.
                Intent nextIntent = new Intent(getActivity(), WebVIewActivityIn.class);
                nextIntent.putExtra("wvUrl", url);
                nextIntent.putExtra("text", title);
                startActivity(nextIntent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // It does not call super, so the link is drawn blue without the default link
            // underline.
            ds.setColor(getResources().getColor(R.color.blue));
        }
    }

    /**
     * Swallows the error without showing any message.
     */
    public static void ignoreError(Throwable throwable) {
        //ignore error
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    private void setUserInfo(BusinessUserInfoResult.DataBean info) {
        userInfo = info;
    }

    @Override
    public void initPreferences() {
        // Sets the layout whose views initView and initListeners look up.
        setContentView(R.layout.activity_fast_news_info);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.iv_menu).setOnClickListener(this::onShareClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onShareClick(View v) {
        if (newsContent == null) {
            return;
        }
        // Shares ApiConfig.newsUrl as the link rather than the item's click URL.
        share3(newsContent.getTitle(), newsContent.getProfile(),
                ApiConfig.newsUrl,
                newsContent.getPubTimestamp(), newsContent.getPicUrls());

    }

    public final void loadNewsContent() {
        Subscription subscription = NewsApi2.fetchNewsContent(newsId)
                .subscribe(this::bindNewsContent, throwable -> ToastUtils.show("获取内容失败"));
        subscriptions.add(subscription);
    }

    @Override
    public void initData() {
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                // If parsing throws, newsId stays 0, so the check below also shows the error
                // toast.
                try {
                    newsId = ActivityUtils.getLongParam(uri, "id");
                } catch (Exception e) {
                    finish();
                }
            }
        } else {
            // A missing extra defaults to 0, which the check below rejects.
            newsId = getIntent().getLongExtra("newsId", 0);
        }
        if (newsId == 0) {
            ToastUtils.show("错误的新闻id");
            finish();
            return;
        }

        Subscription userSubscription = BusinessUserInfoManager.INS().getNotNullData()
                .subscribe(RxSchedulers.subscriber(this::setUserInfo));
        subscriptions.add(userSubscription);

        loadNewsContent();

    }

    @Override
    public void initView() {
        sourceView = findViewById(R.id.tv_source);
        dateView = findViewById(R.id.tv_time);
        profileView = findViewById(R.id.profile_view);
        picContainer = findViewById(R.id.pic_container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending loads and share-bitmap renders, so their callbacks do not run on a
        // destroyed activity.
        subscriptions.unsubscribe();
    }

    /**
     * Returns true when it takes over the share and false for a null platform. A missing Sina
     * client also counts as handled but only shows a toast.
     */
    private boolean shareTo(String title, String desc, long time, String urls, SHARE_MEDIA platform, int size) {
        if (platform != null) {
            if (platform == SHARE_MEDIA.SINA && !ShareHelper.isInstalled(this, platform)) {
                ToastUtils.show("未安装新浪客户端");

                return true;
            }

            // The image is rendered from the title, description, time, picture URLs and userInfo,
            // and the result goes to shareImage.
            Subscription subscription = BitmapUtils.createShareBitmap(title, desc, time, urls, this, userInfo)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(RxSchedulers.subscriber(bitmap -> shareImage(platform, bitmap)));

            subscriptions.add(subscription);
            return true;
        }
        return false;
    }

    private void shareImage(SHARE_MEDIA platform, Bitmap bitmap) {
        new ShareAction(FastNewsInfoActivity.this)
                .setPlatform(platform)//传入平台
                .withMedia(new UMImage(this, bitmap))
                .setCallback(ShareHelper.createShareListener(FastNewsInfoActivity.this))//回调监听器
                .share();
    }

    /**
     * Permission is requested first, and the lambda passes the arguments to showShareMenu, whose
     * parameter order differs.
     */
    public final void share3(String title, String desc, String link, long time, String urls) {
        PermissionUtils.requestStorage(this)
                .subscribe(permission -> showShareMenu(desc, link, title, time, urls, permission));

    }

    /**
     * A granted permission opens the dialog. A denial with no rationale to show gives the
     * permanent-denied notice, and a denial that still allows a rationale does nothing.
     */
    private void showShareMenu(String desc, String link, String title, long time, String urls, PermissionResult permission) {
        if (permission.granted) {
            ShareDialog dialog = new ShareDialog(this, "示例客户端", desc, link);
            dialog.setShareListener(ShareHelper.createShareListener(this));
            dialog.excludeItems(new String[]{"态度截屏", "复制数据"});
            dialog.setInterceptor((platform, size) -> shareTo(title, desc, time, urls, platform, size));
            String description = TextUtils.isEmpty(desc) ? " " : desc;
            // Descriptions over 30 characters are cut to the first 30 plus "…", so a 45-character
            // text becomes 31 characters. An empty one is first replaced with a single space.
            String td = description.length() > 30 ? description.substring(0, 30) + "…" : description;
            dialog.setShowTitle(true)
                    .setDescription(td)
                    .setTitle("有色资讯直播")
                    .setUrl(link)
                    .setImage(new UMImage(FastNewsInfoActivity.this, R.mipmap.ic_launcher))
                    .show();
        } else if (!permission.shouldShowRationale) {
            PermissionUtils.showPermissionDenied(this, "存储");
        }

    }

}
