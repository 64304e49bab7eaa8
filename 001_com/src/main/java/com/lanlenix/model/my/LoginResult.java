package com.lanlenix.model.my;

import com.lanlenix.model.BaseEntity;

/**
 * Reply of the login and card calls.
 */
public class LoginResult extends BaseEntity {
    /** The reply's data as parsed (a token object for the login calls). */
    public Object data;

    public Object getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
