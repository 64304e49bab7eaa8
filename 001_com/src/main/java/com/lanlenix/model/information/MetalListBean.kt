/*
 * BaseEntity subclass whose data field carries a MetalInfoBean, created empty by default.
 */
package com.lanlenix.model.information

import com.lanlenix.model.BaseEntity

class MetalListBean : BaseEntity() {
    var data = MetalInfoBean()
}
