package com.lanlenix.util;

import android.app.Activity;

import java.util.regex.Pattern;

/**
 * All checks use matches(), so each pattern must cover the whole input; the ^ and $ anchors change
 * nothing.
 */
public class Validator {

    /**
     * Simple email Regex
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

    /**
     * Simple phone Regex
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^05[0-9]{8}$");

    /**
     * Simple verificationCode Regex
     */
    private static final Pattern VERIFICATION_CODE_PATTERN = Pattern.compile("[0-9]{4}$");

    /**
     * Simple PASSWORD Regex
     */
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("[a-zA-Z@#_-]+[0-9]+[a-zA-Z0-9@#_-]*|[0-9]+[a-zA-Z@#_-][a-zA-Z0-9@#_-]*");

    /**
     * Simple date Regex
     */
    private static final Pattern DATE_PATTERN = Pattern.compile("^(0?[1-9]|[12][0-9]|3[01])-(0?[1-9]|1[012])-\\d{4}$");

    /**
     * Simple user Name Regex
     */
    private static final Pattern USERNAME_PATTERN = Pattern.compile("[a-zA-Z0-9]{3,100}");

    /**
     * Simple First name & Last name Regex
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("[a-zA-Z\\p{InArabic}]+([ '-][a-zA-Z\\p{InArabic}]+)+");

    /**
     * Simple URL Regex
     */
    private static final Pattern URL_PATTERN = Pattern.compile("((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?+-=\\\\.&]*)", Pattern.CASE_INSENSITIVE);

    /**
     * Simple link Regex (word.word)
     */
    private static final Pattern LINK_PATTERN = Pattern.compile("[\\w]+[.][\\w]+", Pattern.CASE_INSENSITIVE);

    /**
     * Check for a valid text. (Not Null and has length)
     *
     * @param text Input text to check.
     * @return true or false based on the input text.
     */
    public static boolean isValidText(String text) {
        return text != null && text.length() != 0;
    }

    /**
     * Checks for a valid email address.
     *
     * @param email Input email to check.
     * @return true or false based on the input text.
     */
    public static boolean isValidEmail(String email) {

        if (email == null)
            return false;

        if(email.startsWith("."))
            return false;

        return EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * Checks for a valid phone number.
     *
     * @param phone Input phone to check.
     * @return true or false based on the input text.
     */
    public static boolean isValidPhone(String phone) {

        if (phone != null) {
            // Exactly ten digits beginning with 05, e.g. 0512345678; spaces and a leading + are
            // rejected.
            return PHONE_PATTERN.matcher(phone).matches();
        } else {
            return false;
        }
    }

    /**
     * Checks for a valid verification Code
     *
     * @param verificationCode Input code to check.
     * @return true or false based on the input text.
     */
    public static boolean isValidVerificationCode(String verificationCode) {
        if (verificationCode != null) {
            // Exactly four digits, e.g. "1234".
            return VERIFICATION_CODE_PATTERN.matcher(verificationCode).matches();
        } else {
            return false;
        }
    }

    /**
     * Checks for a valid Passwrd
     *
     * @param passwrd Input code to check.
     * @return true or false based on the input text.
     */
    public static boolean isValidPasswrd(String passwrd) {
        if (passwrd != null) {
            // Needs at least one digit and at least one letter or @#_- character, with no length
            // bound: "abc1" and "1a" pass, "1234" and "abcd" fail.
            return PASSWORD_PATTERN.matcher(passwrd).matches();
        } else {
            return false;
        }
    }

    /**
     * Checks for a valid date
     *
     * @param date Input date to check.
     * @return true or false based on the input text.
     */
    public static boolean isValidDate(String date) {
        // Only the ranges are checked, in dd-mm-yyyy order with optional leading zeros, so day 31
        // is accepted for every month.
        return date != null && DATE_PATTERN.matcher(date).matches();
    }

    /**
     * Checks for a valid user Name
     *
     * @param name Input code to check.
     * @return true or false based on the input text.
     */
    public static boolean isValidUserName(String name) {

        if (name != null) {
            // Three to 100 ASCII letters or digits; underscores and spaces are rejected.
            return USERNAME_PATTERN.matcher(name).matches();
        }

        return false;
    }

    /**
     * Checks whether the text contains a URL or link
     *
     * @param text Input text to check.
     * @return true or false based on the input text.
     */
    public static boolean isUrlExist(String text) {

        if (text == null) {
            return false;
        }

        // find() reports any occurrence. LINK_PATTERN also flags bare tokens such as "file.txt" or
        // "3.5".
        boolean matchFound = URL_PATTERN.matcher(text).find();
        matchFound |= LINK_PATTERN.matcher(text).find();

        return matchFound;
    }

    public static boolean isActivityAdded(Activity activity) {
        // Activity.isDestroyed needs API 17.
        return !activity.isDestroyed() && !activity.isFinishing();
    }

    public static boolean isValidName(String name) {

        if (name != null) {
            // The value is trimmed first, then needs at least two parts joined by a single space,
            // apostrophe or hyphen, e.g. "ab cd" or "ab-cd". Letters may be Latin or from the
            // Arabic block.
            return NAME_PATTERN.matcher(name.trim()).matches();
        }

        return false;
    }
}
