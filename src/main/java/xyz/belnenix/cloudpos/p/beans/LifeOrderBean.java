/*
 * Serializable holder for one order row. Most fields are strings, with an int count and two
 * nullable Double amounts.
 */
package xyz.belnenix.cloudpos.p.beans;

import java.io.Serializable;

public class LifeOrderBean implements Serializable {
    private String id;
    private String shipping_status;
    private String num;
    private String ctime;
    private String tradestatus;
    private String goodsname;
    /**
     * A primitive int, so it reads 0 until setGoodsnum is called.
     */
    private int goodsnum;
    /**
     * A boxed Double, so it stays null until set, and unboxing a null value throws
     * NullPointerException.
     */
    private Double paymoney;
    private String payway;

    public Double getGoodsprice() {
        return goodsprice;
    }

    public void setGoodsprice(Double goodsprice) {
        this.goodsprice = goodsprice;
    }

    /**
     * Declared after its accessors. Like paymoney, it is a boxed Double that may be null.
     */
    private Double goodsprice;



    public void setId(String id) {
        this.id = id;
    }

    public void setShipping_status(String shipping_status) {
        this.shipping_status = shipping_status;
    }



    public void setNum(String num) {
        this.num = num;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setTradestatus(String tradestatus) {
        this.tradestatus = tradestatus;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public void setGoodsnum(int goodsnum) {
        this.goodsnum = goodsnum;
    }

    public String getId() {
        return id;
    }

    public String getShipping_status() {
        return shipping_status;
    }

    public String getNum() {
        return num;
    }

    public String getCtime() {
        return ctime;
    }

    public String getTradestatus() {
        return tradestatus;
    }

    public Double getPaymoney() {
        return paymoney;
    }

    public void setPaymoney(Double paymoney) {
        this.paymoney = paymoney;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public int getGoodsnum() {
        return goodsnum;
    }

    public String getPayway() {
        return payway;
    }
}
