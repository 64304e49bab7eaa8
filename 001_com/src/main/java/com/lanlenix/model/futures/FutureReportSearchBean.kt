/*
 * Holds three separate option lists, for company, category and industry, which all share the
 * FutureReportSearchInfo type.
 */
package com.lanlenix.model.futures

class FutureReportSearchBean {
    var company_list: ArrayList<FutureReportSearchInfo> = arrayListOf()
    var category_list: ArrayList<FutureReportSearchInfo> = arrayListOf()
    var industry_list: ArrayList<FutureReportSearchInfo> = arrayListOf()
}
