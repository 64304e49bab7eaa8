// Stand-in for Play services' ConnectionResult (not served): the reason a connection failed.
package com.google.android.gms.common;

public final class ConnectionResult {
}
