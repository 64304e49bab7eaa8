/*
 * Response whose Data is an array of Quotation_main_tiaomu entries, with the inherited Code and
 * Message printed by toString.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

public class AttentionAllBean extends BaseEntity{
	public Quotation_main_tiaomu[] Data;

	@Override
	public String toString() {
		return "AttentionAllBean{" +
				"Code=" + Code +
				", Message='" + Message + '\'' +
				", Data=" + Data +
				'}';
	}
}
