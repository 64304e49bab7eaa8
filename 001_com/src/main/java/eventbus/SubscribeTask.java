package eventbus;

import rx.Observable;
import rx.Subscriber;

/**
 * Work run for each subscriber of Observable.create; an exception thrown by execute reaches the
 * subscriber as onError.
 */
public abstract class SubscribeTask<T> implements Observable.OnSubscribe<T> {

    public abstract void execute(Subscriber<? super T> subscriber);

    @Override
    public void call(Subscriber<? super T> subscriber) {
        try {
            execute(subscriber);
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
