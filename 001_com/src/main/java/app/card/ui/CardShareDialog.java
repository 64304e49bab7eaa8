/*
 * A bottom-anchored share sheet for one card with three actions: share a mini-program link to
 * WeChat, share a generated poster to WeChat Moments, or save that poster as a PNG. Both poster
 * actions first fetch user info on the io scheduler, then build the bitmap with
 * BlockFragment.businessPosterObservable, then share or write it. Saving also asks for storage
 * permission first. The Rx subscriptions for these poster and save chains go into subscriptions,
 * and the dialog dismisses once a share is started or a save succeeds or fails.
 */
package app.card.ui;

import com.lanlenix.R;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.api.ClubApi;
import app.media.BitmapSaver;
import permission.PermissionResult;
import com.lanlenix.utils.RxSchedulers;
import rx.subscriptions.CompositeSubscription;

import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.utils.BlockFragment;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ShareHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.io.File;

import rx.Observable;
import rx.Subscription;

public class CardShareDialog extends Dialog {
    public Activity activity;
    public String imagePath;
    public int cardId;
    /**
     * Holds the subscriptions started by the poster and save chains.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();


    /**
     * The layout is set here, and the window is made full width, wrap-content high and pinned to
     * the bottom of the screen.
     */
    public CardShareDialog(Activity activity, String imagePath, int cardId) {
        super(activity, R.style.InfoDetailBuyDialog);
        setContentView(R.layout.dialog_card_share);
        final Window window = getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        this.activity = activity;
        this.imagePath = imagePath;
        this.cardId = cardId;
    }

    /**
     * Static accessor used by SaveErrorHandler, which holds only the dialog.
     */
    public static Activity getActivity(CardShareDialog dialog) {
        return dialog.activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.ll_share_wx).setOnClickListener(
                this::shareMiniProgram
        );
        findViewById(R.id.ll_share_wxp).setOnClickListener(
                this::onCircleShareClicked
        );

        findViewById(R.id.ll_share_save).setOnClickListener(
                this::onSaveClicked
        );

    }

    private void onCircleShareClicked(View v) {
        // User info is fetched on the io scheduler, and shareCardToCircle then builds the poster
        // from it.
        Subscription subscription = BusinessUserInfoManager.INS()
                .getNotNullData()
                .subscribeOn(RxSchedulers.io())
                .subscribe(RxSchedulers.subscriber(this::shareCardToCircle));
        subscriptions.add(subscription);
    }

    private void shareCardToCircle(BusinessUserInfoResult.DataBean data) {
        Subscription subscription = BlockFragment.businessPosterObservable(activity, data)
                .subscribe(RxSchedulers.subscriber(this::shareBitmapToCircle));
        subscriptions.add(subscription);
    }

    /**
     * The dialog dismisses right after the share is started and does not wait for the share
     * callback.
     */
    private void shareBitmapToCircle(Bitmap bitmap) {
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(new UMImage(activity, bitmap)).setCallback(ShareHelper.createShareListener(activity)).share();
        this.dismiss();
    }

    private void onSaveClicked(View v) {
        // The cast assumes the dialog's activity is a FragmentActivity. Results with granted false
        // are filtered out, so a refusal does nothing here, and only an error reaches
        // SaveErrorHandler.
        PermissionUtils.requestStorage((FragmentActivity) activity)
                .filter(CardShareDialog::isPermissionGranted)
                .subscribe(this::saveCardAfterPermission, new SaveErrorHandler(this));
    }

    /**
     * Returns a boxed Boolean because the Rx filter takes a function returning Boolean.
     */
    public static Boolean isPermissionGranted(PermissionResult permissionResult) {
        return permissionResult.granted;
    }

    /**
     * Runs only for granted results; it repeats the same user-info fetch as the Moments share and
     * then builds the poster.
     */
    private void saveCardAfterPermission(PermissionResult permissionResult) {
        Subscription subscription = BusinessUserInfoManager.INS()
                .getNotNullData()
                .subscribeOn(RxSchedulers.io())
                .subscribe(RxSchedulers.subscriber(this::saveCardAsImage));
        subscriptions.add(subscription);
    }

    private void saveCardAsImage(BusinessUserInfoResult.DataBean data) {
        Subscription subscription = BlockFragment.businessPosterObservable(activity, data)
                .subscribe(RxSchedulers.subscriber(this::saveBitmapToFile));
        subscriptions.add(subscription);
    }

    private void saveBitmapToFile(Bitmap bitmap) {
        // A millisecond timestamp keeps the names of separate saves distinct.
        String fileName = "CARD" + System.currentTimeMillis() + ".png";
        // The write is subscribed on io, and observeOn moves both the success and failure
        // callbacks to the main thread, where their toasts are shown.
        Subscription subscription = Observable.create(new BitmapSaver(fileName, bitmap))
                .subscribeOn(RxSchedulers.io())
                .map(CardShareDialog::filePath)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::onImageSaved, this::onImageSaveFailed);
        subscriptions.add(subscription);
    }

    public static String filePath(File file) {
        return file.getAbsolutePath();
    }

    private void onImageSaved(String savePath) {
        Toast.makeText(activity, "图片已保存至" + savePath, Toast.LENGTH_LONG).show();
        this.dismiss();
    }

    private void onImageSaveFailed(Throwable throwable) {
        Toast.makeText(activity, "图片保存失败", Toast.LENGTH_LONG).show();
        this.dismiss();
    }

    private void shareMiniProgram(View v) {
        // The same path string goes into the share and is reported to
        // ClubApi.recordSubmitCardOrShare; id and share_user_id both carry cardId.
        final String path = "/pages/showCard/showCard?id=" + cardId + "&share_user_id=" + cardId + "&t=" + System.currentTimeMillis();

        UMMin umMin = new UMMin("https://www.cardshare.example/");
        umMin.setThumb(new UMImage(activity, imagePath));
        umMin.setTitle("您好，这是我的电子名片，望惠存");
        umMin.setPath(path);
        umMin.setUserName("YOUR_MINI_PROGRAM_ID");
        new ShareAction(activity).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(ShareHelper.createShareListener(activity)).share();
        // The record call is subscribed with RxSchedulers.emptySubscriber, and the dialog closes
        // without waiting for it or for the share.
        ClubApi.recordSubmitCardOrShare(path, "self_card").subscribe(RxSchedulers.emptySubscriber());
        this.dismiss();
    }
}
