/*
 * Turns edits in a TextView into an RxJava Observable of the view's trimmed text.
 * addTextViewWatcher must run before subscription, because call attaches a new TextWatcher to that
 * view for each subscriber and removes it when the subscriber unsubscribes.
 */
package com.lanlenix.model.card;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public class TextViewChangedOnSubscribe implements Observable.OnSubscribe<String> {

    private TextView mTextView;

    public void addTextViewWatcher(TextView textView) {
        mTextView = textView;
    }

    @Override
    public void call(final Subscriber<? super String> subscriber) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emits once per finished edit; for example, "  abc " becomes "abc". Nothing is
                // sent after unsubscription.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(s.toString().trim());
                }
            }
        };

        mTextView.addTextChangedListener(watcher);

        // 取消订阅时移除监听
        subscriber.add(new MainThreadSubscription() {
            @Override
            public void onUnsubscribe() {
                // MainThreadSubscription runs this removal on the main thread even when
                // unsubscription happens on another thread.
                mTextView.removeTextChangedListener(watcher);
            }
        });
    }
}
