package com.lanlenix.api;

/**
 * One entry of the notification lists.
 */
public class NotificationItemModel {
}
