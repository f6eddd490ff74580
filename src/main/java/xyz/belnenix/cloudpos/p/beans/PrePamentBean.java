/*
 * Serializable holder of four string values, each exposed through a getter and setter that store
 * and return it unchanged. All four start null.
 */
package xyz.belnenix.cloudpos.p.beans;

import java.io.Serializable;

public class PrePamentBean implements Serializable {
    /**
     * Nothing here checks that the value is well formed.
     */
    private String url;
    private String paydata;
    private String tn;
    private String num;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPaydata() {
        return paydata;
    }

    public void setPaydata(String paydata) {
        this.paydata = paydata;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
