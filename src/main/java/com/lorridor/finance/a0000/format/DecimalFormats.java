/*
 * Provides five DecimalFormat patterns with zero to four fraction digits and exposes each under
 * several alias names; every alias is the same instance as its base field, not a copy.
 */
package com.lorridor.finance.a0000.format;

import java.text.DecimalFormat;

/**
 * Shared number formats for 0 to 4 decimals, under every name the callers use.
 */
public class DecimalFormats {

    /**
     * Pattern "0" rounds to a whole number with DecimalFormat's default half-even rounding:
     * format(2.5) gives "2" and format(3.5) gives "4".
     */
    public static final DecimalFormat noDecimals = new DecimalFormat("0");
    public static final DecimalFormat oneDecimal = new DecimalFormat("0.0");
    /**
     * Always prints exactly two decimals, padding with zeros: format(3) gives "3.00" and
     * format(1.5) gives "1.50".
     */
    public static final DecimalFormat twoDecimals = new DecimalFormat("0.00");
    public static final DecimalFormat threeDecimals = new DecimalFormat("0.000");
    public static final DecimalFormat fourDecimals = new DecimalFormat("0.0000");

    /**
     * Each alias group only repeats the five base instances, so a setting changed through one
     * name, such as a rounding mode, shows under every other name too.
     */
    public static final DecimalFormat SCALE_0 = noDecimals, SCALE_1 = oneDecimal, SCALE_2 = twoDecimals,
            SCALE_3 = threeDecimals, SCALE_4 = fourDecimals;
    public static final DecimalFormat digits0 = noDecimals, digits1 = oneDecimal, digits2 = twoDecimals,
            digits3 = threeDecimals, digits4 = fourDecimals;
    public static final DecimalFormat FORMAT_TYPE_0 = noDecimals, FORMAT_TYPE_1 = oneDecimal,
            FORMAT_TYPE_2 = twoDecimals, FORMAT_TYPE_3 = threeDecimals, FORMAT_TYPE_4 = fourDecimals;
    public static final DecimalFormat noDigits = noDecimals, oneDigit = oneDecimal, twoDigits = twoDecimals,
            threeDigits = threeDecimals, fourDigits = fourDecimals;
    public static final DecimalFormat DIGITS_0 = noDecimals, DIGITS_1 = oneDecimal, DIGITS_2 = twoDecimals,
            DIGITS_3 = threeDecimals, DIGITS_4 = fourDecimals;
    public static final DecimalFormat DECIMAL_0 = noDecimals, DECIMAL_1 = oneDecimal, DECIMAL_2 = twoDecimals,
            DECIMAL_3 = threeDecimals, DECIMAL_4 = fourDecimals;
    /** FORMAT_n has n - 1 decimals. */
    public static final DecimalFormat FORMAT_1 = noDecimals, FORMAT_2 = oneDecimal, FORMAT_3 = twoDecimals,
            FORMAT_4 = threeDecimals, FORMAT_5 = fourDecimals;
    /** Two decimals (amounts, percentages). */
    public static final DecimalFormat decimal = twoDecimals, decimalFormat = twoDecimals;
}
