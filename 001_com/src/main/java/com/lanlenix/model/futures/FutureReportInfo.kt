/*
 * Holds the summary of one report for a list row: ids, title, company, researchers and publish
 * time, with an is_auth flag that defaults to false.
 */
package com.lanlenix.model.futures

class FutureReportInfo {
    var company_id = 0
    var id = 0
    var is_auth = false
    var pub_time = 0L
    var service_id = 0
    var title: String = ""
    var show_pub_time: String = ""
    var company_name: String = ""
    var researchers: ArrayList<Researcher> = arrayListOf()
    var industry_name = ""
    var category_name = ""
}
