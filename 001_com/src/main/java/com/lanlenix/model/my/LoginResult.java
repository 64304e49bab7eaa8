package com.lanlenix.model.my;

import com.lanlenix.model.BaseEntity;

/**
 * Reply of the login and card calls.
 */
public class LoginResult extends BaseEntity {
}
