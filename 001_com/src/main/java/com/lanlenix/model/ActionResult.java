/*
 * Response wrapper whose data field holds a list of items of type T.
 */
package com.lanlenix.model;

import java.util.List;

public class ActionResult<T> extends BaseEntity {

    public List<T> data;
}
