/*
 * Wraps the single text string passed for a copy request.
 */
package com.lanlenix.model.jsData;

public class CopyInfo {
	public String text;
}
