/*
 * One area node with an id, a name and a list of child entries.
 */
package com.lanlenix.model.found.question;

import java.util.ArrayList;

public class SubAnsZhuanjiaQuyuInfo {
	public int id;
	public String name;
	public ArrayList<SubAnsZhuanjiaQuyuInfoData> childs;
}
