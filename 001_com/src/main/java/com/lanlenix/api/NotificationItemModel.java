package com.lanlenix.api;

/**
 * One entry of the notification lists.
 */
public class NotificationItemModel {
    public int id;
    public String type;
    public String body;
    public String time;
    public boolean clickable;
}
