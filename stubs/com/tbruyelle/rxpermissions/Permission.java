// Stand-in for RxPermissions' Permission (see RxPermissions.java).
package com.tbruyelle.rxpermissions;

/**
 * Holds one permission's answer as RxPermissions.requestEach emits it.
 */
public class Permission {

    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
