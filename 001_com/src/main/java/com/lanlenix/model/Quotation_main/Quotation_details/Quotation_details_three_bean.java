package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;

/**
 * Quote detail reply.
 */
public class Quotation_details_three_bean extends BaseEntity {
}
