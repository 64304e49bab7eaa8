/*
 * Holds an attachment's id, file name, and file and preview URLs, all empty by default.
 */
package com.lanlenix.model.futures

class ReportAttachment {
    var id: Int = 0
    var file_name: String = ""
    var file_url: String = ""
    var preview_url: String = ""
}
