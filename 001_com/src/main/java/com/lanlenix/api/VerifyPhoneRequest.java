package com.lanlenix.api;

/**
 * An activation or reset key sent for a phone login.
 */
public class VerifyPhoneRequest {
    public String login;
    public String key;
}
