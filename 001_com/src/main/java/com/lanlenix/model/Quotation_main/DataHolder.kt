/*
 * A process-wide singleton holding one shared list reference. The getter returns null until the
 * list is set and again after clearing, and the setter stores the caller's list itself.
 */
package com.lanlenix.model.Quotation_main

/**
 * 保存报价列表数据的对象。
 */
object DataHolder {
    /**
     * 报价列表数据。
     */
    private var quotationList: ArrayList<QuotationDetailsStartBean>? = null

    fun getQuotationList(): ArrayList<QuotationDetailsStartBean>? {
        return quotationList
    }

    fun setQuotationList(list: ArrayList<QuotationDetailsStartBean>) {
        quotationList = list
    }

    /**
     * 清空保存的列表数据。
     */
    fun clearQuotationList() {
        quotationList = null
    }
}
