/*
 * Pairs a numeric cycle code with a name, defaulting to zero and empty.
 */
package com.lanlenix.model.information

import com.lanlenix.model.BaseEntity

class CycleTypeInfo : BaseEntity() {
    var cycle = 0
    var name = ""
}
