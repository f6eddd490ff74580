/*
 * Serializable holder whose public fields are read and written directly. isChecked starts false
 * and the int prices start at 0.
 */
package xyz.belnenix.cloudpos.p.beans;

import java.io.Serializable;

public class RechargeBean implements Serializable {
    public String pcode;//会员拼接码
    public String product_name;//商品名称
    public int goodsprice;//面值
    public int sellprice;//销售价
    public String phone;
    public String operator;


    public boolean isChecked;
}
