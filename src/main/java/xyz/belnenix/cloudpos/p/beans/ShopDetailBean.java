/*
 * Mutable holder for one shop's details: string fields and one int flag, each behind a plain
 * getter and setter. The setters, grouped before the getters, store values without checks. The
 * class implements no interface.
 */
package xyz.belnenix.cloudpos.p.beans;

public class ShopDetailBean {
    private String id;
    private String shopname;
    private String listpic;
    /**
     * The coordinates are strings, so a caller must parse them before any numeric use. A null or
     * non-numeric value fails there, not here.
     */
    private String longitude; // 商家地址经度
    private String latitude; // 商家地址维度


    private String contact;
    private String address; // 商家地址
    /**
     * shoptypeid and shoptype are independent fields; setting one does not update the other.
     */
    private String shoptypeid;

    private String shoptype;

    /**
     * province and city sit beside pro and cit as separate fields. Each is set and read on its
     * own, with no link between them.
     */
    private String province;
    private String city;
    private String pro;
    private String cit;

    private String status;
    /**
     * An int, so a new instance reads 0 (not followed) until setAttent is called. Any other int is
     * accepted as given.
     */
    private int attent; // 标识该用户是否关注 0为未关注 1为已关注

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setShoptype(String shoptype) {
        this.shoptype = shoptype;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public void setCit(String cit) {
        this.cit = cit;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setListpic(String listpic) {
        this.listpic = listpic;
    }

    public void setAttent(int attent) {
        this.attent = attent;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShoptypeid(String shoptypeid) {
        this.shoptypeid = shoptypeid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getShoptype() {
        return shoptype;
    }

    public String getPro() {
        return pro;
    }

    public String getCit() {
        return cit;
    }

    public String getProvince() {
        return province;
    }

    public String getListpic() {
        return listpic;
    }

    public int getAttent() {
        return attent;
    }

    public String getShopname() {
        return shopname;
    }

    public String getContact() {
        return contact;
    }

    public String getId() {
        return id;
    }

    public String getShoptypeid() {
        return shoptypeid;
    }

    public String getStatus() {
        return status;
    }

    public String getLongitude() {
        return longitude;
    }
}
