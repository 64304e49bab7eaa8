/*
 * Holds show, share and back flags plus a title for a bar.
 */
package com.lanlenix.model.jsData;

public class BarConfig {
	public boolean show;
	public boolean share;
	public boolean back;
	public String title;
}
