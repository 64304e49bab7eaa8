/*
 * Loads images into an ImageView with Picasso from a Uri, a full URL, a URL relative to a base
 * from AppSpecificUtil, or a local file path; loading happens asynchronously. Each method returns
 * without loading when the view has no context or the source is null or empty, which leaves the
 * view's current image in place.
 */
package com.lanlenix.util;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanlenix.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PicassoUtils {
    private static final  String TAG = PicassoUtils.class.getSimpleName();
    public static void loadImageFromUri(ImageView imageView, Uri uri){
        if (imageView.getContext() == null || uri == null)
            return;
        Picasso.get().load(uri).into(imageView);
    }

    public static void loadImageFromUrl(ImageView imageView, String url){
        if (imageView.getContext() == null || TextUtils.isEmpty(url))
            return;
        Picasso.get().load(url).into(imageView);
    }

    public static void loadImageFromRelativeUrl(ImageView imageView, String url){
        if (imageView.getContext() == null || TextUtils.isEmpty(url))
            return;
        // The relative URL is appended to the base with no separator added, so the two pieces must
        // already join correctly. The chat logo shows as a placeholder until the image arrives.
        Picasso.get().load(AppSpecificUtil.getBaseApplicationUrl() + url).placeholder(R.drawable.smm_chat_logo).into(imageView);
    }
    public static void loadImageFromRelativeOrderUrl(ImageView imageView, String url){
        if (imageView.getContext() == null || TextUtils.isEmpty(url))
            return;
        // Same joining rule, against the images base URL and with no placeholder.
        Picasso.get().load(AppSpecificUtil.getBaseApplicationImagesUrl() + url).into(imageView);
    }
    public static void loadImageFromPath(ImageView imageView, String path){
        if (imageView.getContext() == null || TextUtils.isEmpty(path))
            return;
        Picasso.get().load(new File(path)).into(imageView);
    }
}
