/*
 * Response whose data is a list of locations, reusing CompanyPower.Locations and its label
 * helpers.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class CangkuInfo extends BaseEntity {
    public List<CompanyPower.Locations> data;
}
