package com.lanlenix.api;

/**
 * The operator's contact data and the range of driver fees.
 */
public class SystemSettings {
    public String smmEmail;
    public String smmMobile1;
    public String smmMobile2;
    public String smmWebsite;
    public int driverFeesFrom;
    public int driverFeesTo;
}
