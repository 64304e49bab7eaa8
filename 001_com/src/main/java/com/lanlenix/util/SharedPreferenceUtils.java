/*
 * Thin wrapper over one private preferences file named smm_pref, opened through the stored context
 * on each call. Writes use apply, which updates memory at once and writes to disk in the
 * background. Reads fall back to an empty string, 0 or false for missing keys, so a stored default
 * cannot be told apart from an absent key.
 */
package com.lanlenix.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {
    private final static String SHARED_PREFS_NAME = "smm_pref";
    private Context context;

    public SharedPreferenceUtils(Context context) {
        this.context = context;
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void ClearSharedPrefs() {
        getSharedPreferences().edit().clear().apply();
    }

    public void setStringValue( String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public String getStringValue( String key) {
        return getSharedPreferences().getString(key,"");
    }

    public void setIntValue( String key, int value) {
        getSharedPreferences().edit().putInt(key, value).apply();
    }

    public int getIntValue( String key) {
        return getSharedPreferences().getInt(key,0);
    }

    public void setBooleanValue(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key,value).apply();
    }

    public boolean getBooleanValue(String key) {
        return getSharedPreferences().getBoolean(key,false);
    }
}
