package com.lanlenix.model.my;

import com.lanlenix.model.BaseEntity;

/**
 * Password safety reply.
 */
public class CheckPasswordSafeBean extends BaseEntity {
    /** True when the current password is too simple. */
    public boolean data;

    public boolean getData() {
        return data;
    }
}
