/*
 * Wraps one report's details under research_info, starting from an empty instance.
 */
package com.lanlenix.model.futures

class FutureReportDetailsBean {
    var research_info: FutureReportDetailsInfo = FutureReportDetailsInfo()
}
