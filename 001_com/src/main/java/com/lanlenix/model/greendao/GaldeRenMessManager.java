/*
 * Keeps the conversations as a static in-memory list. init() fills it from JSON in the
 * "galderen_mess" preferences under "mess_" plus the user id. Each add, update or delete rewrites
 * that JSON. The list members are synchronized on the class, while the changed flag is a plain
 * static field that the caller reads and resets. Call init() after login: before it, or after
 * logout(), ownerId is 0 and changes stay in memory only.
 */
package com.lanlenix.model.greendao;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.found.galderen.GaldeRenMessBase;
import com.lanlenix.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade-talk conversations of the logged-in user (one per other user), kept on the device.
 * isDataChanged tells the message list that a conversation changed while it was not shown.
 */
public class GaldeRenMessManager {

    private static int ownerId;
    private static List<GaldeRenMessBase> items = new ArrayList<>();
    private static boolean dataChanged;

    private static SharedPreferences prefs() {
        return SmmApplication.getInstance().getSharedPreferences("galderen_mess", Context.MODE_PRIVATE);
    }

    public static synchronized void init(int userId) {
        ownerId = userId;
        List<GaldeRenMessBase> stored = JsonUtils.parseList(prefs().getString("mess_" + userId, "[]"), GaldeRenMessBase.class);
        // An unparsable or empty store gives an empty list, so the other members never meet a null
        // list.
        items = stored == null ? new ArrayList<>() : stored;
    }

    public static synchronized void logout() {
        ownerId = 0;
        items = new ArrayList<>();
    }

    public static synchronized GaldeRenMessBase getData(int userId) {
        for (GaldeRenMessBase item : items) {
            if (item.userId == userId) {
                return item;
            }
        }
        return null;
    }

    /**
     * No check for an existing conversation with the same userId: adding it twice keeps both, and
     * getData returns the earlier one.
     */
    public static synchronized void add(GaldeRenMessBase item) {
        items.add(item);
        changed();
    }

    public static synchronized void update(GaldeRenMessBase item) {
        GaldeRenMessBase old = getData(item.userId);
        // Identity check: an object already held and edited in place is only saved. Otherwise the
        // held one is removed (remove(null) does nothing when there is none) and the new one
        // appended.
        if (old != item) {
            items.remove(old);
            items.add(item);
        }
        changed();
    }

    public static synchronized void delete(GaldeRenMessBase item) {
        items.remove(getData(item.userId));
        changed();
    }

    /** The 100 most recent conversations, newest first. */
    public static synchronized List<GaldeRenMessBase> loadBforeyibai() {
        List<GaldeRenMessBase> sorted = new ArrayList<>(items);
        // A copy is sorted by time, descending, so the stored list keeps its insertion order.
        sorted.sort((a, b) -> Long.compare(b.time, a.time));
        // With 150 conversations this returns the 100 newest; with 30 it returns all 30. The copy
        // keeps callers from changing the sorted list.
        return new ArrayList<>(sorted.subList(0, Math.min(100, sorted.size())));
    }

    public static boolean isDataChanged() {
        return dataChanged;
    }

    public static void setDataChanged(boolean changed) {
        dataChanged = changed;
    }

    private static void changed() {
        dataChanged = true;
        // Only saved while a user is set; after logout() changes are kept in memory only.
        if (ownerId > 0) {
            prefs().edit().putString("mess_" + ownerId, JsonUtils.toJson(items)).apply();
        }
    }
}
