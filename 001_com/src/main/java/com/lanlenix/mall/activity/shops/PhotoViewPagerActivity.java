/*
 * Shows a swipeable gallery of photo URLs passed as a serializable list, opening at a given index
 * with an "n/total" counter. initView builds the pager and counter, and initListeners keeps the
 * counter and currentPhoto in step with the selected page. The download button opens an action
 * sheet. Once storage permission is granted, it loads the current photo as a bitmap with Glide and
 * saves it through QrSaveTask on the schedulers from RxSchedulers. Save subscriptions collect in
 * one CompositeSubscription that onDestroy unsubscribes, and tapping a photo closes the screen.
 */
package com.lanlenix.mall.activity.shops;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.task.QrSaveTask;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.view.dialog.ActionSheetDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.Serializable;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewPagerActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<String> photos;
    /**
     * Starting page index from the intent, 0 by default.
     */
    private int position;
    private TextView countText;
    private RelativeLayout downloadLayout;
    /**
     * URL of the page now shown; this is what the download button saves.
     */
    private String currentPhoto;
    /**
     * Holds every save subscription so onDestroy can cancel them together.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    public static void start(Context context, List<String> picList, String name, int position) {
        Intent intent = new Intent(context, PhotoViewPagerActivity.class);
        // The list is cast to Serializable, so callers must pass a serializable List
        // implementation such as ArrayList or the cast throws.
        intent.putExtra("photos", (Serializable) picList);
        intent.putExtra("position", position);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    private String name;

    @Override
    protected void initPreferences() {
        setContentView(R.layout.activity_view_pager);
    }

    @Override
    protected void initView() {
        photos = (List<String>) getIntent().getSerializableExtra("photos");
        name = getIntent().getStringExtra("name");
        downloadLayout = (RelativeLayout) findViewById(R.id.rl_download);
        position = getIntent().getIntExtra("position", 0);
        // The layout's view_pager view must be a HackyViewPager for this cast to succeed.
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        countText = (TextView) findViewById(R.id.tv_count);
        viewPager.setAdapter(new PhotoPagerAdapter());
        // The counter is 1-based: position 2 among 5 photos shows "3/5".
        countText.setText(position + 1 + "/" + photos.size());
        // currentPhoto is set only for an index inside the list; otherwise it stays null until a
        // page is selected.
        if (photos.size() > 0 && position < photos.size()) {
            currentPhoto = photos.get(position);
        }
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void initData() {
    }

    public void showSaveDialog(final String photo) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context);
        actionSheetDialog.show();
        // Only the "保存到手机" item starts a save; any other item does nothing.
        ActionSheetDialog.OnItemSelectedListener listener = item -> {
            if (item.equals("保存到手机")) {
                final RxPermissions rxPermissions = new RxPermissions(this);
                // The filter drops a denied result, so nothing further runs unless
                // WRITE_EXTERNAL_STORAGE is granted.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .filter(aBoolean -> aBoolean)
                        .subscribe(aBoolean -> {
                            Glide.with(this).asBitmap().load(photo).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                    // QrSaveTask turns the loaded bitmap into a saved file, and
                                    // its absolute path is shown in a toast; any error prints its
                                    // stack trace and shows a failure toast.
                                    Subscription subscription = Observable.create(new QrSaveTask(resource, photo))
                                            .compose(RxSchedulers.applySchedulers())
                                            .map(file -> file.getAbsolutePath())
                                            .subscribe(path -> {
                                                Toast.makeText(PhotoViewPagerActivity.this, "图片已保存至" + path, Toast.LENGTH_LONG).show();
                                            }, throwable -> {
                                                throwable.printStackTrace();
                                                Toast.makeText(PhotoViewPagerActivity.this, "图片保存失败", Toast.LENGTH_LONG).show();
                                            });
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

    @Override
    protected void initListeners() {
        downloadLayout.setOnClickListener(view -> onDownloadClick(view));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                countText.setText(position + 1 + "/" + photos.size());
                // Keeps the download target in step with the visible page.
                currentPhoto = photos.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private void onDownloadClick(View view){
        showSaveDialog(currentPhoto);
    }
    @Override
    protected void initBundle(Bundle bundle) {

    }

    class PhotoPagerAdapter extends PagerAdapter {


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPhotoView(container, position);

        }

        @Override
        public int getCount() {
            // The page count follows the photos list size.
            return photos.size();
        }

        public View createPhotoView(ViewGroup container, int position) {
            PhotoView imageView = new PhotoView(container.getContext());
            // Shows the default company image until the URL has loaded.
            Glide.with(context)
                    .load(photos.get(position))
                    .placeholder(R.mipmap.company_looks_default)
                    .into(imageView);
            // Each photo fills its page.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A tap on the photo closes the gallery.
                    finish();
                }

                @Override
                public void onOutsidePhotoTap() {

                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, which is also the key object it
            // returned.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == object;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing cancels pending saves, so their callbacks no longer fire after the
        // activity is destroyed.
        subscriptions.unsubscribe();

    }

}
