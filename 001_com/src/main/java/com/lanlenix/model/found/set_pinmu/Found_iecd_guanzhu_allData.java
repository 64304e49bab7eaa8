package com.lanlenix.model.found.set_pinmu;

import com.lanlenix.model.BaseEntity;

/**
 * Found_iecd_guanzhu_allData reply.
 */
public class Found_iecd_guanzhu_allData extends BaseEntity {
}
