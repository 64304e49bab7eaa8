package app.request;

/**
 * One reply of an ApiRequest: the parsed data, and whether it came from the cache with the
 * network reply still to follow.
 */
public class ApiResponse<T> {
    public T data;
    public boolean isCache;
    public boolean hasMore;

    public ApiResponse(T data, boolean isCache) {
        this.data = data;
        this.isCache = isCache;
        this.hasMore = isCache;
    }
}
