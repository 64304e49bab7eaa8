/*
 * Wraps a single boolean show flag for a display toggle.
 */
package com.lanlenix.model.jsData;

public class ShowConfig {
	public boolean show;
}
