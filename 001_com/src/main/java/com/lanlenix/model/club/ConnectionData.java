/*
 * Serializable holder for one contact's card and profile fields with no behaviour, so it can be
 * passed whole wherever Serializable is accepted.
 */
package com.lanlenix.model.club;

import java.io.Serializable;

public class ConnectionData implements Serializable
{
    public long card_id;
    public String real_name;
    public String cellphone;
    public String position;
    public String company_name;
    public int user_id;
    public int relationship;
    public String avatar;
}
