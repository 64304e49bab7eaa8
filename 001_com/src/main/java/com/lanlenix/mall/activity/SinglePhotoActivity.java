/*
 * Shows one image full screen, taken from the "url" extra or, for an ACTION_VIEW intent, from the
 * url query parameter of the data URI. The title bar shows the given title or the app name, and
 * tapping the photo closes the screen. In publish mode (isPublishPhoto equal to 1) the only action
 * is a delete button that returns the photo's index to the caller. Otherwise a more button and a
 * long press open the save dialog, which SaveOptionListener handles.
 */
package com.lanlenix.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import uk.co.senab.photoview.PhotoView;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.R;
import com.lanlenix.utils.BitmapUtils2;
import com.lanlenix.view.dialog.SaveOptionDialog;
import com.lanlenix.view.other.TitleBar;

import rx.subscriptions.CompositeSubscription;

import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

import com.bumptech.glide.request.transition.Transition;
import com.lanlenix.utils.StringUtils;

public class SinglePhotoActivity extends BaseActivity {
    /**
     * Holds the save subscriptions added by SinglePhotoSaveTarget; onDestroy unsubscribes them.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public PhotoView photoView;
    public TitleBar titleBar;
    public String url;
    public int publishMode;

    /**
     * Sets no "isPublishPhoto" extra, so screens opened this way run with publishMode 0 and offer
     * saving.
     */
    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, SinglePhotoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle parms) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_photo_single);
    }

    @Override
    public void initListeners() {
    }

    public void showOptionsDialog(String filePath) {
        SaveOptionDialog dialog = new SaveOptionDialog(currentActivity);
        dialog.show();
        dialog.setOnSaveListener(new SaveOptionListener(this, filePath));
    }

    @Override
    public void initData() {
        String name = getIntent().getStringExtra("title");
        // 1 selects delete mode; any other value, including the default 0, selects save mode.
        publishMode = getIntent().getIntExtra("isPublishPhoto", 0);

        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            // A VIEW intent without data, or whose URI lacks the parameter, leaves url null, and
            // then nothing is loaded below.
            if (uri != null) {
                url = uri.getQueryParameter("url");
            }
        } else {
            url = getIntent().getStringExtra("url");
        }

        if (StringUtils.isNotEmpty(name)) {
            titleBar.setSubtitle(name);
        } else {
            titleBar.setSubtitle(getResources().getString(R.string.app_name));
        }

        // The load, tap and long-press handlers are set only for a non-empty url; the title bar
        // action below is set either way.
        if (!StringUtils.isEmpty(url)) {
            photoView.setBackgroundColor(Color.BLACK);
            Glide.with(this)
                    .asBitmap()
                    .load(url)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            photoView.setBackgroundColor(Color.BLACK);
                            // Alpha is removed only when the bitmap has it; otherwise the loaded
                            // bitmap is shown as is.
                            photoView.setImageBitmap(BitmapUtils2.hasAlpha(resource) ? BitmapUtils2.removeAlpha(resource) : resource);

                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            photoView.setImageDrawable(placeholder);
                        }
                    });
            photoView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            // Long-press saving stays off in publish mode, where the title bar offers delete
            // instead.
            if (publishMode != 1) {
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showOptionsDialog(url);
                        return true;
                    }
                });
            }
        }

        if (publishMode == 1) {
            titleBar.showRightText("删除").setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Result for the caller: delete is 1, and index echoes the "index" extra, or
                    // -1 when it was not given.
                    Intent intent = new Intent();
                    intent.putExtra("delete", 1);
                    intent.putExtra("index", getIntent().getIntExtra("index", -1));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            titleBar.showRightIcon(R.drawable.info_button_icon_more).setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptionsDialog(url);
                }
            });

        }

    }

    @Override
    public void initView() {
        // photoView and titleBar are created here and used by initData, so this must run first.
        photoView = findViewById(R.id.photo_view);
        titleBar = new TitleBar(this);
        titleBar.showBackButton(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }
}
