/*
 * Carries one past-draw record as plain strings, with a public string constant for each JSON key.
 * BeforeOrderAwardQueryModule reads each key through these constants and stores the value with the
 * matching setter, and BeforeOrderAwardQueryAction reuses LOTTERYID as a request key. Nothing here
 * parses, converts or checks a value.
 */
package com.garvario.caipiao.presistence.quert;

/**
 * desc:往期开奖详情
 */
public class BeforeOrderAwardQueryItemInfo {

    /**
     * The key constants are static but not final, so assigning one at run time changes the key
     * used by every later parse, and for LOTTERYID every later request, in the process.
     */
    public static String ID="id";
    public static String LOTTERYID="lotteryid";
    public static String ISSUEID="issueid";
    public static String STARTTIME="starttime";
    public static String ENDTIME="endtime";
    public static String OPENAWARDTIME="openawardtime";
    public static String OPENNUM="opennum";
    public static String POOL="pool";
    public static String FIRSTPRIZE="firstprize";
    public static String TWOPRIZE="twoprize";
    public static String THREEPRIZE="threeprize";
    public static String DESC="desc";
    public static String REASON="reason";
    public static String EUSER="euser";
    public static String ETIME="etime";
    public static String CUSER="cuser";
    public static String CTIME="ctime";
    public static String STATUS="status";
    /**
     * Each field stays null until its setter runs; fastjson's getString returns null for a missing
     * key, so a key absent from the response shows up here as null rather than as an error.
     */
    private String id;
    private String lotteryid;
    private String issueid;
    private String starttime;
    private String endtime;
    private String openawardtime;
    /**
     * The drawn numbers are kept as one string with no splitting or validation, so any separator
     * format passes through unchanged to whoever reads it.
     */
    private String opennum;
    /**
     * The pool and the three prize values are strings, so any arithmetic on them needs parsing by
     * the caller, and non-numeric text is stored as received.
     */
    private String pool;
    private String firstprize;
    private String twoprize;
    private String threeprize;
    private String desc;
    private String reason;
    private String euser;
    private String etime;
    private String cuser;
    private String ctime;
    private String status;

    /**
     * Each accessor is a plain get/set pair with no copying or checks, and the setters can be
     * called in any order.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getOpenawardtime() {
        return openawardtime;
    }

    public void setOpenawardtime(String openawardtime) {
        this.openawardtime = openawardtime;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getEuser() {
        return euser;
    }

    public void setEuser(String euser) {
        this.euser = euser;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public String getCuser() {
        return cuser;
    }

    public void setCuser(String cuser) {
        this.cuser = cuser;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
