package observer;

import socket.SocketManager;

/**
 * SocketManager under the name the quote main screen uses.
 */
public class ListenerRegistry extends SocketManager {
}
