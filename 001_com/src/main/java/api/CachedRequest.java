/*
 * Supplies the local-cache half of a request. On subscribe it looks up a stored JSON response in
 * the quotation_details_sql table, keyed by CachedRequests.cacheKey(url), and emits it.
 * saveToCache later writes a fresh response under the same key. call sets hasCache, which
 * saveToCache reads to choose between update and insert, so call must run before saveToCache on
 * the same instance. NetRequest builds the network fetch on top of this and reuses notifyError for
 * failures.
 */
package api;

import android.content.ContentValues;
import android.database.Cursor;

import app.network.CachedRequests;

import com.google.gson.Gson;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.Quotation_details_SQL.Quotation_details_SQL;
import com.lanlenix.utils.LoginCodeChecker;

import java.util.Map;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.Subscriber;
import com.lanlenix.utils.Logger;

public class CachedRequest<T> implements Observable.OnSubscribe<T> {

    public Class<? extends T> responseType;
    public int method;
    public String baseUrl;
    public String url;
    public Map<String, String> params;
    public boolean cacheEnabled;
    /**
     * Set by call: true when a cached row was found for this url. It stays false until call runs
     * and is left untouched when caching is off.
     */
    public boolean hasCache;

    public CachedRequest(Class<? extends T> responseType, int method, String baseUrl, String url, Map<String, String> params) {
        this(responseType, method, baseUrl, url, params, false);
    }

    public CachedRequest(Class<? extends T> responseType, int method, String baseUrl, String url, Map<String, String> params, boolean cacheEnabled) {
        this.responseType = responseType;
        this.method = method;
        this.baseUrl = baseUrl;
        this.url = url;
        this.params = params;
        this.cacheEnabled = cacheEnabled;
    }

    // Emits the locally cached response for this url, if caching is enabled and one exists.
    @Override
    public void call(Subscriber<? super T> subscriber) {
        // With caching off, nothing is emitted here; any value the subscriber gets comes from what
        // a subclass does next.
        if (cacheEnabled) {
            Gson gson = new Gson();
            // The lookup uses the derived cache key, not the raw url, so saveToCache must write
            // under the same key for the row to be found again.
            Cursor cursor = DataSupport.findBySQL("select * from quotation_details_sql where type = ?", CachedRequests.cacheKey(url));
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    hasCache = false;
                    cursor.close();
                } else {
                    hasCache = true;
                    cursor.moveToFirst();
                    T result = null;
                    try {
                        String jsonData = cursor.getString(cursor.getColumnIndexOrThrow("jsondata"));
                        result = gson.fromJson(jsonData, responseType);

                        // A cached BaseEntity whose code LoginCodeChecker rejects is dropped
                        // without onNext; the finally block still closes the cursor.
                        if ((result instanceof BaseEntity) && !LoginCodeChecker.handleErrorCode((BaseEntity) result))
                            return;

                    } catch (Exception e) {
                        // Unparseable cached JSON is only logged and the subscriber gets no error
                        // from the cache path, so a live response can still follow.
                        Logger.errorWithThrowable("rxRequest", e);
                        return;
                    } finally {
                        cursor.close();
                    }

                    // Emits without onCompleted, so a subclass can deliver a second, live value
                    // afterward.
                    subscriber.onNext(result);
                }
            }
        }
    }

    /**
     * Stores String.valueOf(result), so callers pass the raw JSON text; NetRequest passes the
     * response string. When hasCache was set, every row with this key is updated; otherwise a new
     * row is inserted.
     */
    public void saveToCache(Object result) {
        if (cacheEnabled) {
            if (hasCache) {
                ContentValues values = new ContentValues();
                values.put("jsondata", String.valueOf(result));
                DataSupport.updateAll(Quotation_details_SQL.class, values, "type=?", CachedRequests.cacheKey(url));
            } else {
                Quotation_details_SQL dataSQL = new Quotation_details_SQL();
                dataSQL.setType(CachedRequests.cacheKey(url));
                dataSQL.setJsonData(String.valueOf(result));
                dataSQL.save();
            }
        }
    }

    public CachedRequest<T> setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    /**
     * Wraps onError so that an exception thrown by the subscriber's own error handler is logged
     * instead of propagating into the caller, such as a Volley callback.
     */
    public void notifyError(Subscriber subscriber, Throwable error) {
        try {
            subscriber.onError(error);
        } catch (Throwable e) {
            Logger.errorWithThrowable("rxRequest", e);
        }
    }
}
