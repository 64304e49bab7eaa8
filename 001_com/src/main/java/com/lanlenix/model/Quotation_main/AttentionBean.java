/*
 * Response whose payload is one Data string, printed by toString next to the inherited Code and
 * Message.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

public class AttentionBean extends BaseEntity{
	public String Data;

	@Override
	public String toString() {
		return "AttentionBean{" +
				"Code=" + Code +
				", Message='" + Message + '\'' +
				", Data='" + Data + '\'' +
				'}';
	}
}
