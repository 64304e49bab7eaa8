/*
 * Response whose data holds accept_bank_no, bill_amt, accept_bank and bill_due_date, all kept as
 * Strings, so nothing here parses amounts or dates.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;

public class BillOcrCropResult extends  BaseEntity {

    public DataBean data;

    /**
     * All fields are Strings, which are Serializable, so default Java serialization covers this
     * object.
     */
    public static class DataBean implements Serializable{

        public String accept_bank_no;
        public String bill_amt;
        public String accept_bank;
        public String bill_due_date;
    }
}
