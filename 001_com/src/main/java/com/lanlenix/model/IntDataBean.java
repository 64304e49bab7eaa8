/*
 * Response whose data is one int, 0 until set.
 */
package com.lanlenix.model;

public class IntDataBean extends BaseEntity {
	public int data;
}
