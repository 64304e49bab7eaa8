package com.lanlenix.api;

/**
 * A contact-us message.
 */
public class SubmitQuery {
    public String body;
}
