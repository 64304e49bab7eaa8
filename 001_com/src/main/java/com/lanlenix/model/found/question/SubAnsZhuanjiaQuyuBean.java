/*
 * Holds a list of top-level areas, each a SubAnsZhuanjiaQuyuInfo with its own child list.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class SubAnsZhuanjiaQuyuBean extends BaseEntity {
	public SubAnsZhuanjiaQuyuBeanData data;

	public class SubAnsZhuanjiaQuyuBeanData {
		public List<SubAnsZhuanjiaQuyuInfo> infos;
	}
}
