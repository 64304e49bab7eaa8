package com.lanlenix.model.found.set_pinmu;

import com.lanlenix.model.BaseEntity;

/**
 * Found_iecd_guanzhuBean reply.
 */
public class Found_iecd_guanzhuBean extends BaseEntity {
}
