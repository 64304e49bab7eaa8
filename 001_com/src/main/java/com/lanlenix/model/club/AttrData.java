/*
 * Pairs an int id with a String value; with no constructor both start as 0 and null.
 */
package com.lanlenix.model.club;

public class AttrData {

	public int id;
	public String value;
}
