package com.lanlenix.model.futures

/**
 * Whether the research-report agreement dialog must be shown (bounce) for a futures company.
 */
class FutureReportCheckInfo {
    var bounce = false
}
