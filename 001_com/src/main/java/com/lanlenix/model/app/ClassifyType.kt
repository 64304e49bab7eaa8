/*
 * Pairs a name with an id, both set through its only constructor.
 */
package com.lanlenix.model.app

class ClassifyType {
    var name = ""
    var id = ""

    constructor(name: String, id: String) {
        this.name = name
        this.id = id

    }
}
