/*
 * Wraps a single title string used to set a bar title.
 */
package com.lanlenix.model.jsData;

public class SetBarTitle {
	public String title;
}
