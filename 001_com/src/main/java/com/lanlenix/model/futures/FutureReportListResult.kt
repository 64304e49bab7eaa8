/*
 * Wraps a FutureReportListBean in data, without extending BaseEntity as the other results do.
 */
package com.lanlenix.model.futures

class FutureReportListResult {
    var data = FutureReportListBean()
}
