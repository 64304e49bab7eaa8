/*
 * Carries a title, protocol text and an integer type together.
 */
package com.lanlenix.model.jsData;

public class ProtocolInfo {
	public String title;
	public String protocol;
	public int type;
}
