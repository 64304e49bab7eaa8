/*
 * Stores the chosen language code in a private preferences file and builds contexts whose
 * resources use it. setLocaleAndRefresh saves the code and recreates the activity so that it
 * rebuilds with the new setting.
 */
package com.lanlenix.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The user's language ("en" or "ar"), kept in preferences and applied to contexts.
 */
public class LocaleHelper {
    private static final String PREFS = "locale";
    private static final String KEY = "language";

    public static String getLanguage(Context context) {
        // With nothing saved this returns the current default language; setLocale changes that
        // default, so it then follows the last language applied.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, Locale.getDefault().getLanguage());
    }

    public static void setUserLanguage(Context context, String language) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, language).apply();
    }

    /** A context whose resources use the language. */
    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // The configuration is copied so the given context's resources stay as they are; only the
        // returned context uses the new locale.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    public static void setLocaleAndRefresh(Activity activity, String language) {
        setUserLanguage(activity, language);
        activity.recreate();
    }
}
