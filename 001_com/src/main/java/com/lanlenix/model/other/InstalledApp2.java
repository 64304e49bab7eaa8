/*
 * Same pair as InstalledApp under the key app_name.
 */
package com.lanlenix.model.other;

public class InstalledApp2 {
    public String app_name;
    public String package_name;

    /**
     * Reads both fields from app directly, so app must be non-null.
     */
    public InstalledApp2(InstalledApp app) {
        this.app_name = app.name;
        this.package_name = app.package_name;
    }
}
