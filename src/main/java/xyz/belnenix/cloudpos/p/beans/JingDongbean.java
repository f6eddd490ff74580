/*
 * Serializable holder of a product's code, picture, name, prices and operator, all as public
 * strings.
 */
package xyz.belnenix.cloudpos.p.beans;

import java.io.Serializable;

public class JingDongbean implements Serializable {
	public String pcode;
	public String goodspic;
	public String product_name;
	public String goodsprice;
	public String sellprice;
	public String operator;
}
