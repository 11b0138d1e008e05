/*
 * Checks whether an account name is an email address or a mainland China mobile number; null never
 * matches either.
 */
package com.dormelin.weeye.utils;

import java.util.regex.Pattern;

/**
 * Format rules of the account names.
 */
public class LoginFormatUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * A mainland China mobile number: 11 digits starting with 13 to 19.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isMobileNOs(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }
}
