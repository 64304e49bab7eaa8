/*
 * Response model whose data holds a single off_vaule string.
 */
package com.lanlenix.model.order

import com.lanlenix.model.BaseEntity

class CouponCodeInfo : BaseEntity() {
    var data = CouponCodeData()

    class CouponCodeData {
        var off_vaule = ""
    }
}
