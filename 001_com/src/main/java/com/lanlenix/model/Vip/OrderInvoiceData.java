/*
 * Holds a user's invoice details, from title, type and taxpayer id through bank, address, contact
 * and email fields. Being Serializable, it can be written whole by Java serialization.
 */
package com.lanlenix.model.Vip;

import java.io.Serializable;

public class OrderInvoiceData implements Serializable {
    /**
     * Starts false, so a fresh instance reads as having no invoice until set.
     */
    public boolean has_invoice = false;
    public String taxpayer_id;  // 纳税人识别号
    public int invoice_type;    // 发票类型：紧急：2，普通：1
    public String invoice_title;

    public String invoice_phone;

    public String contact_phone;

    public String invoice_addr; // 注册地址
    public String invoice_account_bank; // 开户银行
    public String invoice_bank_account; // 银行账户
    public String post_addr;    // 受邮寄的邮箱
    public String invoice_info; // 如果是电票邮箱。

    public float invioce_price; // 发票

    public long invoice_date; // 开票日期
    public String invoice_email;    // 开票电子邮箱
}
