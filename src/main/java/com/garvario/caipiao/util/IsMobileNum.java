package com.garvario.caipiao.util;

import java.util.regex.Pattern;

public class IsMobileNum {

	/**
	 * 是否是手机号：11 位数字，以 13 到 19 开头；null 返回 false
	 */
	public static boolean isMobileNum(String mobiles) {
		if (mobiles == null) {
			return false;
		}
		return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}
}
