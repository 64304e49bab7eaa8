/*
 * LitePal row model: DataSupport supplies the save and query methods, and the private fields with
 * accessors are what it stores.
 */
package com.lanlenix.model.Quotation_main.Quotation_details_SQL;

import org.litepal.crud.DataSupport;

//接口缓存：type 为请求地址，jsonData 为返回的 json
public class Quotation_details_SQL extends DataSupport {
    private String type;
    private String jsonData;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
