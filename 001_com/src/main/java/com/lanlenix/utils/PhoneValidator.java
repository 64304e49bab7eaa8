package com.lanlenix.utils;

/**
 * The phone number check of the bind phone screen (see ValidationUtils).
 */
public class PhoneValidator {

    public static boolean isValid(String phone) {
        return ValidationUtils.isPhoneNumber(phone);
    }
}
