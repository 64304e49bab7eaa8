/*
 * Holds report summaries in research_list, empty until filled.
 */
package com.lanlenix.model.futures

class FutureReportListBean {
    var research_list: ArrayList<FutureReportInfo> = arrayListOf()
}
