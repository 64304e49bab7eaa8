/*
 * Serializable id and name holder that also has a childName field.
 */
package com.lanlenix.model.price

import java.io.Serializable

class PriceInfo(var instrumentsId:String,var name:String,var childName:String) : Serializable {
    /**
     * The two-argument form sets childName to an empty string.
     */
    constructor(instrumentsId:String,name:String) : this(instrumentsId,name,"")
}
