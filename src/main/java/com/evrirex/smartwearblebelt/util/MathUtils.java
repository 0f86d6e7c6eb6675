package com.evrirex.smartwearblebelt.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number texts, rounded half up.
 */
public class MathUtils {

	/** The number with no decimals, e.g. 12.5 gives "13". */
	public static String getZeroCount(double value) {
		return round(value, 0);
	}

	/** The number with two decimals, e.g. 1.005 gives "1.01", 3 gives "3.00". */
	public static String getTwoCount(double value) {
		return round(value, 2);
	}

	private static String round(double value, int scale) {
		// Going through Double.toString rounds the decimal text. This makes 1.005 round to 1.01
		// rather than the binary value just below it. toPlainString avoids exponent notation.
		return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}
}
