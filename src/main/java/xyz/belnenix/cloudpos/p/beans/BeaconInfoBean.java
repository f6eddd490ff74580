/*
 * Holds one beacon lookup result: the shop's coupon list, the shop's details and a remark with
 * refresh time and distance. Gson fills it from the detail part of the server response, and it is
 * handed to the next screen as an intent extra, which is why it and each nested class are
 * Serializable.
 */
package xyz.belnenix.cloudpos.p.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 掌生活号信息
 *
 */

public class BeaconInfoBean implements Serializable{

    public List<CouponInfo> couponInfo;
    public ShopInfo shopInfo;
	public Remark  remark;
	
    public class CouponInfo implements Serializable{
        /**
         * The coupon row adapter treats 1 as already claimed and disables its claim area; any
         * other value keeps it claimable.
         */
        public int isGet=0;//标识，是否已经领取
    	public String id;
        public String shopid;
        public String couponname;//所属优惠券活动名称
        public String starttime;//开始时间
        public String endtime;//结束时间
        /**
         * Shown multiplied by 10 when coupontype is 1, so 0.85 displays as 8.5.
         */
        public double discount;//折扣
        /**
         * Parsed as a number and divided by 100 for display when coupontype is not 1.
         */
        public String money;
        public String ctime;
        public int coupontype;//1折扣2代金券
    }
    
    public class ShopInfo implements Serializable{
        public String id;
        public int ggmallid;
        public String cadmid;
        public String shopnum;
        public String shopname;//店铺名
        public String enterprisename;//商户名
        public String enterprisenumber;
        public String address;//商户地址
        public String province;
        public int    city;
        public String cityname;
        public String branch;
        public String contact;
        public String latitude;
        public String longitude;
        public String mainpic;//主图
        public int    status;
        public int    ispass;
        public int    shoptype;
        public String failreason;
        public int    sort;
        public String listpic;//门店头像
        public String reviewid;
        public String reviewtime;
        public String licensepic;
        public int    goodsidnum;
        public String ctime;
        public int    ismpos;
        public int    shopsource;
        public int    ecp_business_status;
        public String ggmall_name;
        public String shopdesc;
        public String shopdescpic;
        public String shopdescpic_1;
        public String shopdescpic_2;
        public String shopdescpic_3;
    }
	
	public class  Remark implements Serializable{
		public  long    refresh_time;
		public  double  distance;
	}
}
