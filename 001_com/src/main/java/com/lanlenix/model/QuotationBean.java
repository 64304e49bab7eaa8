/*
 * Persisted model wrapping one quotation string with a getter and setter.
 */
package com.lanlenix.model;

public class QuotationBean extends CommonEntity {

    public String quotationStr;

    public String getQuotationStr() {
        return quotationStr;
    }

    public void setQuotationStr(String quotationStr) {
        this.quotationStr = quotationStr;
    }


}
