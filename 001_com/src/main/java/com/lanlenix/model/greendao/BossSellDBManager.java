package com.lanlenix.model.greendao;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.found.galderen.Msg;
import com.lanlenix.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade-talk chat messages of the logged-in user, kept per user on the device. A message
 * belongs to the conversation with msg.getUserid(); lists come back newest first.
 */
public class BossSellDBManager {

    private static int ownerId;
    private static List<Msg> msgs = new ArrayList<>();

    private static SharedPreferences prefs() {
        return SmmApplication.getInstance().getSharedPreferences("boss_sell_msgs", Context.MODE_PRIVATE);
    }

    public static synchronized void init(int userId) {
        ownerId = userId;
        List<Msg> stored = JsonUtils.parseList(prefs().getString("msgs_" + userId, "[]"), Msg.class);
        msgs = stored == null ? new ArrayList<>() : stored;
    }

    public static synchronized void logout() {
        ownerId = 0;
        msgs = new ArrayList<>();
    }

    /** Replaces a stored message with the same msg_id or the same local_id (the one it was sent as). */
    public static synchronized void insertOrReplaceMsgs(Msg... newMsgs) {
        for (Msg msg : newMsgs) {
            msgs.remove(find(msg));
            msgs.add(msg);
        }
        save();
    }

    public static synchronized void deleteMsg(Msg msg) {
        msgs.remove(find(msg));
        save();
    }

    /** The messages to and from friendId whose time lies in [fromTime, toTime], newest first. */
    public static synchronized List<Msg> queryUserList(int myUserId, int friendId, long fromTime, long toTime) {
        List<Msg> result = new ArrayList<>();
        for (Msg msg : msgs) {
            if ((msg.getUserid() == friendId || msg.getSender_uid() == friendId) && msg.getMsg_time() >= fromTime && msg.getMsg_time() <= toTime) {
                result.add(msg);
            }
        }
        result.sort((a, b) -> Long.compare(b.getMsg_time(), a.getMsg_time()));
        return result;
    }

    /** Up to limit messages with friendId older than beforeTime, newest first. */
    public static synchronized List<Msg> queryUserList(int limit, int myUserId, int friendId, long beforeTime) {
        List<Msg> older = queryUserList(myUserId, friendId, Long.MIN_VALUE, beforeTime - 1);
        return new ArrayList<>(older.subList(0, Math.min(limit, older.size())));
    }

    private static Msg find(Msg msg) {
        for (Msg stored : msgs) {
            if (msg.getMsg_id() > 0 && stored.getMsg_id() == msg.getMsg_id()
                    || msg.local_id != null && msg.local_id.equals(stored.local_id)) {
                return stored;
            }
        }
        return null;
    }

    private static void save() {
        if (ownerId > 0) {
            prefs().edit().putString("msgs_" + ownerId, JsonUtils.toJson(msgs)).apply();
        }
    }
}
