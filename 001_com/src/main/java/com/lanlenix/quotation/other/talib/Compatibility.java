/*
 * Lists two compatibility modes, with Default first at ordinal zero.
 */
package com.lanlenix.quotation.other.talib;

public enum Compatibility {
	Default,
	Metastock
}
