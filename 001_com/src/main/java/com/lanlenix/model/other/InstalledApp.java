/*
 * Pairs an installed app's display name with its package name.
 */
package com.lanlenix.model.other;

public class InstalledApp {
    public String name;
    public String package_name;

    public InstalledApp(String name, String package_name) {
        this.name = name;
        this.package_name = package_name;
    }
}
