/*
 * Carries a single integer in data rather than a nested object.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

public class Found_noMsgBean extends BaseEntity {
    public int data;

}
