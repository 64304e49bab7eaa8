package com.lanlenix.model.found.set_pinmu;

import com.lanlenix.model.BaseEntity;

/**
 * Found_iecd_guanzhuChildBean reply.
 */
public class Found_iecd_guanzhuChildBean extends BaseEntity {
    /** The ids of the followed products. */
    public long[] data;
}
