package socket;

/**
 * Receives the socket messages put under the key it is registered for.
 */
public interface WebSocketListener {
    void onMessage(String key, Object message);
}
