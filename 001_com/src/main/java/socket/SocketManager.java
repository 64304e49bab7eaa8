/*
 * Keeps one list per key that holds listeners of three unrelated interfaces, and put dispatches
 * each entry by its runtime type. All the public register, addListener, subscribe and matching
 * removal overloads funnel into add and remove, so a listener added under one name can be removed
 * under any other. Only getInstance is synchronized.
 */
package socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each socket message that WebSocketManager puts under a key (e.g. "webScoket_quo") to the
 * listeners registered for that key, on the caller's thread. The callers use several names for
 * registering and unregistering.
 */
public class SocketManager {
    private static SocketManager instance;
    /**
     * Each list keeps registration order, which is also dispatch order; add keeps null and
     * repeated listeners out.
     */
    private final Map<String, List<Object>> listeners = new HashMap<>();

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    public void put(String key, Object msg) {
        List<Object> list = listeners.get(key);
        if (list == null) {
            return;
        }
        // Looping over a copy lets a listener register or unregister during dispatch; a listener
        // removed mid-dispatch still gets this message.
        for (Object l : new ArrayList<>(list)) {
            // WebSocketListener2 is checked first, so an object implementing both interfaces gets
            // only update. Any other entry is cast to SocketListener and gets String.valueOf(msg),
            // so a null message arrives as "null".
            if (l instanceof WebSocketListener2) {
                ((WebSocketListener2) l).update(key, msg);
            } else if (l instanceof WebSocketListener) {
                ((WebSocketListener) l).onMessage(key, msg);
            } else {
                ((SocketListener) l).receive(String.valueOf(msg));
            }
        }
    }

    private void add(String key, Object listener) {
        if (listener == null) {
            return;
        }
        List<Object> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        // Duplicates are found by equals, so adding the same listener twice leaves one entry and a
        // single remove takes it out.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    private void remove(String key, Object listener) {
        List<Object> list = listeners.get(key);
        if (list != null) {
            // An emptied list stays in the map; put then loops over nothing.
            list.remove(listener);
        }
    }

    public void register(String key, WebSocketListener listener) { add(key, listener); }
    public void addListener(String key, WebSocketListener listener) { add(key, listener); }
    public void subscribe(String key, WebSocketListener listener) { add(key, listener); }
    public void unregister(String key, WebSocketListener listener) { remove(key, listener); }
    public void removeListener(String key, WebSocketListener listener) { remove(key, listener); }
    public void unsubscribe(String key, WebSocketListener listener) { remove(key, listener); }

    public void register(String key, SocketListener listener) { add(key, listener); }
    public void addListener(String key, SocketListener listener) { add(key, listener); }
    public void unregister(String key, SocketListener listener) { remove(key, listener); }
    public void removeListener(String key, SocketListener listener) { remove(key, listener); }

    public void register(String key, WebSocketListener2 listener) { add(key, listener); }
    public void unregister(String key, WebSocketListener2 listener) { remove(key, listener); }
    public void addListener(String key, WebSocketListener2 listener) { add(key, listener); }
    public void removeListener(String key, WebSocketListener2 listener) { remove(key, listener); }
}
