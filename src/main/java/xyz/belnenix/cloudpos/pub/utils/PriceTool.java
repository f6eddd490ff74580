package xyz.belnenix.cloudpos.pub.utils;

import java.math.BigDecimal;

/**
 * Prices travel in fen (1/100 yuan). These sum them without double rounding noise and show them in
 * yuan.
 */
public class PriceTool {

	/**
	 * fen → yuan text with two decimals: 1250 → "12.50".
	 */
	public static String getHumanityPrice(double fen) {
		return BigDecimal.valueOf(fen).divide(BigDecimal.valueOf(100))
				.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * Unit price times count.
	 */
	public static double totalPrice(double price, int count) {
		return BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count)).doubleValue();
	}

	public static double add(double a, double b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
	}
}
