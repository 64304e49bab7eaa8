// Stand-in for StompProtocolAndroid (ua.naiksoftware.stomp, not served): clients of one in-process
// broker; nothing goes over the network.
package ua.naiksoftware.stomp;

import java.util.Map;

import ua.naiksoftware.stomp.client.StompClient;

public class Stomp {

    public static StompClient over(Class<?> transport, String url) {
        return new StompClient(url);
    }

    public static StompClient over(Class<?> transport, String url, Map<String, String> headers) {
        return new StompClient(url);
    }
}
