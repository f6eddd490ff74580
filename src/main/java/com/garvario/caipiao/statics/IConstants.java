/*
 * Gathers the lottery module's constants and process-wide mutable state, and forwards four helper
 * calls unchanged to the shopping module's IConstants, so both modules share one server base, one
 * preferences file name and the same helpers. The static lists hold the chosen bets for each game
 * and live as long as the process, so every screen sees and changes the same lists until some code
 * clears them.
 */
package com.garvario.caipiao.statics;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.garvario.caipiao.pubclass.SelectCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩票常量与共享状态
 */
public class IConstants {

	/**
	 * 彩票接口地址
	 */
	public static final String addressV2 = com.garvario.guangguang.module.statics.IConstants.SERVER + "/caipiao";

	/**
	 * 签名密钥：signcode = md5(id + logintoken + key)
	 */
	public static final String key = "caipiao_key";

	/**
	 * 与逛逛共用的用户偏好文件名
	 */
	public static final String SP_USER_NEW = com.garvario.guangguang.module.statics.IConstants.SP_USER_NEW;

	/**
	 * 彩种名称
	 */
	public static final String SEVEN_COLOR = "七星彩";
	public static final String LOTTO = "大乐透";
	public static final String ARRANGE_3 = "排列三";
	public static final String ARRANGE_5 = "排列五";

	/**
	 * 已选的投注号码：大乐透、七星彩、排列三、排列五
	 */
	public static List<SelectCode> list_selectcode = new ArrayList<SelectCode>();
	public static List<SelectCode> list_sevencolor = new ArrayList<SelectCode>();
	public static List<SelectCode> list_three = new ArrayList<SelectCode>();
	public static List<SelectCode> list_five = new ArrayList<SelectCode>();

	/**
	 * 购买后的本地余额（元），0 表示读取偏好中的余额
	 */
	public static float localUserMoney = 0;

	/**
	 * 1 表示选中了我的彩票页
	 */
	public static int FromRadioButton = 0;

	/**
	 * 定位结果
	 */
	public static double lat;
	public static double lon;
	public static String currentPosition = "";

	/**
	 * Each helper below only delegates. A behaviour change therefore belongs in the shopping
	 * module's IConstants, and any change made there also changes the lottery screens.
	 */
	public static String getCurrentTime() {
		return com.garvario.guangguang.module.statics.IConstants.getCurrentTime();
	}

	public static void download(Context context, String url) {
		com.garvario.guangguang.module.statics.IConstants.download(context, url);
	}

	public static void hideInputMethodAways(Context context, View view) {
		com.garvario.guangguang.module.statics.IConstants.hideInputMethodAways(context, view);
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		com.garvario.guangguang.module.statics.IConstants.setListViewHeightBasedOnChildren(listView);
	}
}
