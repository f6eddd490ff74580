/*
 * Holds one draw result as strings, with a public constant for each JSON key.
 * OpenAwardNumQueryModule reads each value through these constants into the matching setter. The
 * class is Serializable, and every field is a String, so instances serialise without extra
 * handling.
 */
package com.garvario.caipiao.presistence.quert;

import java.io.Serializable;

/**
 * desc:开奖号码下行
 */
public class OpenAwardNumQueryItemInfo implements Serializable{

	/**
	 * The key constants are static but not final, so changing one at run time changes what every
	 * later parse reads.
	 */
	public static String LOTTERYID= "lotteryid";
	public static String ISSUEID= "issueid";
	public static String OPENAWARDTIME= "openawardtime";
	public static String DESC= "desc";
	public static String OPENNUM= "opennum";
	public static String POOL= "pool";
	public static String FIRSTPRIZE= "firstprize";
	public static String TWOPRIZE= "twoprize";
	public static String THREEPRIZE= "threeprize";
	public static String ICON = "icon";

    /**
     * Fields stay null for keys absent from the response, since fastjson's getString returns null
     * in that case.
     */
    private String lotteryid;
    private String issueid;
    private String openawardtime;
    private String desc;
    private String opennum;
    private String pool;
    private String firstprize;
    private String twoprize;
    private String threeprize;
    private String icon;

    public String getLotteryid() {
        return lotteryid;
    }

    public void setLotteryid(String lotteryid) {
        this.lotteryid = lotteryid;
    }

    public String getIssueid() {
        return issueid;
    }

    public void setIssueid(String issueid) {
        this.issueid = issueid;
    }

    public String getOpenawardtime() {
        return openawardtime;
    }

    public void setOpenawardtime(String openawardtime) {
        this.openawardtime = openawardtime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOpennum() {
        return opennum;
    }

    public void setOpennum(String opennum) {
        this.opennum = opennum;
    }

    public String getPool() {
        return pool;
    }

    public void setPool(String pool) {
        this.pool = pool;
    }

    public String getFirstprize() {
        return firstprize;
    }

    public void setFirstprize(String firstprize) {
        this.firstprize = firstprize;
    }

    public String getTwoprize() {
        return twoprize;
    }

    public void setTwoprize(String twoprize) {
        this.twoprize = twoprize;
    }

    public String getThreeprize() {
        return threeprize;
    }

    public void setThreeprize(String threeprize) {
        this.threeprize = threeprize;
    }

	/**
	 * icon is filled from its own key like the other fields, and it is the one field here that
	 * BeforeOrderAwardQueryItemInfo lacks.
	 */
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
