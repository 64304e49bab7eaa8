/*
 * Generic one-method callback that hands back a single result of type T.
 */
package app.album2;

public interface ResultCallback<T> {
    void onResult(T t);
}
