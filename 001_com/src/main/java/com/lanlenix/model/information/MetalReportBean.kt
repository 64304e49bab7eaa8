/*
 * Wraps a mutable list of MetalReportInfo entries, which starts out empty.
 */
package com.lanlenix.model.information

import java.util.ArrayList

class MetalReportBean {
    var list = ArrayList<MetalReportInfo>()
}
