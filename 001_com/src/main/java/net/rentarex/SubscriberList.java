/*
 * Keeps the subscribers of one response stream and passes each next, error or completed event to
 * those still subscribed.
 */
package net.rentarex;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SubscriberList<T> {
    public List<Subscriber<? super Response2<T>>> subscribers = new ArrayList<>();

    public void addSubscriber(Subscriber<? super Response2<T>> subscriber) {
        // A null subscriber is ignored.
        if (subscriber != null) subscribers.add(subscriber);
    }

    public boolean allUnsubscribed() {
        // Returns true for an empty list, and stops at the first subscriber that is still active.
        boolean unSubscribed = true;
        for (Subscriber<? super Response2<T>> subscriber : subscribers) {
            if (subscriber.isUnsubscribed() == false) {
                unSubscribed = false;
                break;
            }
        }
        return unSubscribed;
    }

    public void notifyNext(Response2<T> r) {
        // Unsubscribed entries are skipped but never removed, so the list only grows.
        for (Subscriber<? super Response2<T>> subscriber : subscribers) {
            if (!subscriber.isUnsubscribed()) subscriber.onNext(r);
        }
    }

    public void notifyError(Throwable e) {
        for (Subscriber<? super Response2<T>> subscriber : subscribers) {
            if (!subscriber.isUnsubscribed()) subscriber.onError(e);
        }
    }

    public void notifyCompleted() {
        for (Subscriber<? super Response2<T>> subscriber : subscribers) {
            if (!subscriber.isUnsubscribed()) subscriber.onCompleted();
        }
    }
}
