/*
 * Opens the picture editor on a saved or freshly captured image, then passes the saved result to
 * the share-to-friend screen. When capturing, launch replaces the given name with the one the
 * capture returns and sends it along with the share picture directory. onCreate and finish pair
 * the slide-in and slide-out animations.
 */
package com.lanlenix.quotation.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.imageedit.pictureUtil.PictureProcessingAcivity;
import com.lanlenix.R;
import com.lanlenix.utils.AppDirUtils;
import com.lanlenix.utils.AnalyticsTracker;
import app.screenshot.ScreenshotUtil;

public class PictureShareActivity extends PictureProcessingAcivity {

    private void initShare() {

    }

    public static void launch(String bitmapFileName, Activity activity, boolean isScreenCapture) {
        Intent intent = new Intent(activity, PictureShareActivity.class);
        if (isScreenCapture)
            bitmapFileName = ScreenshotUtil.captureActivity(activity, bitmapFileName);
        intent.putExtra("bitmap", bitmapFileName);
        intent.putExtra("parentUri", AppDirUtils.getSharePictureDir().getPath());
        activity.startActivity(intent);
    }

    @Override
    public void finish(){
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onPictureSaved(String pictureUri) {
        PictureShareToFriendActivity.launchForPreview(pictureUri, PictureShareActivity.this, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result that carries data closes this screen; a cancel without data
        // leaves it open.
        if (data != null && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, 0);
        AnalyticsTracker.getInstance().onEvent("分享","态度截屏", "态度截屏");
        initShare();
    }
}
