package com.lorridor.finance.a0000.format;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DecimalFormatsTest {

    @Test
    public void everyNameGivesItsNumberOfDecimals() {
        assertEquals("3", DecimalFormats.noDecimals.format(2.6));
        assertEquals("1.50", DecimalFormats.SCALE_2.format(1.5));
        assertEquals("1.5000", DecimalFormats.fourDigits.format(1.5));
        assertEquals("0.125", DecimalFormats.DIGITS_3.format(0.125));
        assertEquals("7.0", DecimalFormats.FORMAT_TYPE_1.format(7));
        assertEquals("2.0000", DecimalFormats.DECIMAL_4.format(2));
    }

    @Test
    public void formatNHasOneDecimalLessThanN() {
        // trade/ui/M2005MainA: FORMAT_3 formats the payout with two decimals.
        assertEquals("12", DecimalFormats.FORMAT_1.format(12.4));
        assertEquals("12.4", DecimalFormats.FORMAT_2.format(12.4));
        assertEquals("12.40", DecimalFormats.FORMAT_3.format(12.4));
        assertEquals("12.4000", DecimalFormats.FORMAT_5.format(12.4));
    }

    @Test
    public void amountsHaveTwoDecimals() {
        // a1003/dialog/AmountTextWatcher: 1000 at rate 650 gives about 153.85.
        assertEquals("153.85", DecimalFormats.decimal.format(1000 * 100 / 650.0));
        assertEquals("-3.25", DecimalFormats.decimalFormat.format(-3.25));
    }
}
