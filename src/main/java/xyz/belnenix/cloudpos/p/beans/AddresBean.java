/*
 * Serializable holder for one address record. Its fields are plain strings, stored and returned
 * without parsing or checks, plus a boolean selection flag.
 */
package xyz.belnenix.cloudpos.p.beans;

import java.io.Serializable;

public class AddresBean implements Serializable {
    /**
     * Identifiers and time values are kept as strings, so no numeric or date format is enforced
     * here.
     */
    private String id;
    private String uid;
    private String tag;
    private String address;
    private String ctime;
    private String up_time;
    private String zipcode;// 邮编
    private String contact;// 联系方式
    private String acceptname;// 收货人
    /**
     * This is the only non-string field. A new instance starts unselected (false), and the state
     * changes only through setIsSelect.
     */
    private boolean isSelect;


    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setUp_time(String up_time) {
        this.up_time = up_time;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getTag() {
        return tag;
    }

    public String getAddress() {
        return address;
    }

    public String getCtime() {
        return ctime;
    }

    public String getUp_time() {
        return up_time;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setAcceptname(String acceptname) {
        this.acceptname = acceptname;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getContact() {
        return contact;
    }

    public String getAcceptname() {
        return acceptname;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
