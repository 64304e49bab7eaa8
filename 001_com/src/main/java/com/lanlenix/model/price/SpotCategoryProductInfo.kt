/*
 * Describes one product with text attributes such as spec, market, unit and dates, then integer
 * ordering and flag fields, each starting empty or zero.
 */
package com.lanlenix.model.price

import com.lanlenix.model.BaseEntity

class SpotCategoryProductInfo : BaseEntity() {

    //基本信息
    var product_id = ""
    var product_name = ""
    var product_alias = ""
    var price_declaration = ""
    var spec = ""
    var market = ""
    var port = ""
    var product_origin = ""
    var product_breed_no = ""
    var brand_mark = ""
    var product_material = ""
    var national_standard = ""
    var area = ""
    var unit = ""
    var unit_convert = ""
    var frequency = ""
    var manufacturer = ""
    var definition = ""
    var tax_description = ""
    var note = ""
    /**
     * Start, end and suspend times are kept as strings, not parsed dates.
     */
    var start_date = ""
    var end_date = ""
    var suspend_time = ""

    //辅助信息
    var price_type = 0
    var show_order = 0
    var list_order = 0
    var vat_level = 0
    var is_vat_price = 0
    var is_steel = 0
    var is_price_cny = 0
    var is_suspend = 0

}
