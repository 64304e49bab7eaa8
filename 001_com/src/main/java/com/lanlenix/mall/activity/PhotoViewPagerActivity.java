/*
 * Shows a swipeable full-screen gallery of images. It runs in plain mode with a list of URL
 * strings, or in chat mode with photo messages, where share, save and forward requests go out over
 * RxBus and a watermark background is drawn. initListeners and initData both use the views that
 * initView looks up, so initView must run before them. The pager, the "n/total" counter and the
 * options dialog all read the shared photoUrls, position and currentUrl fields, which the page
 * listener keeps current.
 */
package com.lanlenix.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import uk.co.senab.photoview.PhotoView;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.R;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.BitmapUtils;
import com.lanlenix.utils.BitmapUtils2;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.view.dialog.SaveOptionDialog;
import com.lanlenix.mall.activity.shops.HackyViewPager;

import rx.subscriptions.CompositeSubscription;

import app.ui.binding.ThreeTextBinding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import permission.PermissionResult;

import com.lanlenix.utils.RxBus;

import com.bumptech.glide.request.transition.Transition;

public class PhotoViewPagerActivity extends BaseActivity {
    /**
     * SaveBitmapTarget adds each save subscription here, and onDestroy unsubscribes them all, so a
     * save that finishes after the activity is gone shows no toast.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public TextView countText;
    public ViewPager viewPager;
    /**
     * The adapter and the counter read this list. In chat mode it is filled from photoMsgs in
     * order, so index i of both lists is the same photo.
     */
    public List<String> photoUrls = new ArrayList<>();
    public ImageView moreButton;
    public ImageView saveButton;
    public ImageView shareButton;
    public ImageView forwardButton;

    /**
     * Index of the page on screen. It starts at the "position" extra, onPageSelected updates it,
     * and the share, save and forward handlers use it to index photoMsgs.
     */
    public int position;
    /**
     * URL of the page on screen, passed to the options dialog when the more button is tapped.
     */
    public String currentUrl;
    public String name;
    public ThreeTextBinding binding;
    /**
     * Tiled watermark background, built only in chat mode and null otherwise.
     */
    public BitmapDrawable backgroundDrawable;

    /**
     * Values for PhotoMsgBus.type; this activity itself posts only TYPE_SAVE, TYPE_SHARE and
     * TYPE_FORWARD.
     */
    public static int TYPE_SAVE = 0;
    public static int TYPE_SHARE = 1;
    public static int TYPE_FORWARD = 2;
    public static int TYPE_LOCATE = 3;
    public static int TYPE_DELETE = 4;
    public List<PhotoMsgBus> photoMsgs;
    public boolean showChat;
    public boolean isLocal;

    /**
     * Serializable so a list of them can travel as the "photos" extra; the same type is also the
     * RxBus event. msgId names the chat message an action refers to.
     */
    public static class PhotoMsgBus implements Serializable {
        public int type;
        public int position;
        public String msgId;
        public String url;
        public String isReference;

        public PhotoMsgBus(int type, int position, String msgId, String url) {
            this.type = type;
            this.position = position;
            this.msgId = msgId;
            this.url = url;
        }

        public PhotoMsgBus(int type, int position, String msgId, String url, String isReference) {
            this.type = type;
            this.position = position;
            this.msgId = msgId;
            this.url = url;
            this.isReference = isReference;
        }
    }

    /**
     * Plain mode: no showChat extra is set, so initData reads false and treats "photos" as a list
     * of strings.
     */
    public static void launchPhotos(Context context, List<String> urls, String name, int position) {
        Intent intent = new Intent(context, PhotoViewPagerActivity.class);
        intent.putExtra("photos", (Serializable) urls);
        intent.putExtra("position", position);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * Chat mode when showChat is true: "photos" then holds PhotoMsgBus items and initData takes
     * each url from them. isLocal true hides the share button.
     */
    public static void launchPhotoMsgs(Context context, List<PhotoMsgBus> photoMsgs, String name, int position, boolean showChat, boolean isLocal) {
        Intent intent = new Intent(context, PhotoViewPagerActivity.class);
        intent.putExtra("photos", (Serializable) photoMsgs);
        intent.putExtra("position", position);
        intent.putExtra("name", name);
        intent.putExtra("showChat", showChat);
        intent.putExtra("isLocal", isLocal);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle parms) {
    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_photo_view_pager);
    }

    @Override
    public void initListeners() {

        findViewById(R.id.top_bar_back).setOnClickListener(this::onBackClick);
        moreButton.setOnClickListener(this::onMoreClick);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PhotoViewPagerActivity.this.position = position;
                countText.setText((position + 1) + "/" + photoUrls.size());
                currentUrl = photoUrls.get(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        forwardButton.setOnClickListener(this::onForwardClick);
        saveButton.setOnClickListener(this::onSaveClick);
        shareButton.setOnClickListener(this::onShareClick);
    }

    private void onShareClick(View view) {
        // Posts the current message id with an empty url for subscribers to act on, and the viewer
        // stays open.
        RxBus.getDefault().post(new PhotoMsgBus(TYPE_SHARE, position, photoMsgs.get(position).msgId, ""));
    }

    private void onSaveClick(View view) {
        RxBus.getDefault().post(new PhotoMsgBus(TYPE_SAVE, position, photoMsgs.get(position).msgId, ""));
    }

    /**
     * Unlike share and save, forward also closes the viewer after posting.
     */
    private void onForwardClick(View view) {
        RxBus.getDefault().post(new PhotoMsgBus(TYPE_FORWARD, position, photoMsgs.get(position).msgId, ""));
        finish();
    }

    @Override
    public void initData() {
        // Both flags default to false, which selects plain mode for screens opened with
        // launchPhotos.
        showChat = getIntent().getBooleanExtra("showChat", false);
        isLocal = getIntent().getBooleanExtra("isLocal", false);
        if (showChat) {
            photoMsgs = (List<PhotoMsgBus>) getIntent().getSerializableExtra("photos");
            if (isLocal) {
                shareButton.setVisibility(View.GONE);
            } else {
                shareButton.setVisibility(View.VISIBLE);
            }
            saveButton.setVisibility(View.VISIBLE);
            forwardButton.setVisibility(View.VISIBLE);
            String name = "";
            if (!UserInfoManager.INS().get().data.user.cellphone.equals(""))
                name = UserInfoManager.INS().get().data.user.cellphone;
            else if (!UserInfoManager.INS().get().data.user.email.equals(""))
                name = UserInfoManager.INS().get().data.user.email;
            if (!name.equals("")) {
                name = name + "\n" + UserInfoManager.INS().get().data.user.user_id;
            } else {
                name = name + UserInfoManager.INS().get().data.user.user_id;
            }
            // The layout is inflated without being attached and the name is written into all three
            // fields.
            binding = ThreeTextBinding.inflate(getLayoutInflater());
            binding.abcText.setText(name);
            binding.defText.setText(name);
            binding.ghiText.setText(name);
            // captureView renders that layout into a bitmap. The drawable then clamps it across
            // the width and repeats it down the screen behind the photos.
            Bitmap map = BitmapUtils.captureView(binding.getRoot(),this);
            backgroundDrawable  =new BitmapDrawable(getResources(), map);
            backgroundDrawable.setTileModeXY(Shader.TileMode.CLAMP,Shader.TileMode.REPEAT);//设置平铺方式
            backgroundDrawable.setDither(true);
            findViewById(R.id.bg).setBackgroundDrawable(backgroundDrawable);
            // URLs are copied in message order so photoUrls and photoMsgs share indexes.
            for (int i = 0; i < photoMsgs.size(); ++i) {
                photoUrls.add(photoMsgs.get(i).url);
            }
        } else {
            photoUrls = (List<String>) getIntent().getSerializableExtra("photos");
        }
        // The adapter is set only after photoUrls is final, because getCount and instantiateItem
        // read it.
        viewPager.setAdapter(new PhotoPagerAdapter());
        countText.setText((position + 1) + "/" + photoUrls.size());
        // The guard keeps an empty list or an out-of-range start position from throwing;
        // currentUrl then stays unset.
        if (photoUrls.size() > 0 && position < photoUrls.size()) {
            currentUrl = photoUrls.get(position);
        }
        viewPager.setCurrentItem(position);
    }

    @Override
    public void initView() {
        name = getIntent().getStringExtra("name");
        moreButton = findViewById(R.id.top_bar_more);
        saveButton = findViewById(R.id.iv_save);
        forwardButton = findViewById(R.id.iv_forward);
        shareButton = findViewById(R.id.iv_share);
        position = getIntent().getIntExtra("position", 0);
        // The views looked up here are used by initListeners and initData.
        viewPager = (HackyViewPager) findViewById(R.id.vp_list);
        countText = findViewById(com.beizi.fusion.R.id.tv_count);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onMoreClick(View view) {
        showOptionsDialog(currentUrl);
    }

    /**
     * filePath is captured when the dialog opens, so the chosen option acts on that image even if
     * the page changes meanwhile.
     */
    public void showOptionsDialog(String filePath) {
        SaveOptionDialog dialog = new SaveOptionDialog(currentActivity);
        dialog.show();

        dialog.setOnSaveListener(option -> {
            onOptionSelected(filePath, option);
        });
    }

    /**
     * Only the "保存到手机" option acts. isGranted filters the permission result, so a denial drops
     * silently and nothing is saved, while an error in the permission stream goes to
     * SaveErrorCallback.
     */
    private void onOptionSelected(String filePath, String option) {
        if (option.equals("保存到手机")) {
            PermissionUtils.requestStorage(currentActivity).filter(PhotoViewPagerActivity::isGranted)
                    .subscribe(permission -> loadForSave(filePath, permission), new SaveErrorCallback(this));
        }
    }

    public static Boolean isGranted(PermissionResult result) {
        return result.granted;
    }

    /**
     * Glide loads the full bitmap and hands it to SaveBitmapTarget, which writes it to storage and
     * reports the result.
     */
    private void loadForSave(String imageUrl, PermissionResult permission) {
        Glide.with(this).asBitmap()
                .load(imageUrl)
                .into(new SaveBitmapTarget(this, imageUrl));
    }

    /**
     * Builds one PhotoView per page on demand. The view is itself the page key, which
     * isViewFromObject compares by identity and destroyItem removes.
     */
    public class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            photoView.setBackgroundColor(Color.BLACK);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Puts the watermark behind the page; in plain mode the drawable is null.
            container.setBackgroundDrawable(backgroundDrawable);
            photoView.setOnPhotoTapListener((view, x, y) -> onPhotoTap((ImageView) view, x, y));
            // The bitmap loads asynchronously. The placeholder shows until it arrives, then the
            // removeAlpha result replaces it.
            Glide.with(currentActivity).asBitmap()
                    .load(photoUrls.get(position))
                    .placeholder(R.drawable.icon_place)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            photoView.setImageBitmap(BitmapUtils2.removeAlpha(resource));
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            // When Glide clears the request, the view falls back to the
                            // placeholder it is given.
                            photoView.setImageDrawable(placeholder);
                        }
                    });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Tapping a photo closes the viewer.
         */
        private void onPhotoTap(ImageView view, float x, float y) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }
}
