package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

/**
 * BusinessCardDetail reply.
 */
public class BusinessCardDetail extends BaseEntity {
}
