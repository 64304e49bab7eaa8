/*
 * Wraps a data block pairing an integer has_invoice_record with the user's OrderInvoiceData.
 */
package com.lanlenix.model.Vip;

import com.lanlenix.model.BaseEntity;

public class Vip_orderInvioceBean extends BaseEntity {

    public Vip_orderInvioceBeanData data;

    public class Vip_orderInvioceBeanData{
        public int has_invoice_record;
        public OrderInvoiceData user_invoice;

    }
}
