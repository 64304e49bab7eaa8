/*
 * Shows one zoomable image full screen under a title bar, taking the URL from the url query
 * parameter of a VIEW URI or from the url extra. initData sets the title, loads the image with
 * Glide and chooses the title bar's right action from the isPublishPhoto extra. When that extra is
 * 1, the button returns a delete flag to the caller through setResult. Otherwise a more button and
 * a long press both offer to save the image. Saving runs a permission request, a bitmap load and
 * QrSaveTask, then shows a toast, and onDestroy cancels any save still pending.
 */
package com.lanlenix.mall.activity.shops;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.task.QrSaveTask;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.dialog.ActionSheetDialog;
import com.lanlenix.view.other.TitleBar;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class SinglePhotoActivity extends BaseActivity {

    private TitleBar titleBar;
    private PhotoView photoView;
    private String url;
    CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Taken from the isPublishPhoto extra: 1 selects the delete mode, and any other value,
     * including the default 0, selects the save mode.
     */
    private int publishFlag;
    /**
     * start sets only title and url, so screens opened through it always get the save options.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, SinglePhotoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void initPreferences() {
        setContentView(R.layout.activity_single_photo);
    }

    @Override
    protected void initView() {
        photoView = findViewById(R.id.photo);
        titleBar = new TitleBar(this);
        titleBar.setShowBack(true);
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        publishFlag = getIntent().getIntExtra("isPublishPhoto",0);
        // For a VIEW intent the URL comes from the URI query; a VIEW intent without data leaves
        // url null, and no image loads.
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            Uri data = getIntent().getData();
            if (data != null) {
                url = data.getQueryParameter("url");
            }
        } else {
            url = getIntent().getStringExtra("url");
        }
        if (StringUtils.isNotEmpty(title)) {
            titleBar.setTitle(title);
        } else {
            // Without a title extra, the app name is shown instead.
            titleBar.setTitle(getResources().getString(R.string.app_name));
        }
        // The image, tap-to-close and long-press save are wired only when a URL is present.
        if (!StringUtils.isEmpty(url)) {
            Glide.with(this)
                    .load(url)
                    .into(photoView);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            // Long-press saving is offered only outside the delete mode.
            if(publishFlag!=1){
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showSaveDialog(url);
                    return true;
                }
            });
            }

        }
        if(publishFlag==1){
        titleBar.setRightText("删除").setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller receives RESULT_OK with the extra delete set to 1 and decides what to
                // remove.
                Intent i = new Intent();
                i.putExtra("delete",1);
                setResult(RESULT_OK,i);
                finish();
            }
        });
        }else{
            // Outside the delete mode, the right button opens the same save sheet as a long press.
            titleBar.setRightImage(R.mipmap.sellquotation_more).setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSaveDialog(url);

                }
            });
        }
    }
    public void showSaveDialog(final String photo) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context);
        actionSheetDialog.show();
        ActionSheetDialog.OnItemSelectedListener listener = item -> {
            // Only the "保存到手机" item starts a save; any other item does nothing.
            if (item.equals("保存到手机")) {
                final RxPermissions rxPermissions = new RxPermissions(this);
                // The filter drops a denied result, so nothing further runs unless
                // WRITE_EXTERNAL_STORAGE is granted.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .filter(aBoolean -> aBoolean)
                        .subscribe(aBoolean -> {
                            Glide.with(this).asBitmap().load(photo).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                    // QrSaveTask turns the loaded bitmap into a saved file on the
                                    // schedulers from RxSchedulers; the file's absolute path goes
                                    // to showSavedMessage, and any error goes to showSaveError.
                                    Subscription subscription = Observable.create(new QrSaveTask(resource, photo))
                                            .compose(RxSchedulers.applySchedulers())
                                            .map(file -> getPath(file))
                                            .subscribe(path -> showSavedMessage(path), e -> showSaveError(e));

                                    // Registered so onDestroy can cancel a save that is still
                                    // running.
                                    subscriptions.add(subscription);
                                }
                            });
                        });
            }
        };
        actionSheetDialog.setOnItemSelectedListener(listener);
    }

    private static String getPath(File qrPhotoFile) {
        return qrPhotoFile.getAbsolutePath();
    }

    private void showSavedMessage(String path) {
        Toast.makeText(this, "图片已保存至" + path, Toast.LENGTH_LONG).show();
    }

    private void showSaveError(Throwable e) {
        e.printStackTrace();
        Toast.makeText(this, "图片保存失败", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initBundle(Bundle bundle) {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing cancels a pending save, so its toast callbacks no longer fire after the
        // activity is destroyed.
        subscriptions.unsubscribe();
    }

}
