/*
 * Plain mutable holder of string fields, each with a getter and a setter that store and return the
 * value unchanged. It holds no logic and does no parsing or checks. Unlike the Serializable beans,
 * it implements no interface.
 */
package xyz.belnenix.cloudpos.p.beans;

public class OrderSingedBean {
    /**
     * Every field is a String that starts as null, so callers must check before use.
     */
    private String merid;


    /**
     * Setters do no validation, so empty or malformed values are kept exactly as given.
     */
    private String mername;
    private String trace;
    private String tid;
    private String batchno;
    private String voucher;
    /**
     * Date and time are separate strings with no enforced format. Combining or comparing them is
     * left to callers.
     */
    private String trandate;
    private String trantime;
    private String retrefno;
    private String userimg;


    private String pmobile;
    private String cmd;
    private String appidentifier;
    private String pid;


    private String bankcardnum;
    private String userimg_code;
    private String num;
    /**
     * Kept as text, so any arithmetic needs the caller to parse it first. A non-numeric value
     * fails only at that point.
     */
    private String tranmoney;
    /**
     * There is no equals or hashCode override, so two instances with the same id are still
     * distinct objects.
     */
    private String id;

    public String getMername() {
        return mername;
    }

    public void setMerid(String merid) {
        this.merid = merid;
    }

    public String getMerid() {
        return merid;
    }

    public void setMername(String mername) {
        this.mername = mername;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getBatchno() {
        return batchno;
    }

    public void setBatchno(String batchno) {
        this.batchno = batchno;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getTrandate() {
        return trandate;
    }

    public void setTrandate(String trandate) {
        this.trandate = trandate;
    }

    public String getTrantime() {
        return trantime;
    }

    public void setTrantime(String trantime) {
        this.trantime = trantime;
    }

    public String getRetrefno() {
        return retrefno;
    }

    public void setRetrefno(String retrefno) {
        this.retrefno = retrefno;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getPmobile() {
        return pmobile;
    }

    public void setPmobile(String pmobile) {
        this.pmobile = pmobile;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getAppidentifier() {
        return appidentifier;
    }

    public void setAppidentifier(String appidentifier) {
        this.appidentifier = appidentifier;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getBankcardnum() {
        return bankcardnum;
    }

    public void setBankcardnum(String bankcardnum) {
        this.bankcardnum = bankcardnum;
    }

    public String getUserimg_code() {
        return userimg_code;
    }

    public void setUserimg_code(String userimg_code) {
        this.userimg_code = userimg_code;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTranmoney() {
        return tranmoney;
    }

    public void setTranmoney(String tranmoney) {
        this.tranmoney = tranmoney;
    }
}
