/*
 * Wraps one data block of four strings: name, hone, adress and invoice_title.
 */
package com.lanlenix.model.Vip;

import com.lanlenix.model.BaseEntity;

public class VipFaPiaoBean extends BaseEntity {

    public VipFaPiaoBean_data data;

    public class VipFaPiaoBean_data {
        public String name;
        public String hone;
        public String adress;
        public String invoice_title;
    }
}
