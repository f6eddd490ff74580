/*
 * Decrypts hex text into a UTF-8 string: the hex is first turned into bytes, then deciphered with
 * a key derived from seed. Any decoding, padding or key failure propagates to the caller as an
 * exception.
 */
package com.garvario.caipiao.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密：密钥为 seed 的 MD5（16 字节，AES-128），AES/ECB/PKCS5Padding，密文为十六进制文本。
 */
public class AESEncryptorUtils {

	public static String decrypt(String seed, String encrypted) throws Exception {
		byte[] rawKey = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rawKey, "AES"));
		byte[] result = cipher.doFinal(toByte(encrypted));
		return new String(result, "UTF-8");
	}

	/**
	 * 十六进制文本转字节，如 "0a1f" 得到 {0x0a, 0x1f}
	 */
	private static byte[] toByte(String hexString) {
		// An odd-length string loses its last character, since len is length / 2. A pair that is
		// not hex makes parseInt throw NumberFormatException.
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++) {
			result[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}
}
