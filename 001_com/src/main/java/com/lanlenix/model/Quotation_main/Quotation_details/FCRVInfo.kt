/*
 * A response entity wrapping FCRVDataInfo entries, starting as an empty list.
 */
package com.lanlenix.model.Quotation_main.Quotation_details

import com.lanlenix.model.BaseEntity

class FCRVInfo : BaseEntity() {
    var data: ArrayList<FCRVDataInfo> = ArrayList()
}
