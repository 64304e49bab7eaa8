/*
 * Models the ad server's answer as a list of ad items, and gathers the steps a loader uses around
 * it. These are filling a query's placeholders, posting a request body, converting between JSON
 * and a response with Gson, and logging request outcomes. parse and post return null instead of
 * throwing, so callers must check for null. encode and decode return their input unchanged.
 */
package ad.model;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import ad.common.RequestParams;
import ad.common.SdkState;

/** The ad server's answer (its items), and the helpers the loader sends and reads it with. */
public class AdResponse {

    public List<AdItem> items;

    /**
     * A raw List: through these accessors, nothing holds the list to AdItem elements.
     */
    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public static boolean isEmpty(String s) {
        // Null and the empty string both count as empty.
        return s == null || s.length() == 0;
    }

    // The transport carries the text as it is.
    public static String encode(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }

    public static AdResponse parse(String json) {
        try {
            // Malformed JSON makes Gson throw a runtime exception, and that becomes null.
            return new Gson().fromJson(json, AdResponse.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(AdResponse resp) {
        // A null response gives null rather than the JSON text null.
        return resp == null ? null : new Gson().toJson(resp);
    }

    /** Fills the query's __NAME__ placeholders that it knows and empties the rest. */
    public static String fillQuery(Context context, String query, Object extra, RequestParams params) {
        // Fills known names first, then erases any placeholder left. For example,
        // "p=__ADPOSITIONID__&t=__ADTYPE__&x=__FOO__" with placementId "7" and adType FLOAT gives
        // "p=7&t=FLOAT&x=". A null adType falls back to the placement name, and a null placementId
        // becomes the text null. A filled value shaped like __NAME__ would be erased by the last
        // step.
        return query.replace("__ADPOSITIONID__", String.valueOf(params.placementId))
                .replace("__ADTYPE__", String.valueOf(params.adType != null ? params.adType : params.placement))
                .replace("__PACKAGENAME__", context.getPackageName())
                .replace("__NOWTIME__", String.valueOf(System.currentTimeMillis()))
                .replaceAll("__[A-Z]+__", "");
    }

    /** POSTs the body to the ad server (the one the setting smm.server names, if set); null when it fails. */
    public static String post(String url, byte[] body) {
        String server = System.getProperty("smm.server");
        if (server != null) {
            url = server + url.substring(url.indexOf('/', url.indexOf("://") + 3));
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Allows five seconds to connect and five for each read. A timeout lands in the catch
            // and gives null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Closing the stream finishes the body before the status is asked for.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            // Any status but 200, even another 2xx, counts as failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // Copies 4096-byte chunks into the buffer until read reports the end of the
                // stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    text.write(buf, 0, n);
                }
            }
            // Decodes as UTF-8 only once all bytes are in, so a character split across two chunks
            // stays whole.
            return text.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The context and cached flag are unused. Only the placement and its id reach the log.
     */
    public static void trackRequest(Context context, String placement, String placementId, boolean cached) {
        SdkState.log("request " + placement + " " + placementId);
    }

    public static void trackSuccess(Context context, String placement, String placementId, boolean cached) {
        SdkState.log("success " + placement + " " + placementId);
    }

    public static void trackFailure(Context context, String placement, String placementId, boolean cached) {
        SdkState.log("failure " + placement + " " + placementId);
    }
}
