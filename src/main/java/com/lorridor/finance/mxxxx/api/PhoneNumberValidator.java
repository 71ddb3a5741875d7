package com.lorridor.finance.mxxxx.api;

import java.util.regex.Pattern;

/**
 * Checks for a mainland China mobile number: 11 digits, "1" then 3-9, e.g. 13800138000.
 */
public class PhoneNumberValidator {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isValidPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
