package ad.loader;

/** What the licence allows: how long cached ads live (ms) and where to ask (null: the default). */
public class LicenseFeatures {

    public long cacheDuration = 30 * 60 * 1000L;
    public String requestUrl;

    public long getCacheDuration() {
        return cacheDuration;
    }

    public String getRequestUrl() {
        return requestUrl;
    }
}
