/*
 * Base screen for the app that every activity inherits. onCreate runs a fixed sequence: it locks
 * orientation, may send a restored screen back to SplashActivity, records the screen size,
 * registers itself in SmmApplication.activityStack, picks the day or night theme, and then calls
 * the subclass steps in order. attachBaseContext rescales density on phones so the shorter screen
 * side is 375 dp wide, and it pins fontScale to 1. onResume relocks orientation, clears
 * notifications and tracks changes of the logged-in user id. Static helpers count a device as a
 * tablet when its shorter side is at least 600 dp.
 */
package com.lanlenix.base;

import com.lanlenix.R;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Keep;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.lanlenix.mine.activity.loginRegister.SplashActivity;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.view.other.TitleBar;
import com.lanlenix.view.swipeback.SwipeBackActivity;
import com.umeng.socialize.UMShareAPI;

import java.util.List;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.SystemUiUtils;

/**
 * 基类
 */

@Keep
public abstract class BaseActivity extends SwipeBackActivity {
    public TitleBar otherView;
    /**
     * 0 selects AppThemeDay and 1 selects AppThemeNight; it is set in onCreate before
     * applyThemeMode runs.
     */
    public int themeMode;
    public BaseActivity currentActivity;
    public BaseActivity context;
    public TitleBar titleBar;
    /**
     * Read back from the saved state in onCreate and written again in onSaveInstanceState, so the
     * value survives each restore.
     */
    public boolean isRecreate;
    /**
     * Static and shared by all instances; each onCreate overwrites it with the current display
     * size in pixels.
     */
    public static int screenWidth;
    public static int screenHeight;
    public boolean appForeground = true;
    /**
     * Integer.MAX_VALUE is a sentinel meaning "not read yet", so the first onResume only records
     * the id.
     */
    public int lastUserId = Integer.MAX_VALUE;
    public boolean userChanged;
    /**
     * Read in onCreate after initPreferences and preInit, so a subclass can turn it off in a field
     * initializer or in either of those steps.
     */
    public boolean transparentStatusBar = true;

    /**
     * A null context yields portrait. Otherwise tablets get UNSPECIFIED, which lets the system
     * rotate freely, and phones stay portrait.
     */
    public static int getPreferredOrientation(@Nullable Context context) {
        if (context == null) return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Resources resource = context.getResources();
        boolean isTablet = isTablet(context, resource.getConfiguration(), resource.getDisplayMetrics());
        return isTablet ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Real metrics include the system bars, so the result is the full panel size. It returns null
     * when the window service or the default display is missing.
     */
    public static DisplayMetrics getRealDisplayMetrics(Context context) {
        if (context == null) return null;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return null;
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        if (display != null) {
            display.getRealMetrics(dm);
        } else {
            return null;
        }
        return dm;
    }

    /**
     * A smallest width of 600 dp or more counts as a tablet. Otherwise the shorter pixel side is
     * converted to dp, e.g. a 1200×1920 screen at density 2.0 gives 1200/2 = 600, which counts as
     * a tablet. Missing metrics or a density of 0 or less give false, which also avoids dividing
     * by zero.
     */
    public static boolean isTabletConfig(Configuration configuration, @Nullable DisplayMetrics displayMetrics) {
        if (configuration.smallestScreenWidthDp >= 600) {
            return true;
        }
        if (displayMetrics == null) {
            return false;
        }
        if (displayMetrics.density <= 0) {
            return false;
        }
        float width = (float) Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        return width / displayMetrics.density >= 600;
    }

    /**
     * Prefers the real panel size so that system bars cannot push a borderline device under 600
     * dp. It falls back to isTabletConfig only when the real metrics are unavailable or unusable.
     */
    public static boolean isTablet(Context context, Configuration configuration, @Nullable DisplayMetrics displayMetrics) {
        DisplayMetrics realDm = getRealDisplayMetrics(context);
        if (realDm == null || realDm.density <= 0) {
            return isTabletConfig(configuration, displayMetrics);
        }
        float width = (float) Math.min(realDm.widthPixels, realDm.heightPixels);
        return width / realDm.density >= 600;
    }

    /**
     * Lets the content draw under a transparent status bar. Use setStatusBarPadding to push the
     * content back below the bar.
     */
    public static void applyTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = window.getDecorView().getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Landscape requests, which isAutoOrientation accepts, are left untouched. Any other request
     * is replaced by the preferred orientation, and only when it differs, so the activity is not
     * re-requested each time.
     */
    public final void lockOrientation() {
        int orientation = this.getRequestedOrientation();
        if (isAutoOrientation(orientation)) return;
        int targetOrientation = getPreferredOrientation(this);
        if (orientation != targetOrientation) {
            this.setRequestedOrientation(targetOrientation);
        }
    }

    /**
     * Called on every onResume, so opening any screen clears all of this app's notifications.
     */
    public final void cancelNotifications() {
        final NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    public Activity getActivity() {
        return this;
    }

    /** The steps of onCreate, in order: initPreferences (sets the content view), initView, initData,
     * initBundle, initListeners. Each subclass fills the ones it needs. */
    protected void initPreferences() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    protected void initBundle(Bundle savedInstanceState) {
    }

    public void preInit(Bundle savedInstanceState) {

    }

    /** Shows or hides the window's title (action) bar. */
    public void setTitleBarVisible(boolean visible) {
        if (getSupportActionBar() == null) return;
        if (visible) getSupportActionBar().show(); else getSupportActionBar().hide();
    }

    public boolean shouldApplyAutoTheme() {
        return false;
    }

    /**
     * Font scale is forced to 1 for every device. Tablets keep their own density, while phones are
     * rescaled in the steps below.
     */
    public final Context createScaledContext(Context context) {
        Configuration overrideConfig = new Configuration(context.getResources().getConfiguration());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        overrideConfig.fontScale = 1f;
        if (isTablet(context, overrideConfig, metrics)) {
            return context.createConfigurationContext(overrideConfig);
        }
        final int baseWidth = 375;
        final int baseDensity = 160;
        // A phone whose shorter side is 1080 px gets 160 × 1080 / 375 = 460 dpi after truncation.
        // 1080 px / (460/160) ≈ 375 dp, so layouts see the same width on every phone.
        overrideConfig.densityDpi = (int) (baseDensity * ((float) Math.min(metrics.widthPixels, metrics.heightPixels) / baseWidth));
        return context.createConfigurationContext(overrideConfig);
    }

    /**
     * Must run before initPreferences sets the content view, because a theme only affects views
     * inflated after setTheme. Any value other than 0 or 1 leaves the manifest theme in place.
     */
    public final void applyThemeMode() {
        if (themeMode == 0) {
            setTheme(R.style.AppThemeDay);
        } else if (themeMode == 1) {
            setTheme(R.style.AppThemeNight);
        }
    }

    /**
     * When "theme_auto" is on, the system night flag decides the theme, and the choice is saved
     * back to "theme". If that flag is undefined, or auto is off, the stored "theme" value is
     * used, defaulting to 0 (day).
     */
    public final int applyAutoNightMode() {
        int theme = SpUtils.getIntOrDefault("theme", 0);
        if (SpUtils.getBoolean("theme_auto")) {
            final int mode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (mode) {
                case Configuration.UI_MODE_NIGHT_YES:
                    Logger.info("nightmode===黑");
                    SpUtils.saveInt("theme", 1);
                    theme = 1;
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    Logger.info("nightmode===白");
                    SpUtils.saveInt("theme", 0);
                    theme = 0;
                    break;
                default:
                    break;
            }
        }
        return theme;
    }

    public boolean isNightMode() {
        return themeMode == 1;
    }

    /**
     * 节流
     */
    public synchronized void debounceClick(final View view, Handler handler) {
        // Blocks further clicks on the view for 2000 ms, and the handler re-enables it afterwards.
        // The handler's looper must be running for the view to be clickable again.
        view.setClickable(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 2000);
    }


    public void setClickListeners(View.OnClickListener onClickListener, View... views) {
        for (View id : views) {
            id.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The scaled context must be installed here, before any resources are loaded, so that
        // every layout in the activity uses the adjusted density.
        super.attachBaseContext(createScaledContext(newBase));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void finishAct(View view) {
        this.finish();
    }

    /**
     * True only for the four landscape request values. lockOrientation uses it to leave landscape
     * screens alone.
     */
    public final boolean isAutoOrientation(int orientation) {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
    }

    /**
     * Scans the running processes for one at foreground importance whose name matches this app's
     * process. An empty or null list gives false.
     */
    public boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infoList = am.getRunningAppProcesses();
        if (infoList != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : infoList) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        processInfo.processName.equals(getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public AppCompatDelegate getDelegate() {
        return super.getDelegate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so its share and login callbacks receive the data
        // returned by external apps.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that the requested orientation is set before the window is
        // created.
        lockOrientation();
        super.onCreate(savedInstanceState);
        System.out.println("savedInstanceState:" + savedInstanceState);
        // A restored state that was saved without the isRecreate flag and not during a
        // configuration change restarts the app at SplashActivity in a cleared task. The rest of
        // onCreate still runs for this instance after finish().
        if (savedInstanceState != null) {
            isRecreate = savedInstanceState.getBoolean("isRecreate");
            boolean isChangingConfigurations = savedInstanceState.getBoolean("isChangingConfigurations");
            if (!isRecreate && !isChangingConfigurations) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        currentActivity = BaseActivity.this;
        context = this;
        // The newest activity is placed at index 0, and onDestroy removes it again.
        SmmApplication.activityStack.add(0, this);
        // shouldApplyAutoTheme is false unless a subclass overrides it, so the default is always
        // day (0).
        themeMode = shouldApplyAutoTheme() ? applyAutoNightMode() : 0;
        applyThemeMode();
        // The order of the steps matters: the theme is applied first, initPreferences is expected
        // to set the content view, and then the status bar styling runs before initView touches
        // any views.
        initPreferences();
        preInit(savedInstanceState);

        if (transparentStatusBar) applyTransparentStatusBar(this);
        initView();
        initData();
        initBundle(savedInstanceState);
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SmmApplication.activityStack.remove(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relocking here catches tablet or phone changes that happened while the activity was
        // paused.
        lockOrientation();
        cancelNotifications();
        int uid = UserInfoManager.INS().getUserId();
        // userChanged is only ever set to true here and is never reset, so once a different user
        // id is seen it stays true until subclass code clears it.
        if (lastUserId == Integer.MAX_VALUE) {
            lastUserId = uid;
        } else {
            if (lastUserId != uid) {
                lastUserId = uid;
                userChanged = true;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two flags are what onCreate reads after a restore to decide whether to go back to
        // SplashActivity.
        outState.putBoolean("isRecreate", isRecreate);
        outState.putBoolean("isChangingConfigurations", isChangingConfigurations());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Foreground tracking runs only after the "rule_yes1" preference is true; until then
        // appForeground keeps its previous value (initially true).
        if (SpUtils.getBooleanOrDefault("rule_yes1", false))
            appForeground = isAppInForeground();
    }

    /** Pads the content below the status bar (true) or lets it draw under the bar (false). */
    public void setStatusBarPadding(boolean padding) {
        findViewById(android.R.id.content).setPadding(0, padding ? DensityUtils.getStatusBarHeight(this) : 0, 0, 0);
    }

    public void setTranslucentStatus(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** true: dark status bar icons for a light background. */
    public void setStatusBarLight(boolean light) {
        SystemUiUtils.setStatusBarLightMode(getWindow(), light);
    }
}
