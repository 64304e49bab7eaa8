// Stand-in for Google Play services (com.google.android.gms.common, not served).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
