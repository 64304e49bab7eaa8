/*
 * A response entity for search settings: three plain word lists plus index entries, each pairing
 * an index name with price types, all empty rather than null by default.
 */
package com.lanlenix.model.Quotation_main

import com.lanlenix.model.BaseEntity

class SearchConfig : BaseEntity() {
    var data: ValueBean = ValueBean()

    class ValueBean {
        var hot_words: ArrayList<String> = ArrayList()
        var area_words: ArrayList<String> = ArrayList()
        var discover_words: ArrayList<String> = ArrayList()
        var index_words: ArrayList<IndexWords> = ArrayList()
    }

    class IndexWords {

        var index_name: String = ""
        var price_types: String = ""

    }
}
