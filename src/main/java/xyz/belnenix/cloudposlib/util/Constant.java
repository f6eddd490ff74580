/*
 * Holds shared settings for a point-of-sale client: the package name, device, user type and goods
 * status codes, server addresses and ports, and mutable session values that are filled in at run
 * time.
 */
package xyz.belnenix.cloudposlib.util;

public class Constant {
	/* pos包名 */
	public static final String POS_PACKAGE_NAME = "com.ccb.mpos";
	/* 设备类型 2-POS */
	public static final String DEVICE_TYPE = "2";
	/* 用户类型-门店经理 */
	public static final int USER_TYPE_STORE_MANAGER = 2;
	/* 用户类型-导购人员 */
	public static final int USER_TYPE_SALES_PERSON = 3;
    /* 用户类型-POS客户经理 */
    public static final int USER_TYPE_BANK_MANAGER = 4;
	/* pos用户id */
	public static String USER_ID;
	/* POS渠道id */
	public static String CHANNEL_ID;
	/* 商品状态，停售 */
	public static final int GOODS_STATUS_STOP_SALES = 1;
	/* 商品状态，在售 */
	public static final int GOODS_STATUS_SALES = 2;
	/* 商品状态，无货 */
	public static final int GOODS_STATUS_HAVE_NOT = 3;

	/* 接口调用的基本域名 */
     public static String BASE_URL = "http://pos.service.example";
     /**
      * These address, port and OS fields are not final, so other code can reassign them at run
      * time; the values written here are only their starting values.
      */
     public static String BASE_HTTPS_URL = "https://api.service.example";
     public static int HTTP_PORT = 80;
     public static int PORT = 443;
     public static String OS_TYPE = "1";
	/* 掌生活号的最远距离(米)，超过它的 beacon 不取；服务器的 remark.distance 会改写它 */
	public static double distance = 3;


}
