/*
 * Wraps a mutable list of MetalInfo entries, which starts out empty.
 */
package com.lanlenix.model.information

import java.util.ArrayList

class MetalInfoBean {
    var list = ArrayList<MetalInfo>()
}
