/*
 * Response whose data holds a single key string for the avatar.
 */
package com.lanlenix.model;

public class UpdateAvatarResult extends BaseEntity {

    public Avatar data;

    public class Avatar {

        public String key;

    }
}
