/*
 * Mutable holder for one product. Every field, including prices, counts and times, is a String
 * behind a plain getter and setter. Field declarations are scattered among the accessors, but each
 * accessor reads or writes only its own field. Nothing is parsed or validated, and all values
 * start null.
 */
package xyz.belnenix.cloudpos.p.beans;

public class SingleProductBean {
    private String id;
    private String goodsname;//商品名称
    /**
     * Stored as given; nothing here checks that the value is one of the listed codes.
     */
    private String goodstype;//商品类型： 63线上商品 64线上团购 65线下兑奖商品
    /**
     * A string flag whose listed values are "1" and "0", so compare with equals rather than
     * parsing it, and handle null separately.
     */
    private String isdisplay;//#该商品是否已被下架。当商品id出现在该列表中时，需要判断数据是否一致，再次判定是否显示商品已下架 1下架  0未下架
    private String listpic;
    private String mainpic;
    private String goodsdesc;
    private String status;
    private String sellnum;
    /**
     * Kept as decimal text such as "2700.0000". Callers must parse it before arithmetic, and a
     * null or non-numeric value fails at that point.
     */
    private String goodsprice;//"goodsprice": "2700.0000",
    private String pircestatus;
    private String initialprice;
    /**
     * Counts such as sellnum and storenum are strings too, so comparing them needs parsing first:
     * as text, "10" sorts before "9".
     */
    private String storenum;

    public String getStorenum() {
        return storenum;
    }

    public void setStorenum(String storenum) {
        this.storenum = storenum;
    }

    public String getGoodstype() {
        return goodstype;
    }

    public void setGoodstype(String goodstype) {
        this.goodstype = goodstype;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Declared after their accessors. The times stay unparsed strings with no format enforced.
     */
    private String starttime;
    private String endtime;

    public String getMainpic() {
        return mainpic;
    }

    public void setMainpic(String mainpic) {
        this.mainpic = mainpic;
    }

    public String getGoodsdesc() {
        return goodsdesc;
    }

    public void setGoodsdesc(String goodsdesc) {
        this.goodsdesc = goodsdesc;
    }

    public String getSellnum() {
        return sellnum;
    }

    public void setSellnum(String sellnum) {
        this.sellnum = sellnum;
    }


    public String getListpic() {
        return listpic;
    }

    public void setListpic(String listpic) {
        this.listpic = listpic;
    }

    public String getGoodsprice() {
        return goodsprice;
    }

    public void setGoodsprice(String goodsprice) {
        this.goodsprice = goodsprice;
    }

    //#竞价区有该字段，用于在表格的价格和结拍时间，显示的是goodsprice字段的数值，#今日成交额度中，显示的是“endprice”
    private String endprice;

    public String getEndprice() {
        return endprice;
    }

    public void setEndprice(String endprice) {
        this.endprice = endprice;
    }

    public String getInitialprice() {
        return initialprice;
    }

    public void setInitialprice(String initialprice) {
        this.initialprice = initialprice;
    }

    public String getPircestatus() {
        return pircestatus;
    }

    public void setPircestatus(String pircestatus) {
        this.pircestatus = pircestatus;
    }

    public String getIsdisplay() {
        return isdisplay;
    }

    public void setIsdisplay(String isdisplay) {
        this.isdisplay = isdisplay;
    }


    public String getIsprice() {
        return isprice;
    }

    public void setIsprice(String isprice) {
        this.isprice = isprice;
    }

    /**
     * Declared after its accessors, as prepay is below. Where a field is declared has no effect on
     * behaviour.
     */
    private String isprice;

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getPrepay() {
        return prepay;
    }

    public void setPrepay(String prepay) {
        this.prepay = prepay;
    }

    private String prepay;
}
