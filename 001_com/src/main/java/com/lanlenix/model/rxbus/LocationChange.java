/*
 * Pairs an android.location.Location with its text form; the constructor assigns both public
 * fields.
 */
package com.lanlenix.model.rxbus;

import android.location.Location;

public class LocationChange {
	public Location location;
	public String locationStr;

	public LocationChange(Location location, String locationStr) {
		this.location = location;
		this.locationStr = locationStr;
	}
}
