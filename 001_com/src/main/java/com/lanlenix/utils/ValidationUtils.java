/*
 * Input checks for punctuation, e-mail shape, password strength and 11-digit phone numbers, plus a
 * shared focus listener that hides an EditText's hint while it has focus.
 */
package com.lanlenix.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {
    public static boolean hasPunctuation(String value) {
        // \p{P} is the Unicode punctuation category, so symbols such as "+" or "$" are not
        // counted.
        String cleaned = value.replaceAll("\\p{P}", "");
        return value.length() != cleaned.length();
    }

    /**
     * A single instance is shared. It must be attached to an EditText, which needs a non-null hint
     * when focused, and it keeps that hint in the view's tag, overwriting any other tag.
     */
    public static View.OnFocusChangeListener hintToggleListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            if (hasFocus) {
                editText.setTag(editText.getHint().toString());
                editText.setHint("");
            } else {
                editText.setHint(editText.getTag().toString());
            }
        }
    };

    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        Pattern emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        Matcher matcher = emailPattern.matcher(email);
        return matcher.matches();
    }

    public static boolean isStrongPassword(String password) {
        boolean hasLetter = false;
        boolean hasDigit = false;
        boolean hasSecondLetter = false;
        boolean hasSpecial = false;
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        int len = password.length();
        if (len < 8 || len > 20) {
            return false;
        }

        for (int i = 0; i < len; i++) {
            char ch = password.charAt(i);
            // Any non-ASCII character or space rejects the password outright, before the
            // categories are counted.
            if (ch > 127 || ch == ' ') {
                return false;
            }
        }

        for (int i = 0; i < len; i++) {
            char ch = password.charAt(i);
            if (ch >= 'a' && ch <= 'z') {
                hasLetter = true;
            } else if (ch >= 'A' && ch <= 'Z') {
                hasSecondLetter = true;
            } else if (ch >= '0' && ch <= '9') {
                hasDigit = true;
            } else {
                // Every other ASCII character, control characters included, counts as special.
                hasSpecial = true;
            }
        }

        int count = 0;
        if (hasLetter) {
            count++;
        }
        if (hasSecondLetter) {
            count++;
        }
        if (hasDigit) {
            count++;
        }
        if (hasSpecial) {
            count++;
        }

        // Three of the four kinds are needed: "abcdEF12" passes with lowercase, uppercase and
        // digits, while "abcdefgh1" fails with only two kinds.
        return count >= 3;
    }

    public static boolean isPhoneNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            // \d here means ASCII 0–9, so the value must be exactly eleven such digits and nothing
            // else.
            String regex = "^\\d{11}$";
            return Pattern.compile(regex).matcher(value).matches();
        }
    }
}
