// Stand-in for StompProtocolAndroid (ua.naiksoftware.stomp.client, not served): a frame's body.
package ua.naiksoftware.stomp.client;

public class StompMessage {
    private final String payload;

    public StompMessage(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
