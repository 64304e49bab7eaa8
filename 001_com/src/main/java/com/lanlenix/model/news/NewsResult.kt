/*
 * A BaseEntity whose data starts as an empty NewsInfo.
 */
package com.lanlenix.model.news

import com.lanlenix.model.BaseEntity

class NewsResult : BaseEntity() {
    var data: NewsInfo = NewsInfo()
}
