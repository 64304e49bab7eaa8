/*
 * Carries one int jobLevel; SHOW_LIVE, SHOW_GUIDE and SHOW_UPDATE name the values 1 to 3.
 */
package com.lanlenix.model.rxbus;

public class BusDialogJob {

    public static int SHOW_LIVE = 1;
    public static int SHOW_GUIDE = 2;
    public static int SHOW_UPDATE = 3;

    public int jobLevel;

    public BusDialogJob(int jobLevel) {
        this.jobLevel = jobLevel;
    }
}
