// Stand-in for StompProtocolAndroid (ua.naiksoftware.stomp.client, not served): a client of the
// in-process broker. A frame sent to a destination reaches the subscribers of that destination.
package ua.naiksoftware.stomp.client;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class StompClient {
    private static final Map<String, PublishSubject<StompMessage>> topics = new HashMap<>();
    public final String url;
    private boolean connected;

    public StompClient(String url) {
        this.url = url;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    private static synchronized PublishSubject<StompMessage> subject(String destination) {
        PublishSubject<StompMessage> subject = topics.get(destination);
        if (subject == null) topics.put(destination, subject = PublishSubject.create());
        return subject;
    }

    public Observable<StompMessage> topic(String destination) {
        return subject(destination);
    }

    /** Sends an empty frame to the destination. */
    public Observable<Void> send(String destination) {
        if (!connected) return Observable.error(new IllegalStateException("not connected"));
        subject(destination).onNext(new StompMessage(""));
        return Observable.empty();
    }
}
