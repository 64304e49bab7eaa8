/*
 * Keeps one licence holder per process. Its licence and features stay null until loadLicense runs,
 * and isValid reports whether that has happened.
 */
package ad.loader;

import android.content.Context;

/** Holds the ad SDK's licence and features once loaded. */
public class LicenseManager {

    private static LicenseManager instance;
    private LicenseInfo license;
    private LicenseFeatures features;

    public static synchronized LicenseManager getInstance(Context context) {
        if (instance == null) {
            // The context is unused. The first caller creates the instance.
            instance = new LicenseManager();
        }
        return instance;
    }

    public boolean isValid() {
        return license != null;
    }

    public void loadLicense() {
        license = new LicenseInfo();
        // Each call replaces both objects with fresh defaults, so getFeatures returns null before
        // the first call.
        features = new LicenseFeatures();
    }

    public LicenseInfo getLicense() {
        return license;
    }

    public LicenseFeatures getFeatures() {
        return features;
    }
}
