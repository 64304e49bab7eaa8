// Stand-in for Play services' LocationAvailability (not served).
package com.google.android.gms.location;

public final class LocationAvailability {
}
