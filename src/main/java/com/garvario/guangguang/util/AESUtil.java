/*
 * Encrypts a score string with AES in ECB mode without padding and returns the ciphertext as
 * lowercase hex, two characters per byte.
 */
package com.garvario.guangguang.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 上传游戏分数用的 AES 加密：AES/ECB/NoPadding，固定 16 字节密钥，结果为小写十六进制文本。
 * 明文长度须为 16 的倍数（调用方已补齐到 16 个字符）。
 */
public class AESUtil {

	private static final String KEY = "GuangGuangScore!";

	/**
	 * 加密失败时返回 null
	 */
	public static String aesEncrypt(String content) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
			// doFinal throws unless the UTF-8 byte count is a multiple of 16, and the catch then
			// returns null. For example, 16 ASCII characters encrypt to 32 hex characters.
			byte[] result = cipher.doFinal(content.getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer();
			for (byte b : result) {
				String hex = Integer.toHexString(b & 0xFF);
				if (hex.length() < 2) {
					sb.append("0");
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
