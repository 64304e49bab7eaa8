/*
 * Builds implicit intents for other apps and starts them through one helper that catches failures,
 * so a missing handler app only prints a stack trace. The gallery picks instead start from a
 * fragment and wait for a result.
 */
package com.lanlenix.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Hands a job to another app: browser, map, dialler, mail, share sheet, gallery.
 */
public class IntentUtils {

    /**
     * Any exception, such as ActivityNotFoundException when no app handles the intent, is printed
     * and swallowed; callers get no sign that nothing opened.
     */
    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openBrowser(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** A map of the place, in the browser. */
    public static void openBrowserWithMap(Context context, double latitude, double longitude) {
        // The doubles are joined by string concatenation, so 31.2 and 121.5 give the query
        // loc:31.2,121.5.
        openBrowser(context, "https://maps.google.com/maps?q=loc:" + latitude + "," + longitude);
    }

    public static void openDial(Context context, String number) {
        // ACTION_DIAL only fills the dialler with the number and places no call itself.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void sendEmail(Context context, String address, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(context, intent);
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser with a null title shows the system share sheet on every call, not a
        // remembered default app.
        start(context, Intent.createChooser(intent, null));
    }

    /** The picked item comes back to the fragment's onActivityResult under requestCode. */
    public static void openGalleryToGetPhoto(Fragment fragment, int requestCode) {
        pick(fragment, "image/*", requestCode);
    }

    public static void openGalleryToGetVideo(Fragment fragment, int requestCode) {
        pick(fragment, "video/*", requestCode);
    }

    /**
     * Unlike the other methods this is not wrapped in start, so an exception from
     * startActivityForResult reaches the caller.
     */
    private static void pick(Fragment fragment, String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        fragment.startActivityForResult(intent, requestCode);
    }
}
