package urls;

import android.net.Uri;

import java.util.Map;

/**
 * Url helpers of the share links.
 */
public class UrlUtils {

    /**
     * Adds each parameter to the url's query (url-encoded), after the ones it already has.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }

    /** The page address a hybrid screen opens for an app url (as SchemeBuilder.build). */
    public static String toHybridUrl(String url) {
        return normalizeUrl(url);
    }

    /** The url without surrounding blanks; null gives "". */
    public static String normalizeUrl(String url) {
        return url == null ? "" : url.trim();
    }
}
