package socket;

/**
 * Receives the text of each socket message put under the key it is registered for.
 */
public interface SocketListener {
    void receive(String message);
}
