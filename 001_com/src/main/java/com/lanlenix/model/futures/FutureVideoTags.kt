/*
 * Wraps a tag list payload on top of the fields from BaseEntity.
 */
package com.lanlenix.model.futures

import com.lanlenix.model.BaseEntity

class FutureVideoTags(
    ) : BaseEntity() {
    var data: TagInfo = TagInfo()

}
