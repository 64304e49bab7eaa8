package net.rentarex;

/**
 * Pairs a success flag with a payload of type T; RequestObservable emits these to its subscribers.
 */
public class Response2<T> {
    public boolean success;
    public T data;

    public Response2(boolean success, T data) {
        this.success = success;
        this.data = data;
    }

    public static <T> Response2<T> of(boolean success, T data) {
        return new Response2<>(success, data);
    }
}
