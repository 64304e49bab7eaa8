/*
 * Draws views and text posters into ARGB_8888 bitmaps. viewToBitmap measures a view at the screen
 * width with unbounded height, lays it out and draws it, and its aliases and the blur build on it.
 * The poster builders wrap poster() in Observable.fromCallable, so nothing is drawn until
 * subscription, and then on the subscriber's thread or scheduler. poster stacks one text block per
 * argument on a white canvas 750 pixels wide, with the first block as the title.
 */
package com.lanlenix.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.lanlenix.model.club.BusinessUserInfoResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;

/**
 * Pictures of views (screen wide) and the plain share posters: text blocks on white.
 */
public class BitmapUtils {

    /**
     * Fixed pixel width whatever the screen density; text wraps at this width minus both paddings
     * (750 - 2 * 40 = 670).
     */
    private static final int POSTER_WIDTH = 750;

    /** The view laid out at the screen's width and its own height, drawn into a bitmap. */
    public static Bitmap viewToBitmap(View view, Activity activity) {
        // The width comes from the display metrics, so the picture is screen wide even when the
        // view has no size of its own yet.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // An EXACTLY width with an UNSPECIFIED height lets the view grow as tall as its content
        // needs, even beyond the screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout must follow measure, so the view and its children get positions at the measured
        // size before drawing.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Math.max(1, …) guards a zero measured size, because Bitmap.createBitmap throws on a
        // width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap captureView(View view, Activity activity) {
        return viewToBitmap(view, activity);
    }

    public static Bitmap createBitmap(View view, Activity activity) {
        return viewToBitmap(view, activity);
    }

    public static Bitmap createBitmapFromView(View view, Activity activity) {
        return viewToBitmap(view, activity);
    }

    /** The view's picture shrunk and scaled back up, which blurs it. */
    public static Bitmap createBlurred(View view, Activity activity) {
        Bitmap bitmap = viewToBitmap(view, activity);
        // Dividing by 8 keeps one pixel in 64: 1080x1920 becomes 135x240, and scaling back up with
        // filtering smears the detail.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8), Math.max(1, bitmap.getHeight() / 8), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /** The app icon, for share thumbnails. */
    public static Bitmap getIcon(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // Intrinsic sizes are -1 for drawables without one, so each side is clamped to at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints only inside its bounds, so they are set to the whole canvas.
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }

    public static Bitmap getShareIcon(Context context) {
        return getIcon(context);
    }

    /** Poster inviting colleagues to the user's company. */
    public static Observable<Bitmap> createPoster(Context context, BusinessUserInfoResult.DataBean info) {
        // Blocks: the company name as title, the invitation line, then the user's name and
        // position.
        return Observable.fromCallable(() -> poster(info.company_name, "邀请你加入 " + info.company_name, cardLine(info)));
    }

    public static Observable<Bitmap> createCompanyShareBitmap(Context context, BusinessUserInfoResult.DataBean info) {
        return Observable.fromCallable(() -> poster(info.company_name, info.address, cardLine(info)));
    }

    /** Poster of a news flash: title, text, time and the sharer's card. */
    public static Observable<Bitmap> createShareBitmap(String title, String text, long time, String pics, Context context, BusinessUserInfoResult.DataBean card) {
        // time is epoch milliseconds in the default time zone. The date and card lines share one
        // block, split by the newline.
        return Observable.fromCallable(() -> poster(title, text,
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time)) + "\n" + cardLine(card)));
    }

    public static Observable<Bitmap> createNewsPoster(String title, String text, long time, String pics, Context context, BusinessUserInfoResult.DataBean card) {
        return createShareBitmap(title, text, time, pics, context, card);
    }

    /**
     * Empty when there is no card or no real name; a null position leaves the name followed by one
     * space.
     */
    private static String cardLine(BusinessUserInfoResult.DataBean card) {
        if (card == null) {
            return "";
        }
        return StringUtils.isEmpty(card.real_name) ? "" : card.real_name + " " + (card.position == null ? "" : card.position);
    }

    /**
     * Two passes: the first sums the block heights, because the bitmap must be created at its
     * final size before drawing.
     */
    private static Bitmap poster(String... blocks) {
        int pad = 40;
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        StaticLayout[] layouts = new StaticLayout[blocks.length];
        int height = pad;
        for (int i = 0; i < blocks.length; i++) {
            // Title at 40 px, the other blocks at 28 px, set on the shared paint before it is
            // copied.
            paint.setTextSize(i == 0 ? 40 : 28);
            String text = blocks[i] == null ? "" : blocks[i];
            // Each layout gets its own TextPaint copy, because StaticLayout keeps the paint it was
            // built with and the shared one changes size on the next block.
            layouts[i] = StaticLayout.Builder.obtain(text, 0, text.length(), new TextPaint(paint), POSTER_WIDTH - 2 * pad)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
            // Each block adds its height plus 40, so three one-line blocks give 40 + 3 * (line
            // height + 40).
            height += layouts[i].getHeight() + pad;
        }
        Bitmap bitmap = Bitmap.createBitmap(POSTER_WIDTH, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Drawing starts inside the top-left padding and moves down by each layout's height plus
        // padding, which matches the first pass.
        canvas.translate(pad, pad);
        for (StaticLayout layout : layouts) {
            layout.draw(canvas);
            canvas.translate(0, layout.getHeight() + pad);
        }
        return bitmap;
    }
}
