/*
 * Holds one metal entry's identifiers and names, each defaulting to empty.
 */
package com.lanlenix.model.Quotation_main.Quotation_details

class FCRVDataInfo {
    var spot_id: String = ""
    var instrument_id: String = ""
    var metal_name: String = ""
    var metal: String = ""
}
