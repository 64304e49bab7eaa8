/*
 * Response carrying a string array Data beside the inherited Code and Message; toString lists the
 * array's elements through Arrays.toString.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

import java.util.Arrays;

public class AttentionInsBean extends BaseEntity {
	
	public String[] Data;

	@Override
	public String toString() {
		return "AttentionInsBean{" +
				"Code=" + Code +
				", Message='" + Message + '\'' +
				", Data=" + Arrays.toString(Data) +
				'}';
	}
}
