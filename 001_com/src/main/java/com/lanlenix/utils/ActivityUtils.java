package com.lanlenix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lanlenix.mine.activity.loginRegister.LoginActivity;

import java.io.File;

/**
 * Screen helpers: starting screens, the login gate, form checks, the soft keyboard and deep-link
 * parameters.
 */
public class ActivityUtils {

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * True when a user is logged in. Otherwise the login screen opens and false comes back, so
     * the caller drops the action.
     */
    public static boolean checkLogin(Context context) {
        if (SpUtils.isLoggedIn()) {
            return true;
        }
        if (context != null) {
            startActivity(context, LoginActivity.class);
        }
        return false;
    }

    /**
     * The view's text with surrounding whitespace removed; never null.
     */
    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * True when value is empty, after showing "label不能为空".
     */
    public static boolean checkEmpty(Context context, CharSequence value, String label) {
        if (StringUtils.isEmpty(value)) {
            ToastUtils.show(context, label + "不能为空");
            return true;
        }
        return false;
    }

    public static boolean checkEmpty(Context context, TextView view, String label) {
        return checkEmpty(context, getText(view), label);
    }

    /**
     * For picked values where 0 means nothing was picked yet.
     */
    public static boolean checkUnset(Context context, int value, String label) {
        if (value == 0) {
            ToastUtils.show(context, label + "不能为空");
            return true;
        }
        return false;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        hideKeyboard(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * A deep-link query parameter as int; 0 when the uri or the parameter is missing or not a
     * number.
     */
    public static int getIntParam(Uri uri, String key) {
        return (int) getLongParam(uri, key);
    }

    public static long getLongParam(Uri uri, String key) {
        return uri == null ? 0 : StringUtils.parseLong(uri.getQueryParameter(key));
    }

    /**
     * Asks the media scanner to add a saved picture to the gallery.
     */
    public static void notifyGallery(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
