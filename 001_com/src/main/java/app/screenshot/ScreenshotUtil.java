/*
 * Captures screen content as bitmaps and writes them as PNG files. captureWebView renders a
 * WebView's Picture into a bitmap of capped height and reports any cut through a map.
 * captureActivity and captureView read the view drawing cache. concatAndSave stacks two bitmaps
 * and passes them to saveBitmap, which writes one fixed file name under the given directory.
 * ScaledImageLoader is an RxJava OnSubscribe that loads a URL through Glide into an ImageView.
 */
package app.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Observable;

public class ScreenshotUtil {

    /**
     * Each subscription starts one Glide load. The only thing emitted is onNext(true), once the
     * bitmap is ready.
     */
    public static class ScaledImageLoader implements Observable.OnSubscribe<Boolean> {
        public Activity activity;
        public String url;
        public int maxWidth;
        public ImageView imageView;

        public ScaledImageLoader(Activity activity, String url, int maxWidth, ImageView imageView) {
            this.activity = activity;
            this.url = url;
            this.maxWidth = maxWidth;
            this.imageView = imageView;
        }

        @Override
        public void call(final Subscriber<? super Boolean> subscriber) {
            Glide.with(activity).asBitmap()
                    .load(url)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            int width = resource.getWidth();
                            int height = resource.getHeight();

                            if (width > maxWidth) {
                                // 按照比例 缩放
                                width = maxWidth;
                                // Keeps the aspect ratio, multiplying before dividing in integer
                                // math. Example: 1080x1920 with maxWidth 720 gives 720*1920/1080 =
                                // 1280.
                                int h = width * height / resource.getWidth();
                                height = h;
                                // The bitmap is not resized. Only the view's existing layout
                                // params shrink, and the view scales the image.
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                layoutParams.height = height;
                                layoutParams.width = width;
                            }

                            imageView.setImageBitmap(resource);
                            subscriber.onNext(true);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
        }
    }

    /**
     * 合并截屏图片
     */
    public static String concatAndSave(Bitmap top, Bitmap bottom, String path) {

        // The output takes top's width, so a wider bottom is cropped. Example: 720x1000 plus
        // 720x400 gives 720x1400.
        Bitmap combined = Bitmap.createBitmap(top.getWidth(), top.getHeight() + bottom.getHeight(), top.getConfig());
        Canvas canvas = new Canvas(combined);
        Matrix matrix = new Matrix();
        // The identity matrix draws top unchanged at the origin.
        canvas.drawBitmap(top, matrix, null);
        // bottom starts at y = top's height, directly below top.
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);

        return saveBitmap(combined, path);
    }

    /**
     * 保存图片
     */
    public static String saveBitmap(Bitmap bmp, String path) {
        // The name is fixed, so each save overwrites the previous cutpicture.png in that
        // directory.
        String filename = path + "/cutpicture.png";
        File file = new File(filename); // 将要保存图片的路径
        // The result of mkdirs is not checked. If the directory can't be made, opening the stream
        // throws and the method returns null.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        Log.e("savabitmap", "filename" + filename);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A null bitmap still leaves an empty file. When writing fails, null is returned
            // instead of the path.
            if (bmp != null) {
                if (!bmp.compress(Bitmap.CompressFormat.PNG, 80, out)) {
                    filename = null;
                }
            }

            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            filename = null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A close failure also makes the result null, even after a successful
                    // compress.
                    filename = null;
                }
            }
        }
        return filename;
    }

    /**
     * 截屏 webView
     */
    public static Map<String, Object> captureWebView(Bitmap targetBmp, WebView mWebView, int webviewWidth) {
        // Returns null when the WebView has no picture or a picture with zero size. Otherwise the
        // map holds "isIntercept", "bmp" and, when the height was capped, "surplus".
        Map<String, Object> map = new HashMap<>();
        map.put("isIntercept", false);

        Picture mPicture = mWebView.capturePicture();
        if (mPicture == null) {
            return null;
        }

        if (mPicture.getHeight() <= 0 || mPicture.getWidth() <= 0) {
            return null;
        }

        // targetBmp supplies only its width, tripled, and its pixels are not drawn.
        int widthInteger = targetBmp.getWidth() * 3;
        int heightInteger = mPicture.getHeight();

        float MAX_HEIGHT = 15000;
        if (heightInteger > MAX_HEIGHT) {
            map.put("isIntercept", true);
            // surplus is the percentage of height cut off. Example: a 20000-high picture gives
            // 15000/20000 = 0.75, so surplus is 100 - 75 = 25.
            map.put("surplus", (int) (100 - ((MAX_HEIGHT / mPicture.getHeight()) * 100)));
            heightInteger = (int) MAX_HEIGHT;
        }

        Bitmap dest = Bitmap.createBitmap(widthInteger, heightInteger,
                Bitmap.Config.ARGB_8888);

        Canvas screenCanvas = new Canvas(dest);
        screenCanvas.drawColor(webviewWidth);
        Matrix matrix = new Matrix();
        // A fixed 50-pixel shift moves the content right and down. The top and left 50 pixels show
        // only the fill color, and 50 pixels are lost at the far edges.
        matrix.setTranslate(50.0F, 50.0F);
        screenCanvas.concat(matrix);
        mPicture.draw(screenCanvas);

        map.put("bmp", dest);

        return map;
    }

    /**
     * Needs a content view already set. It reads the first child of android.R.id.content.
     */
    public static String captureActivity(Activity activity, String pathUrl) {
        //使用Activity根布局
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View view = content.getChildAt(0);
        view.setDrawingCacheEnabled(true);
        // Destroying the cache before building it makes the saved bitmap show the current state,
        // not an older cached frame.
        view.destroyDrawingCache();
        view.buildDrawingCache();
        return saveBitmap(view.getDrawingCache(), pathUrl);
    }

    /**
     * Copies the drawing cache onto a new bitmap of the same size, so the result no longer depends
     * on the view's cache.
     */
    public static Bitmap captureView(View captureView, int bgColor) {

        captureView.setDrawingCacheEnabled(true);
        Bitmap originalBitmap = captureView.getDrawingCache();

        Paint paint = new Paint();
        paint.setColor(bgColor);
        Bitmap dstBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());

        Canvas canvas = new Canvas(dstBitmap);
        // Filling with bgColor first makes transparent pixels in the view show that color.
        canvas.drawRect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), paint);
        canvas.drawBitmap(originalBitmap, 0, 0, paint);
        return dstBitmap;
    }
}
