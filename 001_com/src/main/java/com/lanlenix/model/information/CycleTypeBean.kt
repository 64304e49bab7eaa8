/*
 * Holds a mutable list of cycle entries inside a BaseEntity subclass.
 */
package com.lanlenix.model.information

import com.lanlenix.model.BaseEntity

import java.util.ArrayList

class CycleTypeBean : BaseEntity() {
    var data = ArrayList<CycleTypeInfo>()
}
