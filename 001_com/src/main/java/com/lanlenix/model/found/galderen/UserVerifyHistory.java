package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

/**
 * UserVerifyHistory reply.
 */
public class UserVerifyHistory extends BaseEntity {
}
