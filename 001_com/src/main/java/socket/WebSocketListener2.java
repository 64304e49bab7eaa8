package socket;

/**
 * Receives each socket message put under the key it is registered for, with that key.
 */
public interface WebSocketListener2 {
    void update(String key, Object msg);
}
