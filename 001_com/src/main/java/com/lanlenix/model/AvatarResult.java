package com.lanlenix.model;

/**
 * Reply of the avatar upload: data.avatar is the new avatar's address.
 */
public class AvatarResult extends BaseEntity {

    public Avatar data;

    public static class Avatar {

        public String avatar;

    }
}
