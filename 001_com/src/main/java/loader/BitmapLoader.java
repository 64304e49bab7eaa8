/*
 * Wraps a Glide bitmap load as an RxJava 1 OnSubscribe so a poster can wait for its pictures. Each
 * subscription starts one load tied to the activity, shrinks a too-wide picture, sets it on the
 * view, then emits it once and completes, or errors if the load fails.
 */
package loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import rx.Observable;
import rx.Subscriber;

/**
 * Pictures loaded into the views of a poster before it is drawn.
 */
public class BitmapLoader {

    /**
     * Loads the url (no wider than maxWidth pixels) into the view, then emits the picture and
     * completes; a failed load is an error.
     */
    public static class BitmapLoaderTask implements Observable.OnSubscribe<Bitmap> {
        private final Activity activity;
        private final String url;
        private final int maxWidth;
        private final ImageView view;

        public BitmapLoaderTask(Activity activity, String url, int maxWidth, ImageView view) {
            this.activity = activity;
            this.url = url;
            this.maxWidth = maxWidth;
            this.view = view;
        }

        @Override
        public void call(Subscriber<? super Bitmap> subscriber) {
            Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Glide delivers these callbacks on the main thread, which setImageBitmap
                    // needs.
                    Bitmap bitmap = resource;
                    if (resource.getWidth() > maxWidth) {
                        // Keeps the aspect ratio, with the long product guarding against int
                        // overflow; 2000x3000 with maxWidth 1000 gives 3000*1000/2000 = 1500.
                        int height = (int) ((long) resource.getHeight() * maxWidth / resource.getWidth());
                        // Math.max keeps a very wide picture at least 1 pixel high, since
                        // createScaledBitmap rejects a zero height.
                        bitmap = Bitmap.createScaledBitmap(resource, maxWidth, Math.max(1, height), true);
                    }
                    view.setImageBitmap(bitmap);
                    subscriber.onNext(bitmap);
                    subscriber.onCompleted();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // The error drawable is ignored; the subscriber gets an error naming the url.
                    subscriber.onError(new IllegalStateException("cannot load " + url));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }
}
