/*
 * Small holder that pairs a contact string with its type.
 */
package com.lanlenix.model.club;

public class MoreContact
{
    public String contact;
    public String type;
    /**
     * Argument order is type, then contact, the reverse of the field order.
     */
    public MoreContact(String type, String contact)
    {
        this.type = type;
        this.contact = contact;
    }
}
