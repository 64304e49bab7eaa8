/*
 * BaseEntity subclass whose data field carries a MetalReportBean, created empty by default.
 */
package com.lanlenix.model.information

import com.lanlenix.model.BaseEntity

class MetalReportListBean : BaseEntity(){
    var data = MetalReportBean()
}
