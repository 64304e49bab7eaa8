/*
 * Screen that turns a saved screenshot into a shareable picture and offers it to social platforms
 * or saves it to storage. The static launch methods capture or receive an image file path and pass
 * it as the "bitmap" extra, together with optional flags. initData decodes that file, deletes it,
 * and fetches the user's info; success or failure both lead to shareCard. shareCard inflates a
 * share layout around the screenshot, optionally adds a business card, renders it with
 * drawViewToBitmap and stores the result in the bitmap field, which every share button and the
 * save action then read. initView must run before initListeners and initData, because both use the
 * views it binds; all Rx work is collected in subscriptions and dropped in onDestroy.
 */
package com.lanlenix.quotation.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beizi.fusion.R;
import com.bumptech.glide.Glide;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import androidx.annotation.Keep;
import app.card.ui.BusinessCardHolder;
import rx.functions.Action1;
import app.media.BitmapSaver;
import permission.PermissionResult;
import rx.Subscriber;
import rx.Observable;
import rx.Subscription;
import com.lanlenix.utils.RxSchedulers;
import app.screenshot.ScreenshotUtil;
import rx.subscriptions.CompositeSubscription;

import java.io.File;
import java.util.Map;
import com.lanlenix.utils.StringUtils;

@Keep
public class PictureShareToFriendActivity
        extends BaseActivity {
    public ImageView imageView;

    public LinearLayout wechatLayout; //微信

    public LinearLayout wechatCircleLayout; //微信朋友圈

    public LinearLayout qqLayout; // QQ

    public LinearLayout weiboLayout; //微博

    public LinearLayout forwardLayout;

    public LinearLayout saveLayout; //保存

    /**
     * Composed share image; only updatePreview assigns it, and it stays null until the card image
     * has been emitted.
     */
    public Bitmap bitmap;
    /**
     * Path from the "bitmap" extra; initData deletes the file once it has decoded it, so only the
     * string remains useful.
     */
    public String bitmapPath;

    /**
     * Holds the user-info, card-building and save subscriptions so that onDestroy can cancel them
     * together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Created in initData; the click listeners read the field at click time, not when they are
     * registered.
     */
    public UMShareListener shareListener;
    /**
     * Only launchWithPreview sets the extra that feeds this; it decides whether buildCardImage
     * shows the remaining-percentage tip.
     */
    public boolean isIntercept;
    public int surplus;//剩余阅读量 百分比，如30
    @Override
    public void initBundle(Bundle bundle) {

    }

    /**
     * Sets the enter animation that matches the exit animation played in finish(), and stretches
     * the window to full width and height.
     */
    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_picture_share_to_friend);
        overridePendingTransition(R.anim.dialog_in, 0);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void initListeners() {

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ShareHelper.isInstalled(getActivity(), SHARE_MEDIA.WEIXIN)) { //是否装有微信
                    ToastUtils.show("未安装微信");
                    return;
                }

                new ShareAction(PictureShareToFriendActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(new UMImage(PictureShareToFriendActivity.this, bitmap))
                        .setCallback(shareListener)
                        .share();
            }
        });

        // The moments share checks for the WEIXIN app, because the circle platform is reached
        // through that same app.
        wechatCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ShareHelper.isInstalled(getActivity(), SHARE_MEDIA.WEIXIN)) { //是否装有微信
                    ToastUtils.show("未安装微信");
                    return;
                }

                new ShareAction(PictureShareToFriendActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(new UMImage(PictureShareToFriendActivity.this, bitmap))
                        .setCallback(shareListener)
                        .share();
            }
        });

        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ShareHelper.isInstalled(getActivity(), SHARE_MEDIA.QQ)) { //是否装有QQ
                    ToastUtils.show("未安装QQ");
                    return;
                }

                new ShareAction(PictureShareToFriendActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(new UMImage(PictureShareToFriendActivity.this, bitmap))
                        .setCallback(shareListener)
                        .share();
            }
        });

        weiboLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ShareHelper.isInstalled(getActivity(), SHARE_MEDIA.SINA)) { //是否装有微博
                    ToastUtils.show("未安装微博");
                    return;
                }

                new ShareAction(PictureShareToFriendActivity.this).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(new UMImage(PictureShareToFriendActivity.this, bitmap))
                        .setCallback(shareListener)
                        .share();
            }
        });

        // The "more" entry goes straight to the MORE platform with no install check.
        findViewById(R.id.ll_more).setOnClickListener(v -> shareToMore(v));

        forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding needs a non-empty path; it hands the path to PictureShareActivity and
                // closes this screen. initData hides this button.
                if (!bitmapPath.equals("")) {
                    PictureShareActivity.launch(bitmapPath, PictureShareToFriendActivity.this, false);
                    finish();
                }
            }
        });

        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Results that are not granted are dropped by the filter, so a plain denial does
                // nothing; only an error in the permission stream shows the denied notice.
                PermissionUtils.requestStorage(currentActivity)
                        .filter(permissionResult -> permissionResult.granted)
                        .subscribe(permissionResult -> {
                            saveScreenshot(permissionResult);
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                PermissionUtils.showPermissionDenied(currentActivity, "存储");
                            }
                        });
            }
        });
    }

    @Override
    public void finish() {
        // Every close path, including the share callbacks, plays the dialog_out exit animation.
        super.finish();
        overridePendingTransition(0, R.anim.dialog_out);
    }

    @Override
    public void initData() {
        // Absent extras fall back to false or 0, which is what launch, launchNewsFast and
        // launchForPreview leave for the flags they don't set.
        bitmapPath = getIntent().getStringExtra("bitmap");
        isIntercept = getIntent().getBooleanExtra("isIntercept",false);
        boolean isNewsFast = getIntent().getBooleanExtra("isNewsFast",false);
        surplus = getIntent().getIntExtra("surplus",0);
        forwardLayout.setVisibility(View.GONE);
        findViewById(R.id.ll_group).setVisibility(View.VISIBLE);
        // "isyulan" is set only by launchForPreview; it hides the title bar while keeping its
        // space.
        if (getIntent().getBooleanExtra("isyulan", false)) {
            findViewById(R.id.title_bar).setVisibility(View.INVISIBLE);
        }
        // A missing or undecodable file closes the screen before any subscription or listener is
        // created.
        Bitmap bitmapTemp = BitmapFactory.decodeFile(bitmapPath);
        Log.i("----", "-----打开  内部 " + bitmapPath+"   tupian : "+bitmapTemp);
        if (bitmapTemp == null) {
            finish();
            return;
        }
        // The temporary file is removed once decoded; from here on the image lives only in memory.
        new File(bitmapPath).delete();
        // Both outcomes build the card image; on error the user data is null, so buildCardImage
        // leaves the business card out.
        Subscription subscription = BusinessUserInfoManager.INS()
                .getNotNullData()
                .subscribe(
                        dataBean -> onUserInfoLoaded(bitmapTemp, isNewsFast, dataBean),
                        throwable -> onUserInfoError(bitmapTemp, isNewsFast, throwable)
                );
        subscriptions.add(subscription);

        // Success and error both set result 0 and close the screen; cancel only shows a toast and
        // keeps the screen open for another try.
        shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Toast.makeText(PictureShareToFriendActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
                // The result matters to callers of launchForPreview, which start this screen with
                // startActivityForResult.
                setResult(0, new Intent());
                PictureShareToFriendActivity.this.finish();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                Toast.makeText(PictureShareToFriendActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                setResult(0, new Intent());
                PictureShareToFriendActivity.this.finish();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(PictureShareToFriendActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            }
        };


    }

    @Override
    public void initView() {
        // Binds the view fields that initListeners and initData dereference.
        imageView = findViewById(R.id.iv_image);
        wechatLayout = findViewById(R.id.ll_wechat);
        wechatCircleLayout = findViewById(R.id.ll_wechat_circle);
        qqLayout = findViewById(R.id.ll_qq);
        weiboLayout = findViewById(R.id.ll_weibo);
        forwardLayout = findViewById(R.id.ll_forward);
        saveLayout = findViewById(R.id.ll_save);
        new TitleBar(this).setSubtitle("分享给朋友")
                .showBackButton(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    /**
     * Renders a detached view: it measures with UNSPECIFIED so the view takes its natural size,
     * allocates an ARGB_8888 bitmap of exactly that size, lays the view out at the origin and
     * draws it. Bitmap.createBitmap throws if the measured width or height is 0. It emits one
     * value and never calls onCompleted.
     */
    public final void drawViewToBitmap(View view, Subscriber<? super Bitmap> emitter) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.invalidate();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        emitter.onNext(bitmap);
    }

    /**
     * Builds the share picture: the screenshot goes in the image view, the tip shows if the page
     * was intercepted, and the business card is filled only when allowed and when data exists.
     * Drawing happens either right away or after the avatar finishes loading.
     */
    private void buildCardImage(Bitmap screenshot, boolean isNewsFast, BusinessUserInfoResult.DataBean dataBean, Subscriber<? super Bitmap> emitter) {
        View view = getLayoutInflater().inflate(R.layout.activity_news_picture_share_2, null, false);
        TextView textView = view.findViewById(R.id.tv_tip);
        if(isIntercept){
            textView.setVisibility(View.VISIBLE);
            // With surplus 30 this reads "剩余30%请打开APP查看".
            textView.setText("剩余"+surplus+"%请打开APP查看");
        }else{
            textView.setVisibility(View.GONE);
        }
        ImageView imageView = view.findViewById(R.id.iv_img);
        ImageView imageViewBlock = view.findViewById(R.id.iv_block);
        imageView.setImageBitmap(screenshot);
        ViewGroup vgBusinessCard = view.findViewById(R.id.ll_business);
        // News-fast shares drop both the card and the block image, whatever the preference says.
        if (isNewsFast) {
            vgBusinessCard.setVisibility(View.GONE);
            imageViewBlock.setVisibility(View.GONE);
        }

        // The "share_with_card" preference defaults to true; if it is off or there is no user
        // data, the card is hidden and the picture is drawn immediately.
        if (!SpUtils.getBooleanOrDefault("share_with_card", true) || dataBean == null) {
            vgBusinessCard.setVisibility(View.GONE);
            drawViewToBitmap(view, emitter);
            return;
        }

        final BusinessCardHolder cardHolder = new BusinessCardHolder(vgBusinessCard);
        cardHolder.setName(dataBean.real_name);
        cardHolder.setTextTitle(dataBean.cellphone);
        cardHolder.setSubTitle(dataBean.company_name);
        cardHolder.setTextDetail(dataBean.address);
        cardHolder.setCompany(dataBean.position);
        cardHolder.setTextStatus(dataBean.getIndustryStr());
        // vip_status 2 shows the action badge, and is_auth 1 shows the bottom section; any other
        // value hides them.
        cardHolder.setActionVisibility(dataBean.vip_status == 2 ? View.VISIBLE : View.GONE);
        cardHolder.setBottomVisibility(dataBean.is_auth == 1 ? View.VISIBLE : View.GONE);


        // With an avatar URL the draw is deferred to CardImageTarget's callbacks, so the emitted
        // picture includes the avatar; with none, it draws at once.
        if (StringUtils.isNotEmpty(dataBean.avatar)) {
            Glide.with(getActivity())
                    .load(dataBean.avatar)
                    .into(new CardImageTarget(this, cardHolder, view, emitter));
        } else {
            drawViewToBitmap(view, emitter);
        }
    }

    /**
     * Observable.create runs buildCardImage on subscription, and each emitted bitmap goes to
     * updatePreview; the subscription is kept so onDestroy can cancel it.
     */
    public void shareCard(Bitmap screenshot, BusinessUserInfoResult.DataBean dataBean, boolean isNewsFast) {
        Subscription subscription = Observable
                .<Bitmap>create(emitter -> buildCardImage(screenshot, isNewsFast, dataBean, emitter))
                .subscribe(RxSchedulers.subscriber(this::updatePreview));
        subscriptions.add(subscription);
    }

    /**
     * A null emission is ignored, keeping any earlier image.
     */
    private void updatePreview(Bitmap bitmap1) {
        if (bitmap1 != null) {
            bitmap = bitmap1;
            imageView.setImageBitmap(bitmap1);
        }
    }

    private void onUserInfoLoaded(Bitmap screenshot, boolean isNewsFast, BusinessUserInfoResult.DataBean dataBean) {
        shareCard(screenshot, dataBean, isNewsFast);
    }

    private void onUserInfoError(Bitmap screenshot, boolean isNewsFast, Throwable throwable) {
        shareCard(screenshot, null, isNewsFast);
    }

    private void shareToMore(View view) {
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.MORE)
                .withMedia(new UMImage(this, bitmap))
                .setCallback(shareListener)
                .share();
    }

    /**
     * Captures the calling activity into nWebViewBitmap and opens the share screen without the
     * news-fast flag.
     */
    public static void launch(String nWebViewBitmap, Activity fromActivity) {
       launchNewsFast(nWebViewBitmap, fromActivity, true, false);
    }

    /**
     * Captures the given view and the WebView using a background from the "theme" preference (0
     * gives white, anything else transparent white). If the WebView capture returns no map, it
     * falls back to a plain activity capture. Otherwise it passes the intercept flag and surplus
     * from the map.
     */
    public static void launchWithPreview(String nWebViewBitmap, Activity fromActivity, WebView webView, View view, boolean needSrceenShot) {
        Bitmap bmp = ScreenshotUtil.captureView(view, (SpUtils.getIntOrDefault("theme", 0) == 0) ? fromActivity.getResources().getColor(R.color.white) : fromActivity.getResources().getColor(R.color.transparent_white));
        Map<String, Object> stringObjectMap = ScreenshotUtil.captureWebView(bmp,webView , (SpUtils.getIntOrDefault("theme", 0) == 0) ? fromActivity.getResources().getColor(R.color.white) : fromActivity.getResources().getColor(R.color.transparent_white));
        if (stringObjectMap == null) {
       launchNewsFast(nWebViewBitmap, fromActivity, true, false);
        }else{
            Bitmap bmpWebview = (Bitmap) stringObjectMap.get("bmp");
            // If either capture is missing, it only shows a toast and does not open the screen.
            if (bmp == null || bmpWebview == null) {
                ToastUtils.show("获取截图失败");
                return;
            }
            Intent intent = new Intent(fromActivity, PictureShareToFriendActivity.class);
            // With needSrceenShot the two captures are joined and saved under nWebViewBitmap;
            // otherwise nWebViewBitmap is passed on as an existing file path.
            intent.putExtra("bitmap", needSrceenShot ? ScreenshotUtil.concatAndSave(bmp, bmpWebview, nWebViewBitmap) : nWebViewBitmap);
            intent.putExtra("isIntercept",(boolean)stringObjectMap.get("isIntercept"));
            intent.putExtra("surplus",(int)stringObjectMap.get("surplus"));
            fromActivity.startActivity(intent);
        }

    }

    /**
     * When needSrceenShot is true it captures fromActivity into nWebViewBitmap; when false it
     * treats that argument as an already saved file.
     */
    public static void launchNewsFast(String nWebViewBitmap, Activity fromActivity, boolean needSrceenShot, boolean isNewsFast) {
        Intent intent = new Intent(fromActivity, PictureShareToFriendActivity.class);
        intent.putExtra("bitmap", needSrceenShot ? ScreenshotUtil.captureActivity(fromActivity, nWebViewBitmap) : nWebViewBitmap);
        intent.putExtra("isNewsFast", isNewsFast);
        fromActivity.startActivity(intent);
    }

    /**
     * Passes the path unchanged and waits for a result with request code 0, which the share
     * listener sets before closing.
     */
    public static void launchForPreview(String nWebViewBitmap, Activity fromActivity, boolean need) {
        Intent intent = new Intent(fromActivity, PictureShareToFriendActivity.class);
        intent.putExtra("bitmap", nWebViewBitmap);
        intent.putExtra("isyulan", need);
        fromActivity.startActivityForResult(intent, 0);
    }

    /**
     * Writes the current bitmap to a file named "SMM" plus the current milliseconds plus ".png" on
     * the io scheduler, maps it to its absolute path and reports the result on the main thread.
     */
    private void saveScreenshot(PermissionResult permissionResult) {
        Subscription subscription = Observable.create(new BitmapSaver("SMM" + System.currentTimeMillis() + ".png", bitmap))
                .subscribeOn(RxSchedulers.io())
                .map(File::getAbsolutePath)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::showSavedToast, this::showSaveError);
        subscriptions.add(subscription);
    }

    private void showSavedToast(String path) {
        Toast.makeText(PictureShareToFriendActivity.this, "图片已保存至" + path, Toast.LENGTH_LONG).show();
    }

    private void showSaveError(Throwable error) {
        // The stack trace goes to the log, and the user sees only a generic failure toast.
        error.printStackTrace();
        Toast.makeText(PictureShareToFriendActivity.this, "图片保存失败", Toast.LENGTH_LONG).show();
    }
}
