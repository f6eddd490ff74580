/*
 * Serializable holder for the details of a ticket order, written through setters and read through
 * getters. AiQiYiFragment fills num, product_name, buyNum and buyTime, then passes the bean to the
 * success screen as the "order_success" extra.
 */
package xyz.belnenix.cloudpos.p.beans;

import java.io.Serializable;

public class LifeTicketBean implements Serializable {
    private String num;
    private String goodspic;
    private String product_name;
    /**
     * Prices are doubles, but the count and time fields are strings. Callers convert them first:
     * for example, buyNum is set from String.valueOf of the order's goodsnum.
     */
    private double goodsprice;
    private double sellprice;
    private String pcode;
    private String buyNum; // 购买份数
    /**
     * This holds a formatted date string. The fragment sets it as yyyy-MM-dd just before it opens
     * the success screen.
     */
    private String buyTime;
    private String brand_code;
    private String ecptype;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getGoodspic() {
        return goodspic;
    }

    public void setGoodspic(String goodspic) {
        this.goodspic = goodspic;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public double getGoodsprice() {
        return goodsprice;
    }

    public void setGoodsprice(double goodsprice) {
        this.goodsprice = goodsprice;
    }

    public double getSellprice() {
        return sellprice;
    }

    public void setSellprice(double sellprice) {
        this.sellprice = sellprice;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public String getBrand_code() {
        return brand_code;
    }

    public void setBrand_code(String brand_code) {
        this.brand_code = brand_code;
    }

    public String getEcptype() {
        return ecptype;
    }

    public void setEcptype(String ecptype) {
        this.ecptype = ecptype;
    }


}
