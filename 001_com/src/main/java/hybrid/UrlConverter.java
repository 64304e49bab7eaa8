package hybrid;

import android.net.Uri;

/**
 * Turns a mall deep link (smmapp://mall/products?id=3) into the mall module's page path
 * (/index.html#/products?id=3).
 */
public class UrlConverter {

    public static String convert(String link) {
        Uri uri = Uri.parse(link);
        String query = uri.getEncodedQuery();
        return "/index.html#" + uri.getEncodedPath() + (query == null ? "" : "?" + query);
    }
}
