/*
 * Names the three mobile user kinds as string constants equal to their names.
 */
package com.lanlenix.api.common;

public interface UserType {

    public final static String MOBILE_CLIENT="MOBILE_CLIENT";
    public final static String MOBILE_STORE="MOBILE_STORE";
    public final static String MOBILE_DRIVER="MOBILE_DRIVER";

}
