/*
 * Shared DecimalFormat patterns that round to a fixed number of decimals, from four down to none;
 * for example twoDecimals formats 3.14159 as "3.14".
 */
package com.lorridor.finance.trading.model;

import java.text.DecimalFormat;

public class NumberFormats {

	public static final DecimalFormat fourDecimals = new DecimalFormat("0.0000");
	public static final DecimalFormat threeDecimals = new DecimalFormat("0.000");
	public static final DecimalFormat twoDecimals = new DecimalFormat("0.00");
	public static final DecimalFormat oneDecimal = new DecimalFormat("0.0");
	public static final DecimalFormat noDecimals = new DecimalFormat("0");

}
