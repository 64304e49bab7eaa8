/*
 * Constant-holder class exposing the app_name string resource id; cannot be instantiated.
 */
package com.example.vivo;

public final class R$string {
    private R$string() {
    }

    public static final int app_name = 2131886239;
}
