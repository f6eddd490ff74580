/*
 * Serializable record of one trade: strings for codes, names and times, plus a double fee.
 * TradeAdapter reads it to fill a list row.
 */
package xyz.belnenix.cloudpos.p.beans;

import java.io.Serializable;

public class TradeBean implements Serializable {
    private String num;
    private String shopname;
    /**
     * Compared as a string; TradeAdapter treats only "1" as success.
     */
    private String paystatus;
    private String payway;

    public void setNum(String num) {
        this.num = num;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getNum() {
        return num;
    }

    public String getShopname() {
        return shopname;
    }

    public String getPaystatus() {
        return paystatus;
    }

    public String getPayway() {
        return payway;
    }

    public String getCtime() {
        return ctime;
    }

    public String getShopid() {
        return shopid;
    }

    /**
     * Expected to hold decimal seconds, because TradeAdapter parses it with Long.parseLong, which
     * throws on null.
     */
    private String ctime;
    private String shopid;

    /**
     * A primitive double, so an unset fee reads 0.0 rather than null.
     */
    private double fee;

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }
}
