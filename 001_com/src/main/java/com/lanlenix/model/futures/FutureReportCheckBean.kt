/*
 * Wraps a FutureReportCheckInfo in data, starting from a fresh instance rather than null.
 */
package com.lanlenix.model.futures

import com.lanlenix.model.BaseEntity

class FutureReportCheckBean : BaseEntity() {
    var data: FutureReportCheckInfo = FutureReportCheckInfo()
}
