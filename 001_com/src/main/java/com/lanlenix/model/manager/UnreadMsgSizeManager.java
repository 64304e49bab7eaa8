/*
 * Holds the unread counts in one map from message type to count, kept by DataManager. getData()
 * turns the message center's reply into that map, and addOneMsg() and clear() replace it through
 * set(), which notifies rxBehavior() subscribers. Every getter sums counts from the held map, so a
 * missing type or no map counts as 0.
 */
package com.lanlenix.model.manager;

import com.lanlenix.model.my.UnReadSizeResult;

import java.util.HashMap;
import java.util.Map;

import api.MallApi;
import rx.Observable;

/**
 * Unread message counts by message type: loaded from the message center by refresh(), counted up
 * by the socket's pushes (addOneMsg), replayed to the badges by rxBehavior().
 */
public class UnreadMsgSizeManager extends DataManager<Map<Integer, Integer>> {

    private static UnreadMsgSizeManager instance;

    /**
     * Created on the first call; later calls return the same object.
     */
    public static UnreadMsgSizeManager INS() {
        if (instance == null) {
            instance = new UnreadMsgSizeManager();
        }
        return instance;
    }

    @Override
    public Observable<Map<Integer, Integer>> getData() {
        return MallApi.fetchUnreadCount("1,2,3,4,5,6,7,8,9")
                .filter(result -> result != null && result.code == 0 && result.data != null)
                .map(result -> {
                    Map<Integer, Integer> counts = new HashMap<>();
                    for (UnReadSizeResult.UnReadSize size : result.data) {
                        counts.put(size.msg_type, size.size);
                    }
                    return counts;
                });
    }

    public void addOneMsg(int msgType) {
        // A new map is set each time instead of changing the held one. For example, {5:2} with
        // addOneMsg(5) becomes {5:3}, and with no map, addOneMsg(7) gives {7:1}.
        Map<Integer, Integer> counts = get() == null ? new HashMap<>() : new HashMap<>(get());
        counts.put(msgType, getCountByMsgtype(msgType) + 1);
        set(counts);
    }

    public void clear() {
        set(new HashMap<>());
    }

    public int getCountByMsgtype(int msgType) {
        Integer count = get() == null ? null : get().get(msgType);
        return count == null ? 0 : count;
    }

    /** The mall's message types. */
    public int get12346Unread() {
        // Type 5 is not summed here but is in getMsgsUnread. For example, {1:2, 5:1, 6:3} gives 5
        // here and 6 there.
        return sum(1, 2, 3, 4, 6);
    }

    /** The question-and-answer message types. */
    public int get789Unread() {
        return sum(7, 8, 9);
    }

    public int getMsgsUnread() {
        return sum(1, 2, 3, 4, 5, 6, 7, 8, 9);
    }

    private int sum(int... msgTypes) {
        int total = 0;
        for (int type : msgTypes) {
            total += getCountByMsgtype(type);
        }
        return total;
    }
}
