/*
 * Shows one product post. It reads the post id from a deep link or from an extra, fetches the
 * detail through ClubApi, and fills the banner, title, price, HTML body and a two-column attribute
 * table from the returned post. The click handlers for calling, chatting, handing over a card,
 * opening the shop and sharing all read the cached postInfo, so they do nothing until a detail
 * load has succeeded. Sharing first asks for storage permission and then opens a board with two
 * WEIXIN targets: one sends a mini-program card, the other renders a poster bitmap and shares it
 * as an image. Every Rx subscription goes into one CompositeSubscription, which is released in
 * onDestroy.
 */
package com.lanlenix.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.activity.ChatActivity;
import com.lanlenix.information.activity.BusinessSubmitCardActivity;
import com.lanlenix.mall.activity.PhotoViewPagerActivity;
import com.lanlenix.model.club.PostDetailResult;
import com.lanlenix.model.found.galderen.ChatFriendInfo;
import com.lanlenix.model.other.AdLunboData;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.BlockFragment;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.MessageTypes;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.WebViewUtils;
import com.lanlenix.view.other.PicsBanner;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.ArrayList;
import java.util.List;

import activity.result.ActivityResultHelper;
import app.api.ClubApi;
import datetime.DateUtils;
import permission.PermissionResult;
import rx.Subscription;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.SystemUiUtils;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

/**
 * 商品详情
 */

public class BusinessProductDetailActivity  extends BaseActivity {

    public TextView titleView, updateTimeView, priceLabel, priceView, unitView;

    public WebView contentWebView;

    public ImageView vipIcon;

    public TextView nameView;
    public TextView companyView;
    public TextView locationView;

    public ViewGroup attrContainer;
    /**
     * Id of the post to load, set in initData; it is 0 when a non-VIEW intent has no "id" extra.
     */
    public long postId;

    public ActivityResultHelper activityLauncher;

    /**
     * Image URLs split from product_pic_set; a banner click uses the banner's current index into
     * this list.
     */
    public List<String> productPics;
    /**
     * Stays null until handleDetail gets a successful result, which is why every click handler
     * checks it first.
     */
    public PostDetailResult.DataBean.PostInfoBean postInfo;

    public PicsBanner banner;

    /**
     * Taken from the "share" extra; when true, the share flow opens by itself once the detail has
     * loaded.
     */
    public boolean shareMode;

    public TextView shopView;
    public TextView cardButton;

    /**
     * Holds the detail load and the poster rendering, so both can be cancelled together when the
     * screen is destroyed.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_product_detail);
        SystemUiUtils.setStatusBarLightMode(getWindow(), false);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.imgShare).setOnClickListener(this::onShareClicked);
        // banner, cardButton and shopView are assigned in initView, so this method must run after
        // it. The index check skips a click whose index is past the list, for example index 3 with
        // only 3 pictures.
        banner.setOnItemClickListener(new PicsBanner.ItemClickListener() {
            @Override
            public void onItemClick(View view, AdLunboData data) {
                int index = banner.getCurrentIndex();
                if(ListUtils.isNotEmpty(productPics) && index<productPics.size()) {
                    PhotoViewPagerActivity.launchPhotos(BusinessProductDetailActivity.this, productPics, "商品图片", index);
                }
            }
        });
        findViewById(R.id.tv_call).setOnClickListener(this::onContactClick);
        findViewById(R.id.tv_chat).setOnClickListener(this::onChatClick);
        cardButton.setOnClickListener(this::onCardClick);
        shopView.setOnClickListener(this::onShopClick);
    }

    @Override
    public void initData() {
        // A VIEW intent carries the id in its data URI under the name postid; any other intent
        // uses the long extra "id", which defaults to 0.
        if(Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            postId = ActivityUtils.getLongParam(getIntent().getData(), "postid");
        } else {
            postId = getIntent().getLongExtra("id",0L);
        }
        activityLauncher = new ActivityResultHelper(this);
        shareMode = getIntent().getBooleanExtra("share", false);
        // Called last so that postId and shareMode are already set when handleDetail runs.
        loadDetail();
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_title);
        updateTimeView = findViewById(R.id.tv_update_time);
        vipIcon = findViewById(R.id.vip_list_icon);
        priceLabel = findViewById(R.id.tv_price_label);
        priceView = findViewById(R.id.tv_price);
        unitView = findViewById(R.id.tv_unit);
        nameView = findViewById(R.id.tv_name);
        companyView = findViewById(R.id.tv_company_name);
        locationView = findViewById(R.id.tv_location);
        contentWebView = findViewById(R.id.wb_content);
        attrContainer = findViewById(R.id.ll_attr_container);
        banner = findViewById(R.id.ad_picsbanner);
        shopView = findViewById(R.id.tv_shop);
        cardButton = findViewById(R.id.tv_card);
        // The WebView is configured here, before bindPost loads the HTML body into it.
        WebViewUtils.configureWebView(contentWebView);
    }

    private void onShareClicked(View view) {
        shareProduct();
    }

    private void onContactClick(View view) {
        if(postInfo!=null) {
            // The landline number wins over the mobile number; a toast appears only when both are
            // empty or user_info is missing.
            if (postInfo.user_info!=null && StringUtils.isNotEmpty(postInfo.user_info.telephone)) {
                PhoneUtil.dialNumber(this, postInfo.user_info.telephone);
            } else if (postInfo.user_info!=null && StringUtils.isNotEmpty(postInfo.user_info.cellphone)) {
                PhoneUtil.dialNumber(this, postInfo.user_info.cellphone);
            } else {
                ToastUtils.show("未提供联系方式");
            }
        }
    }

    private void onChatClick(View view) {
        if (ActivityUtils.checkLogin(this) ) {
            if(postInfo!=null && postInfo.user_info!=null) {
                // The chat is opened with the poster's user id and names plus the post's id,
                // title, type and update time, so the conversation is tied to this product.
                ChatFriendInfo chatFriendInfo = new ChatFriendInfo(postInfo.user_id, postInfo.user_info.real_name, postInfo.user_info.company_name);
                startActivity(ChatActivity.createProductIntent(this, chatFriendInfo,
                        postInfo.id, postInfo.title, postInfo.post_type, postInfo.updated_time));
            }
        }
    }

    private void onCardClick(View view) {
        if (ActivityUtils.checkLogin(this) ) {
            if(postInfo!=null && postInfo.user_info!=null) {
                submitCard();
            }
        }
    }

    private void onShopClick(View view) {
        // The shop button is only made visible by bindPost when vip_company_status is 2 and
        // company_id is positive.
        if(postInfo!=null ) {
            BusinessShopActivity.start(this, postInfo.company_id);
        }
    }

    private void onPermissionResult(PermissionResult result) {
        // The share board opens only after storage access is granted. On a denial with
        // shouldShowRationale false, the denied-permission dialog is shown; any other denial does
        // nothing.
        if (result.granted) {
            new ShareAction(this)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setShareboardclickCallback((snsPlatform, media)->{
                        onSharePlatformSelected(snsPlatform, media);
                    })
                    .open(ShareHelper.shareBoardConfig);
        } else if (!result.shouldShowRationale) {
            PermissionUtils.showPermissionDenied(this, "存储");
        }
    }

    private void onSharePlatformSelected(SnsPlatform snsPlatform, SHARE_MEDIA media) {
        // WEIXIN sends a mini-program card: for post id 42, the link is PRODUCT_SHARE_URL followed
        // by 42, and the path is pages/detail/detail?id=42.
        if( media==SHARE_MEDIA.WEIXIN ) {
            UMMin min = new UMMin(AppConstants.PRODUCT_SHARE_URL + postInfo.id);
            min.setThumb(new UMImage(this, postInfo.cover_pic));
            min.setTitle(postInfo.title);
            min.setPath("pages/detail/detail?id=" + postInfo.id);
            min.setUserName("MINI_PROGRAM_ORIGINAL_ID");
            new ShareAction(this)
                    .withMedia(min)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(ShareHelper.createShareListener(this))
                    .share();
        } else if( media==SHARE_MEDIA.WEIXIN_CIRCLE ) {
            // WEIXIN_CIRCLE first renders a poster for the post asynchronously, then shares the
            // bitmap. The subscription is tracked so the rendering is dropped if the screen is
            // destroyed.
            Subscription subscription = BlockFragment.postPosterObservable(this, postInfo)
                    .subscribe(RxSchedulers.subscriber(bitmap->{
                        shareImage(bitmap);
                    }));
            subscriptions.add(subscription);
        }
    }

    private void shareImage(Bitmap bitmap) {
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(new UMImage(this, bitmap))
                .setCallback(ShareHelper.createShareListener(this))
                .share();
    }

    public final void submitCard() {
        int requestId = 13;
        // This dereferences postInfo.user_info without a check; onCardClick verifies both are
        // non-null before calling it. Only RESULT_OK produces the success toast; other result
        // codes are ignored.
        activityLauncher.startForResult(BusinessSubmitCardActivity.createIntent(getActivity(),postInfo.user_info.id,"2"), new ActivityResultHelper.ResultCallback(requestId) {
            @Override
            public void onResult(int resultCode, Intent data) {
                if(resultCode== Activity.RESULT_OK) {
                    ToastUtils.show("成功");
                }
            }
        });
    }

    public final void loadDetail() {
        // Success goes to handleDetail; errors go to handleLoadError, which shows a toast and
        // leaves every field as it was.
        Subscription subscription = ClubApi.getPostDetail(postId)
                .subscribe(this::handleDetail, BusinessProductDetailActivity::handleLoadError);
        subscriptions.add(subscription);
    }

    private void handleDetail(PostDetailResult result) {
        // On failure, the server message is shown and postInfo keeps its previous value, so the
        // buttons stay inactive after a first failed load.
        if( result.success() ) {
            this.postInfo = result.data.post_info;
            bindPost(postInfo);
            if( shareMode ) {
                shareProduct();
            }
        } else {
            ToastUtils.show(result.msg);
        }
    }

    public final void shareProduct() {
        if(postInfo!=null) {
            // Reached from the share icon and from handleDetail in share mode; the permission
            // result drives the rest of the flow.
            PermissionUtils.requestStorage(this)
                    .subscribe(this::onPermissionResult);
        }
    }

    public static void start(Context context, long postId) {
        // Plain launch without the automatic share.
        startWithShare(context, postId,false);
    }

    public static void startWithShare(Context context, long postId, boolean share) {
        Intent intent = new Intent(context, BusinessProductDetailActivity.class);
        intent.putExtra("id", postId);
        intent.putExtra("share", share);// 跳转后直接分享
        context.startActivity(intent);
    }

    public static void handleLoadError(Throwable e) {
        ToastUtils.show("获取信息失败");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any detail load or poster rendering still running, so their callbacks do not
        // touch the views of a destroyed activity.
        subscriptions.unsubscribe();
    }

    public final void bindPost(PostDetailResult.DataBean.PostInfoBean postInfo) {

        // The string is split on ";", so "a.jpg;b.jpg" gives two banner images; when the list is
        // empty, the banner is left untouched.
        this.productPics = ListUtils.split(postInfo.product_pic_set, ";");
        if(ListUtils.isNotEmpty(productPics)) {
            List<AdLunboData> images = new ArrayList<>();
            for(String it : productPics) {
                images.add(new AdLunboData(it));
            }
            banner.setImagesInfo(images);
        }

        // The screen name ends with the post title cut to 10 characters.
        AnalyticsTracker.getInstance().trackScreen(
                getActivity(), "商友圈-商品详情-" + StringUtils.truncate(postInfo.title, 10));

        titleView.setText(postInfo.title);
        updateTimeView.setText("更新时间："+ DateUtils.formatRecentTime(postInfo.updated_time));
        if (postInfo.is_vip == 1) {
            vipIcon.setVisibility(View.VISIBLE);
            if (postInfo.vip_type == 2) {
                vipIcon.setImageResource(R.drawable.icon_jin);
            } else {
                vipIcon.setImageResource(R.drawable.icon_jin);
            }
        } else {
            vipIcon.setVisibility(View.GONE);
        }

        if(postInfo.user_info!=null) {
            nameView.setText(postInfo.user_info.real_name);
            companyView.setText(postInfo.user_info.company_name);
        }

        // Location is shown only when the province is non-empty, with the city appended after a
        // space.
        if (StringUtils.isNotEmpty(postInfo.location_province)) {
            locationView.setText(postInfo.location_province + " " + postInfo.location_city);
            locationView.setVisibility(View.VISIBLE);
        } else {
            locationView.setVisibility(View.GONE);
        }


        // With is_offer 1, the price is shown with "/" and the unit name looked up by
        // quantity_unit. Otherwise, the label and unit are hidden and the price view shows fixed
        // negotiable-price text.
        if (postInfo.is_offer == 1) {
            priceLabel.setVisibility(View.VISIBLE);
            unitView.setVisibility(View.VISIBLE);
            priceView.setText(String.valueOf(postInfo.price));
            unitView.setText("/" + MessageTypes.quantityUnitNames.get(postInfo.quantity_unit));
        } else {
            priceLabel.setVisibility(View.GONE);
            unitView.setVisibility(View.GONE);
            priceView.setText("议价");
        }
        // The body is wrapped into a full HTML page and loaded with a base URL, so relative
        // resources resolve against that site.
        contentWebView.loadDataWithBaseURL("https://m.portal.example/", WebViewUtils.wrapHtml(postInfo.post_content_rtf), "text/html", "UTF-8", null);
        // Two derived rows, product name from last_category_name and category from category_name,
        // are inserted at the front of the post's own attribute list before the table is built.
        postInfo.attribute.add(0,new PostDetailResult.DataBean.PostInfoBean.Attr("产品名称",postInfo.last_category_name));
        postInfo.attribute.add(1,new PostDetailResult.DataBean.PostInfoBean.Attr("类别",postInfo.category_name));
        // One table row per pair of attributes. With 3 server attributes plus the 2 inserted ones
        // there are 5, giving rows (0,1), (2,3) and (4, empty); the right cells of that last row
        // keep their layout defaults.
        for (int i=0;i<postInfo.attribute.size();i+=2){
            PostDetailResult.DataBean.PostInfoBean.Attr left =postInfo.attribute.get(i);
            PostDetailResult.DataBean.PostInfoBean.Attr right =null;
            if (i+1<postInfo.attribute.size()){
                right = postInfo.attribute.get(i+1);
            }
            View item = getLayoutInflater().inflate(R.layout.item_common_attr_table, attrContainer, false);
            TextView lName = item.findViewById(R.id.tab_left_name);
            TextView lValue = item.findViewById(R.id.tab_left_right);
            TextView rName = item.findViewById(R.id.tab_right_name);
            TextView rValue = item.findViewById(R.id.tab_right_value);
            lName.setText(left.name);
            lValue.setText(left.attr_value);
            if (right!=null){
                rName.setText(right.name);
                rValue.setText(right.attr_value);
            }
            attrContainer.addView(item);
        }
        // The button label depends on whether the poster's card is public (is_public 1); the click
        // still goes through submitCard either way.
        if(postInfo.user_info!=null && postInfo.user_info.is_public==1){
            cardButton.setText("存入名片夹");
        }else {
            cardButton.setText("递名片");
        }
        // The shop entry needs both vip_company_status 2 and a positive company_id; otherwise it
        // is hidden.
        if (postInfo.vip_company_status==2&&postInfo.company_id>0){
            shopView.setVisibility(View.VISIBLE);
        }else {
            shopView.setVisibility(View.GONE);
        }
    }
}
