package socket;

/**
 * SocketManager under the name some quote screens use.
 */
public class SocketMessageDispatcher extends SocketManager {
}
