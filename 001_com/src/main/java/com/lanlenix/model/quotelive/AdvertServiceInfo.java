/*
 * Adds a has_ad_position flag beside an AdvertServiceResult payload.
 */
package com.lanlenix.model.quotelive;

import com.lanlenix.model.BaseEntity;

public class AdvertServiceInfo extends BaseEntity {
    public AdvertServiceResult data;
    public boolean has_ad_position;
}
