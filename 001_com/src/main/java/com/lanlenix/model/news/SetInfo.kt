/*
 * Groups an id, title and description, defaulting to zero and empty strings.
 */
package com.lanlenix.model.news

class SetInfo {
    /**
     * set_news的id
     */
    var id: Long = 0

    /**
     * set_news的title
     */
    var title: String = ""

    /**
     * set_news的描述
     */
    var describe: String = ""

}
