/*
 * Response bean with two contract-id strings, each described by its own comment, and a separate
 * data string.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;

public class Quotation_details_FutureIdBean extends BaseEntity {
    public String now_instr_id;//当前未过期的合约

    public String now_third_instr_id;//倒数第三个合约

    public String data;
}
