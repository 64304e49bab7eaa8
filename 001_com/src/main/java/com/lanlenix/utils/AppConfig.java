package com.lanlenix.utils;

/**
 * MessageTypes' names under the name the express screens use.
 */
public class AppConfig extends MessageTypes {
}
