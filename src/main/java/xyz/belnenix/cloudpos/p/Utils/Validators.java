package xyz.belnenix.cloudpos.p.Utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Form checks. Each returns a VResult with the message to show when the input is wrong.
 */
public class Validators {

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
		if (!Pattern.matches("^1[3-9]\\d{9}$", phone)) {
			return new VResult(false, "请输入正确的手机号码");
		}
		return new VResult(true, null);
	}
}
