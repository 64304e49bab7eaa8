/*
 * Holds a response whose data lists unread message counts per sender uid together with their
 * total.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

public class GaldeRenMessUnreadUser extends BaseEntity {

    public GaldeRenMessUnreadUserData data;

    public class GaldeRenMessUnreadUserData
    {
        public GaldeRenMessUnreadUserData2[] unread_amount_list;

        public int total_unread_amount;
    }

    public class GaldeRenMessUnreadUserData2
    {
        public int sender_uid;

        public int unread_amount;
    }
}
