/*
 * Wraps a FutureReportSearchBean in data, starting empty instead of null.
 */
package com.lanlenix.model.futures

import com.lanlenix.model.BaseEntity

class FutureReportSearchResult : BaseEntity() {
    var data: FutureReportSearchBean = FutureReportSearchBean()
}
