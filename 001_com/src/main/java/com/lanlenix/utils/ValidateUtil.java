package com.lanlenix.utils;

/**
 * ValidationUtils' checks under the names some dialogs use.
 */
public class ValidateUtil extends ValidationUtils {

    public static boolean isValidEmail(String email) {
        return isEmail(email);
    }

    public static boolean isPhone(String phone) {
        return isPhoneNumber(phone);
    }
}
