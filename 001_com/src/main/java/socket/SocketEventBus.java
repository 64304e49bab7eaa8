package socket;

/**
 * SocketManager under the name some quote screens use.
 */
public class SocketEventBus extends SocketManager {
}
