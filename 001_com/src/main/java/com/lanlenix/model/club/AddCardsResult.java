/*
 * Response whose data is only a list of long ids, one element per id.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class AddCardsResult extends BaseEntity {

    public List<Long> data;
}
