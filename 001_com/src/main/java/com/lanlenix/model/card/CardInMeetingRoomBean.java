/*
 * Response whose data carries only an assembly id.
 */
package com.lanlenix.model.card;

import com.lanlenix.model.BaseEntity;


public class CardInMeetingRoomBean extends BaseEntity {
    public CardInMeetingRoomBeanData data;
    public class CardInMeetingRoomBeanData{
        public int assembly_id;
    }
}
