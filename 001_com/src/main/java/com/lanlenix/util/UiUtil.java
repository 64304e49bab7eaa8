/*
 * Static helpers that restyle the views, action bar and window of an Android activity. They switch
 * segment buttons and label tabs between a selected and an unselected look, and mark a user as
 * verified or not. They also set the action bar and status bar, pick the layout direction from a
 * language name, and replace tab fonts. Others show dialogs, toasts, field errors and the soft
 * keyboard. No state is kept: each method acts only on the views or activity it is given. The
 * setActionAndStatusBar pair passes their resource id on to setTaskBarColorFromResource, so that
 * one id serves both as the bar drawable and as the status bar color.
 */
package com.lanlenix.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlenix.R;
import com.lanlenix.ui.widget.AlertDialog;

public class UiUtil {

    /**
     * Gravity codes for selectButton and deSelectButton. Only GRAVITY_LEFT is compared, so any
     * other value, GRAVITY_RIGHT included, picks the right half-circle shape.
     */
    public static final int GRAVITY_LEFT = 110;
    public static final int GRAVITY_RIGHT = 112;

    /**
     * Selected look for an end segment: white text on a filled red half-circle. Undo it with
     * deSelectButton using the same gravity so the shape stays on the same side.
     */
    public static void selectButton(AppCompatButton button,int gravity) {
        button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.white));
        if (gravity == GRAVITY_LEFT) {
            button.setBackgroundDrawable(ContextCompat.getDrawable(button.getContext(), R.drawable.half_left_circle_fill_red));
        } else {
            button.setBackgroundDrawable(ContextCompat.getDrawable(button.getContext(), R.drawable.half_right_circle_fill_red));

        }
    }

    /**
     * Unselected look: black text on a red outline of the same half-circle shape.
     */
    public static void deSelectButton(AppCompatButton button,int gravity){
        button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.black));
        if (gravity == GRAVITY_LEFT) {
            button.setBackgroundDrawable(ContextCompat.getDrawable(button.getContext(), R.drawable.half_left_circle_stroke_red));
        } else {
            button.setBackgroundDrawable(ContextCompat.getDrawable(button.getContext(), R.drawable.half_right_circle_stroke_red));
        }
    }

    /**
     * Middle-segment version of the selected look, with a rectangle in place of a half-circle, so
     * no gravity is needed.
     */
    public static void selectCenterButton(AppCompatButton button) {
        button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.white));
            button.setBackgroundDrawable(ContextCompat.getDrawable(button.getContext(), R.drawable.rectangle_fill_red));
    }

    public static void deSelectCenterButton(AppCompatButton button){
        button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.black));
            button.setBackgroundDrawable(ContextCompat.getDrawable(button.getContext(), R.drawable.rectangle_stroke_red));
        }

    /**
     * Only the background color changes (red when selected, black otherwise), resolved through the
     * given context rather than the view's own.
     */
    public static void selectLabelTab(Context context,AppCompatTextView textView){
        textView.setBackgroundColor(ContextCompat.getColor(context,R.color.red));
    }
    public static void deSelectLabelTab(Context context,AppCompatTextView textView){
        textView.setBackgroundColor(ContextCompat.getColor(context,R.color.black));
    }

    /**
     * Blue verified label with its icon at the start edge, which is left in left-to-right layouts
     * and right in right-to-left ones. The zeros clear any drawables on the other three sides.
     */
    public static void verifiedUser(AppCompatTextView textView){
        textView.setTextColor(ContextCompat.getColor(textView.getContext(),R.color.blue));
        textView.setText(textView.getContext().getString(R.string.verified));
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.verifed,0,0,0);
    }

    /**
     * Same layout as verifiedUser, with orange text, the not-verified string and its icon, so the
     * two calls can swap one view back and forth.
     */
    public static void notVerifiedUser(AppCompatTextView textView){
        textView.setTextColor(ContextCompat.getColor(textView.getContext(),R.color.orange));
        textView.setText(textView.getContext().getString(R.string.not_verified));
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.not_verifed,0,0,0);
    }

    /**
     * The activity must have a support action bar: getSupportActionBar returns null otherwise, and
     * the next line then throws. Elevation 0 removes the bar's shadow. The bar is returned so
     * callers can configure it further.
     */
    public static ActionBar setActionBar(AppCompatActivity activity, String title, int drawable) {
        ActionBar actionBar;
        actionBar = activity.getSupportActionBar();
        actionBar.setElevation(0);
        actionBar.setTitle(title);
        actionBar.setBackgroundDrawable(activity.getResources().getDrawable(drawable));
        return actionBar;
    }


    /**
     * Show an alert dialog with a message
     *
     * @param activity   Activity where we want to display the dialog.
     * @param textToShow Text to show.
     */
    public static void showMessage(@Nullable Activity activity, String textToShow) {

        // AlertDialog here is the app's own widget class, not the platform one.
        AlertDialog alertDialog = new AlertDialog(activity, textToShow);
        alertDialog.show();

    }

    /**
     * Show a long Toast
     *
     * @param activity   Activity where we want to display the Toast.
     * @param textToShow Text to show.
     */
    public static void showToast(@Nullable Activity activity, String textToShow) {

        // A call made with an Activity resolves to this overload because it is more specific than
        // the Context one below. Activities therefore get a long toast, while other contexts get a
        // short one.
        Toast.makeText(activity, textToShow, Toast.LENGTH_LONG).show();

    }

    public static void setEditTextError(AppCompatEditText appCompatEditText, String errorMessage) {
        // Focus comes first so the field carrying the error is the one brought forward and its
        // error popup can show.
        appCompatEditText.requestFocus();
        appCompatEditText.setError(errorMessage);
    }

    public static void setTextViewError(AppCompatTextView appCompatTextView, String errorMessage) {
        appCompatTextView.requestFocus();
        appCompatTextView.setError(errorMessage);
    }

    /**
     * Takes the title as a string resource id. From API 21 it uses the getDrawable form that takes
     * a theme, passing null for no theme.
     */
    public static ActionBar setActionBar(AppCompatActivity activity, int title, int drawable) {
        ActionBar actionBar;
        actionBar = activity.getSupportActionBar();
        actionBar.setElevation(0);
        actionBar.setTitle(activity.getResources().getString(title));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            actionBar.setBackgroundDrawable(activity.getResources().getDrawable(drawable, null));
        else
            actionBar.setBackgroundDrawable(activity.getResources().getDrawable(drawable));
        return actionBar;

    }

    //show pressed effect on click
    public static void showPressedEffect(View v) {
        // Lowers opacity to 80% while pressed. showUnPressedEffect must be called afterwards to
        // restore it.
        v.setAlpha(0.8f);
    }

    public static void showHeavyPressedEffect(View v) {
        // A stronger press effect at 65% opacity.
        v.setAlpha(0.65f);
    }

    public static void showUnPressedEffect(View v) {
        // Restores full opacity after either press effect.
        v.setAlpha(1f);
    }

    /**
     * Make the status bar transparent
     *
     * @param activity    the activity to apply the changing
     * @param transparent transparency state LIKE TRUE
     */
    public static void setStatusBarTranslucent(Activity activity, boolean transparent) {
        // With the translucent flag set, the status bar is see-through and content can draw
        // beneath it. Clearing it restores the normal bar.
        if (transparent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Set the status bar color from a color resource (applied on API 23 and above only)
     *
     * @param activity    the activity to apply the changing
     * @param color_resId the color resource id
     */
    public static void setTaskBarColorFromResource(Activity activity, int color_resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            // A translucent status bar ignores setStatusBarColor, so the flag is cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // This flag is needed for the window to paint the status bar background itself, so
                // that setStatusBarColor has an effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // The color is applied only from API 23, where getColor with a theme argument exists.
            // On API 21 and 22 the flags change but the color does not.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int color = activity.getResources().getColor(color_resId, null);
                window.setStatusBarColor(color);
            }
        }
    }

    /**
     * Set the status bar color
     *
     * @param activity    the activity to apply the changing
     * @param color_resId the color value itself, not a resource id
     */
    public static void setTaskBarColor(Activity activity, int color_resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            // The same flag handling as setTaskBarColorFromResource, but the color value is set
            // directly from API 21 with no resource lookup.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(color_resId);
            }
        }
    }

    public static ActionBar setActionAndStatusBar(AppCompatActivity activity, String title, int taskBarColor_resId) {
        ActionBar actionBar;
        actionBar = activity.getSupportActionBar();
        actionBar.setElevation(0);
        actionBar.setTitle(title);
        // The same id is used as the bar drawable and, through setTaskBarColorFromResource, as the
        // status bar color. For example, a color resource gives a solid bar of that color with a
        // status bar to match.
        actionBar.setBackgroundDrawable(activity.getResources().getDrawable(taskBarColor_resId));
        UiUtil.setTaskBarColorFromResource(activity, taskBarColor_resId);
        return actionBar;
    }

    public static ActionBar setActionAndStatusBar(AppCompatActivity activity, int title, int taskBarColor_resId) {
        ActionBar actionBar;
        actionBar = activity.getSupportActionBar();
        actionBar.setElevation(0);
        actionBar.setTitle(activity.getResources().getString(title));
        // Same as the String overload, but the title comes from a string resource.
        actionBar.setBackgroundDrawable(activity.getResources().getDrawable(taskBarColor_resId));
        UiUtil.setTaskBarColorFromResource(activity, taskBarColor_resId);
        return actionBar;
    }

    /**
     * activate right to left and left to right layout for other languages
     *
     * @param lang : language to set
     * @param win  : the window of layout where we have to set this layout direction
     */
    public static void setupLayoutDirection(String lang, Window win) {
        // Compares full language names, ignoring case. "Arabic" gives right-to-left, but a code
        // such as "ar" falls through to left-to-right. A null lang throws.
        if (lang.toLowerCase().equals("arabic") || lang.toLowerCase().equals("farsi") || lang.toLowerCase().equals("urdu")) {
            win.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            Log.i("app", "rtl layout");
        } else {
            win.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            Log.i("app", "ltr layout");
        }
    }

    /**
     * To change the tab font
     *
     * @param activity   the activity that we wound to set this font to this tab
     * @param tabLayout  the tab layout
     * @param fontAsPath the path of font LIKE : "fonts/NutinoSans-Regular.ttf"
     */
    public static void changeTabsFont(Activity activity, TabLayout tabLayout, String fontAsPath) {
        // Relies on the TabLayout's first child being a group with one child group per tab. It
        // walks each tab's direct children and changes only those that are TextViews.
        @SuppressWarnings("ResourceType") ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int i = 0; i < tabsCount; i++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(i);
            int tabChildsCount = vgTab.getChildCount();
            for (int j = 0; j < tabChildsCount; j++) {
                View tabViewChild = vgTab.getChildAt(j);
                if (tabViewChild instanceof TextView) {

                    // The typeface is loaded from the assets again for each text view found. For
                    // example, three tabs mean three loads of the same file.
                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), fontAsPath);
                    ((TextView) tabViewChild).setTypeface(typeface);
                }
            }
        }
    }

    /**
     * check if the device has navigation bar or not
     *
     * @param resources return devices resources from it LIKE ==> {@link Activity#getResources()}
     * @return true if has navigation bar or false if not
     */
    public static boolean hasNavBar(Resources resources) {
        // Looks up the framework's boolean config_showNavigationBar by name. getIdentifier returns
        // 0 when no such resource exists, so the result is then false without calling getBoolean.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return (id > 0 && resources.getBoolean(id));
    }

    public static void hideSoftKeyboard(Activity activity) {
        // Hiding needs the window token of the focused view. When nothing has focus, the method
        // does nothing.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Activity activity, View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The view is focused before the request because the input method attaches to the focused
        // view. SHOW_IMPLICIT asks for the keyboard without forcing it.
        view.requestFocus();
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showToast(Context context, String textToShow){
        // Short toast for any Context. Activities go to the long-toast overload above.
        Toast.makeText(context,textToShow, Toast.LENGTH_SHORT).show();
    }
}
