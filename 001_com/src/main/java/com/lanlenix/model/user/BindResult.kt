/*
 * Response wrapper whose data starts as an empty BindData.
 */
package com.lanlenix.model.user

import com.lanlenix.model.BaseEntity

class BindResult : BaseEntity() {
    var data = BindData()
}
