/*
 * Holds one research report's full details: ids, counts, text fields, attachments and researchers,
 * all starting as zero, empty strings or empty lists.
 */
package com.lanlenix.model.futures

class FutureReportDetailsInfo {
    var category_id = 0
    var click = 0
    var company_id = 0
    var id = 0
    var industry_id = 0
    var page_count = 0
    /**
     * Unlike the Int ids this is a Long, while show_pub_time holds a separate string form.
     */
    var pub_time = 0L
    var service_id = 0
    var status = 0
    var title: String = ""
    var abstract: String = ""
    var content: String = ""
    var company_name: String = ""
    var researcher_names: String = ""
    var attach_list: ArrayList<ReportAttachment> = arrayListOf()
    /**
     * Declared as a read-only List, though attach_list above is an ArrayList.
     */
    var researcher_list: List<Researcher> = arrayListOf()
    var attach_exts: List<String> = arrayListOf()
    var admin_email: String = ""
    var update_time: String = ""
    var category_name: String = ""
    var industry_name: String = ""
    var show_pub_time: String = ""
    var remark: String = ""
    var review_history: String = ""
}
