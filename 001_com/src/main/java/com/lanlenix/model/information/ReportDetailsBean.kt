/*
 * BaseEntity subclass whose data field carries a default-constructed SubscriptionInfo.
 */
package com.lanlenix.model.information

import com.lanlenix.model.BaseEntity

class ReportDetailsBean : BaseEntity() {
    var data = SubscriptionInfo()
}
