/*
 * Wraps a FutureReportDetailsBean in data, so the details sit two levels deep.
 */
package com.lanlenix.model.futures

import com.lanlenix.model.BaseEntity

class FutureReportDetailsResult : BaseEntity() {
    var data = FutureReportDetailsBean()
}
