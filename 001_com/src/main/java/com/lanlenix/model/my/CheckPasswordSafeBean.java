package com.lanlenix.model.my;

import com.lanlenix.model.BaseEntity;

/**
 * Password safety reply.
 */
public class CheckPasswordSafeBean extends BaseEntity {
}
