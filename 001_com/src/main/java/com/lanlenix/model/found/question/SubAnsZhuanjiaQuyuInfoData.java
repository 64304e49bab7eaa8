/*
 * A child entry with an id and a name. The constructor takes name before id.
 */
package com.lanlenix.model.found.question;

public class SubAnsZhuanjiaQuyuInfoData {
	public int id;
	public String name;

    public SubAnsZhuanjiaQuyuInfoData(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
