/*
 * Process-wide store built on one private SharedPreferences file named after the package, plus an
 * in-memory temp map that is lost when the process dies. Objects given to save are kept as Gson
 * JSON next to their class name, an optional expiry time and a list flag, and get rebuilds them
 * from those four entries. Every save also posts the object as a sticky EventBus event. Keys
 * marked for startup are listed under "startup", and their unexpired values are reposted as sticky
 * events when the instance is built. init must run before getInstance() is used; most remaining
 * methods read, write or remove a single preference key for tokens and user profile fields.
 */
package com.lanlenix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class DataCenter {
    public final static int LOCATION_SERVICE_PERMISSION = 1;
    public final static int STORAGE_SERVICE_PERMISSION = 2;
    public final static int CONTACT_SERVICE_PERMISSION = 3;
    public final static int CAMERA_SERVICE_PERMISSION =4;

    public final static String LOCATION_KEY = "location";
    public static String comingFrom;
    public static boolean isNewMessage;
    /**
     * The singleton holds the preferences obtained from the context, not the context itself.
     */
    @SuppressLint("StaticFieldLeak")
    private static DataCenter instance;

    private SharedPreferences preferences;
    /**
     * The Class adapters let save store each object's class as a name string and let get turn it
     * back into a Class.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new ClassTypeAdapterFactory())
            .registerTypeAdapter(Class.class, new ClassTypeAdapter())
            .create();
    /**
     * Keys whose values are replayed at startup; startup() replaces this set with the stored one.
     */
    private Set<String> startupKeys = new HashSet<>(10);
    /**
     * Temp values live only in memory and are never written to preferences.
     */
    private HashMap<String, Object> mHashMap;

    /**
     * A null context leaves preferences and the temp map null, so any later call on that instance
     * throws NullPointerException.
     */
    private DataCenter(Context context) {
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mHashMap = new HashMap<>();
        startup();
    }

    /**
     * Only the first call creates the singleton; contexts passed later are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new DataCenter(context);
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static DataCenter getInstance() {
        return instance;
    }

    /**
     * With no singleton yet, this builds a new, unshared instance on every call, each rerunning
     * startup and reposting sticky events.
     */
    public static DataCenter getInstance(Context context) {
        return instance != null ? instance : new DataCenter(context);
    }

    public void saveTemp(String key, Object obj) {
        mHashMap.put(key, obj);
    }

    public Object getTemp(String key) {
        return mHashMap.get(key);
    }

    /**
     * A stored null and a missing key look the same here; both give defValue.
     */
    public Object getTemp(String key, Object defValue) {
        Object object = mHashMap.get(key);
        return object != null ? object : defValue;
    }

    public void removeTemp(String key) {
        mHashMap.remove(key);
    }

    public boolean getNewNotification() {
        return preferences.getBoolean("msg", false);
    }

    /**
     * Sessions
     */
    public void saveUserSession(Object session, Long timeout) {
        // Uses the same key layout as save (value, _class, _expiration) so getUserSession can read
        // it through get; timeout is an absolute time in milliseconds, and no list flag is
        // written.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("session", gson.toJson(session));
        editor.putString("session_class", gson.toJson(session.getClass()));
        editor.putLong("session_expiration", timeout);
        editor.apply();

        // Posted sticky so subscribers that register later still receive the latest session.
        EventBus.getDefault().postSticky(session);

        // Listing "session" as a startup key makes startup() repost it on the next launch.
        startupKeys.add("session");
        saveAppStartupKeys();
    }

    public Object getUserSession() {
        return get("session");
    }

    public void logout() {
        // Removes only the session and user entries; the token, user id and other fields stored
        // through their own setters remain.
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("user");
        editor.remove("user_class");
        editor.remove("session");
        editor.remove("session_class");
        editor.remove("session_expiration");
        editor.apply();
    }

    /**
     * FirstTime
     */
    public void completeFirstLaunchGoal() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstTime", false);
        editor.apply();
    }

    public boolean isFistTime() {
        // Defaults to true, so only completeFirstLaunchGoal or clear switch it off.
        return preferences.getBoolean("isFirstTime", true);
    }

    /**
     * Memory
     */
    public void save(Object obj, String key, Long timeout) {
        // timeout is an absolute epoch time in milliseconds that get compares with
        // System.currentTimeMillis, and -1 means it never expires. Saving with now + 60000 makes
        // get return null one minute later.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key + "_expiration", timeout);
        editor.putString(key, gson.toJson(obj));
        editor.putBoolean(key + "_isList", false);

        // For a non-empty list only the first element's class is stored, so get rebuilds an
        // ArrayList of that class and decodes every element as that class; an empty list stores
        // its own class with the list flag false.
        if (obj instanceof List<?>) {
            List list = (List) obj;
            if (list.size() > 0) {
                editor.putString(key + "_class", gson.toJson(list.get(0).getClass()));
                editor.putBoolean(key + "_isList", true);
            } else {
                editor.putString(key + "_class", gson.toJson(obj.getClass()));
            }
        } else
            editor.putString(key + "_class", gson.toJson(obj.getClass()));
        editor.apply();

        // EventBus keeps one sticky event per event class, so this replaces any earlier sticky
        // object of the same type.
        EventBus.getDefault().postSticky(obj);
    }

    public void save(Object obj, String key) {
        save(obj, key, -1L);
    }

    public void saveForAppStartup(Object obj, String key) {
        save(obj, key, -1L);

        // Recording the key makes startup() repost the value after a restart; saveAppStartupKeys
        // rewrites the whole key set each time.
        startupKeys.add(key);
        saveAppStartupKeys();
    }

    public void saveForAppStartup(Object obj, String key, Long timeout) {
        save(obj, key, timeout);

        startupKeys.add(key);
        saveAppStartupKeys();
    }

    public Object get(String key) {
        // Expiry is checked first, then the JSON text, then the class name and list flag; an
        // expired or missing value returns null before the class entry is read.
        long expiration = preferences.getLong(key + "_expiration", -1);
        if (expiration != -1 && System.currentTimeMillis() >= expiration)
            return null;
        String str = preferences.getString(key, "");
        if (str.equals(""))
            return null;
        String clazz = preferences.getString(key + "_class", "");
        if (preferences.getBoolean(key + "_isList", false)) {
            // Builds the ArrayList<ElementClass> type at runtime, since the element type cannot be
            // recovered from the stored JSON alone.
            TypeToken<?> token = TypeToken.get($Gson$Types.newParameterizedTypeWithOwner(
                    null, ArrayList.class, gson.fromJson(clazz, Class.class)));
            return gson.fromJson(str, token.getType());
        } else {
            Class<?> type = gson.fromJson(clazz, Class.class);
            return gson.fromJson(str, type);
        }
    }

    public Object get(String key, Object defValue) {
        // Same steps as get(key), returning defValue instead of null for expired or missing
        // entries.
        long expiration = preferences.getLong(key + "_expiration", -1);
        if (expiration != -1 && System.currentTimeMillis() >= expiration)
            return defValue;
        String str = preferences.getString(key, "");
        if (str.equals(""))
            return defValue;
        String clazz = preferences.getString(key + "_class", "");
        if (preferences.getBoolean(key + "_isList", false)) {
            TypeToken<?> token = TypeToken.get($Gson$Types.newParameterizedTypeWithOwner(
                    null, ArrayList.class, gson.fromJson(clazz, Class.class)));
            return gson.fromJson(str, token.getType());
        } else {
            Class<?> type = gson.fromJson(clazz, Class.class);
            return gson.fromJson(str, type);
        }
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        // Removes only the value; the _class, _expiration and _isList entries stay, and get
        // returns null because the value is now empty.
        editor.remove(key);
        editor.apply();
    }

    /**
     * clear all stored preferences
     */
    public void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        // Wipes every key, including tokens and the startup list, and drops all sticky events;
        // isFirstTime is then set to false so the first-launch state does not come back.
        editor.clear();
        editor.apply();
        EventBus.getDefault().removeAllStickyEvents();
        completeFirstLaunchGoal();
    }


    // To Make User To Stay Logged In
    public String getToken() {
        // Defaults to null, unlike the other string getters here, which default to an empty
        // string.
        return preferences.getString("token", null);
    }

    public void setToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", token);
        editor.apply();
    }

    public void clearToken() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("token");
        editor.apply();
    }

    public String getRefreshToken() {
        return preferences.getString("refresh_token", "");
    }

    public void setRefreshToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("refresh_token", token);
        editor.apply();
    }

    public void clearRefreshToken() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("refresh_token");
        editor.apply();
    }

    public String getUserType() {
        return preferences.getString("userType", "");
    }

    public void setUserType(String typeOfUser) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userType", typeOfUser);
        editor.apply();
    }

    public void clearUserType() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("userType");
        editor.apply();
    }

    public String getUserId() {
        return preferences.getString("userId", "");
    }

    public void setUserId(String idOfUser) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userId", idOfUser);
        editor.apply();
    }

    public void clearUserId() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("userId");
        editor.apply();
    }

    public boolean getUserIsBlocked() {
        return preferences.getBoolean("userStatus", false);
    }

    public void setUserIsBlocked(boolean isUserBlocked) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("userStatus", isUserBlocked);
        editor.apply();
    }

    public void clearUserIsBlocked() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("userStatus");
        editor.apply();
    }

    public String getUserName() {
        return preferences.getString("userName", "");
    }

    public void setUserName(String userName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userName", userName);
        editor.apply();
    }

    public void clearUserName() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("userName");
        editor.apply();
    }

    public String getUserAvatar() {
        return preferences.getString("userAvatar", "");
    }

    public void setUserAvatar(String avatarPath) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userAvatar", avatarPath);
        editor.apply();
    }

    public void clearUserAvatar() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("userAvatar");
        editor.apply();
    }

    public float getUserMoneyValue() {
        return preferences.getFloat("moneyValue", 0.0f);
    }

    public void setUserMoneyValue(float moneyValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("moneyValue", moneyValue);
        editor.apply();
    }

    public void setIsVerifiedUser(Boolean isVerifiedUser) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isVerifiedUser", isVerifiedUser);
        editor.apply();
    }

    public boolean getIsVerifiedUser() {
        return preferences.getBoolean("isVerifiedUser", false);
    }

    public void clearUserMoneyValue() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("moneyValue");
        editor.apply();
    }

    public void clearIsVerifiedUser() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("isVerifiedUser");
        editor.apply();
    }

    public float getUserRate() {
        return preferences.getFloat("userRate", 0.0f);
    }

    public void setUserRate(float userRate) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("userRate", userRate);
        editor.apply();
    }

    public void clearUserRate() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("userRate");
        editor.apply();
    }

    public boolean hasActiveSession() {
        return true;
    }

    public void saveAppStartupKeys() {
        SharedPreferences.Editor editor = preferences.edit();
        // The whole set is written as one JSON array, replacing the previous list.
        editor.putString("startup", gson.toJson(startupKeys));
        editor.apply();
    }

    public void clearLocation() {
        SharedPreferences.Editor editor = preferences.edit();
        // Only the location value is removed; get then treats the key as absent because the value
        // is empty.
        editor.remove(LOCATION_KEY);
        editor.apply();
    }

    private void startup() {
        // With no stored list the string is empty, Gson returns null for it, and the else branch
        // starts an empty set.
        String liststris = preferences.getString("startup", "");
        Type typeOfHashMap = new TypeToken<HashSet<String>>() {
        }.getType();
        startupKeys = gson.fromJson(liststris, typeOfHashMap);
        if (startupKeys != null) {
            for (String key : startupKeys) {
                // Expired or removed entries come back null from get and are not posted.
                Object obj = get(key);
                if (obj != null) {
                    EventBus.getDefault().postSticky(obj);
                }
            }
        } else
            startupKeys = new HashSet<>(10);
    }

    public void setFirebaseTopicName(String topicName) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("firebaseTopicName", topicName);
        editor.apply();
    }

    public String getFirebaseTopicName() {
        return preferences.getString("firebaseTopicName", "");
    }

    public void clearFirebaseTopicName() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("firebaseTopicName");
        editor.apply();
    }

    public void setHasInvoice(boolean hasInvoice) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("hasInvoice", hasInvoice);
        editor.apply();
    }

    public boolean getHasInvoice() {
        return preferences.getBoolean("hasInvoice", false);
    }
}
