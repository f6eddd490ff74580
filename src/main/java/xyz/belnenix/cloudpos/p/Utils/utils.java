/*
 * Static helpers used across screens: a phone-number check that returns a VResult with a message
 * to show, hex-string-to-byte conversion, and hiding the soft keyboard.
 */
package xyz.belnenix.cloudpos.p.Utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

public class utils {

	public static class VResult {
		public boolean isCorrect;
		public String wrongMessage;

		public VResult(boolean isCorrect, String wrongMessage) {
			this.isCorrect = isCorrect;
			this.wrongMessage = wrongMessage;
		}
	}

	/**
	 * 手机号：11 位数字，以 13 到 19 开头
	 */
	public static VResult isCellphone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return new VResult(false, "手机号不能为空");
		}
		// Eleven digits in all: a 1, then 3 to 9, then nine more digits; "13800000000" passes,
		// while "12800000000" and any 10-digit input fail.
		if (!Pattern.matches("^1[3-9]\\d{9}$", phone)) {
			return new VResult(false, "请输入正确的手机号码");
		}
		return new VResult(true, null);
	}

	/**
	 * 十六进制字符串转字节数组，如 "0aff" → {0x0a, (byte) 0xff}
	 */
	public static byte[] hex2byte(String hex) {
		// Two hex characters make each byte, so a trailing odd character is ignored; a pair that
		// is not hex throws NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// parseInt gives 0 to 255 and the cast wraps values above 127, so "ff" becomes -1.
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	/**
	 * 隐藏软键盘；没有获得焦点的控件时不做处理
	 */
	public static void hideInputMethod(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
