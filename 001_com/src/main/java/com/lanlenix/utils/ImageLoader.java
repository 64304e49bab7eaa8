/*
 * Wraps Glide so that a drawable resource ID or a URL string is loaded into an ImageView, with the
 * request scoped to an Activity, a Context or a Fragment. Each short-named method passes its
 * arguments unchanged to one of the base loaders. The base loaders apply no options. Only
 * loadRoundedImageUrl adds a corner transform, a placeholder and an error image.
 */
package com.lanlenix.utils;

import com.lanlenix.R;
import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
    /**
     * 加载图片到ImageView
     * @param activity Activity实例
     * @param imageView 目标ImageView
     * @param resId 图片资源ID
     */
    public static void loadActivityImage(Activity activity, ImageView imageView, int resId) {
        // Glide.with(activity) ties the request to the activity's lifecycle, so Glide pauses and
        // clears the load along with that activity.
        Glide.with(activity)
                .load(resId)
                .into(imageView);
    }

    /**
     * 加载图片URL到ImageView
     * @param activity Activity实例
     * @param imageView 目标ImageView
     * @param url 图片URL
     */
    public static void loadActivityImageUrl(Activity activity, ImageView imageView, String url) {
        // Glide treats the string as a model for its registered loaders, so a network URL, a file
        // path or a content URI string are all accepted here.
        Glide.with(activity)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载图片到ImageView
     * @param context Context实例
     * @param imageView 目标ImageView
     * @param resId 图片资源ID
     */
    public static void loadContextImage(Context context, ImageView imageView, int resId) {
        // With an Activity context Glide uses that activity's lifecycle; with the application
        // context the load lives as long as the application.
        Glide.with(context)
                .load(resId)
                .into(imageView);
    }

    /**
     * 加载图片URL到ImageView
     * @param context Context实例
     * @param imageView 目标ImageView
     * @param url 图片URL
     */
    public static void loadContextImageUrl(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载图片到ImageView
     * @param context Context实例
     * @param imageView 目标ImageView
     * @param url 图片URL
     * @param radius 圆角大小
     */
    public static void loadUrlInContext(Context context, ImageView imageView, String url) {
        // Takes no radius and applies no transformation, so it gives the same result as
        // loadContextImageUrl.
        loadContextImageUrl(context, imageView, url);
    }

    public static void loadRoundedImageUrl(Context context, ImageView imageView, String url, int radius) {
        // RoundedCorners takes its radius in pixels, so callers convert dp values themselves
        // before passing them.
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(radius));
        // No fallback drawable is set, so a null URL ends in the error image, which here is the
        // same logo as the placeholder.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.company_header_logo)
                .error(R.mipmap.company_header_logo)
                .apply(options)
                .into(imageView);
    }


    /**
     * 加载图片到ImageView
     * @param fragment Fragment实例
     * @param imageView 目标ImageView
     * @param resId 图片资源ID
     */
    public static void loadFragmentImage(Fragment fragment, ImageView imageView, int resId) {
        // Glide.with(fragment) needs the fragment to be attached; before attach or after destroy
        // Glide throws instead of loading.
        Glide.with(fragment)
                .load(resId)
                .into(imageView);
    }

    /**
     * 加载图片URL到ImageView
     * @param fragment Fragment实例
     * @param imageView 目标ImageView
     * @param url 图片URL
     */
    public static void loadFragmentImageUrl(Fragment fragment, ImageView imageView, String url) {
        Glide.with(fragment)
                .load(url)
                .into(imageView);
    }

    /**
     * Same behavior as loadFragmentImageUrl, under a shorter name.
     */
    public static void load(Fragment fragment, ImageView imageView, String url) {
        loadFragmentImageUrl(fragment, imageView, url);
    }

    public static void loadUrlForFragment(Fragment fragment, ImageView imageView, String url) {
        loadFragmentImageUrl(fragment, imageView, url);
    }

    /**
     * loadUrl, loadImage and loadUrlInContext all end in the same plain Context URL load.
     */
    public static void loadUrl(Context context, ImageView imageView, String url) {
        loadContextImageUrl(context, imageView, url);
    }

    public static void loadResourceInContext(Context context, ImageView imageView, int resId) {
        loadContextImage(context, imageView, resId);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        loadContextImageUrl(context, imageView, url);
    }

    /**
     * Passes the radius unchanged, so the pixel rule of loadRoundedImageUrl applies here too.
     */
    public static void loadRoundImage(Context context, ImageView imageView, String url, int radius) {
        loadRoundedImageUrl(context, imageView, url, radius);
    }

    /**
     * Resource load bound to the Activity lifecycle, the same as loadActivityImage.
     */
    public static void loadResource(Activity activity, ImageView imageView, int resId) {
        loadActivityImage(activity, imageView, resId);
    }
}
