/*
 * Encrypts and decrypts text for local storage with triple DES. encode turns UTF-8 text into
 * Base64 with NO_WRAP, so the output has no line breaks, and decode reverses it, so
 * decode(encode(s)) returns s. getCipher builds a fresh cipher from the fixed key and IV on every
 * call, so no cipher state is shared between calls. Any failure, such as text that is not valid
 * Base64 or ciphertext made with another key, propagates as an exception.
 */
package com.garvario.caipiao.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 本地存储用的 3DES 加解密（DESede/CBC/PKCS5Padding，UTF-8，结果为 Base64 文本）。
 */
public class Des3 {
	/** 密钥，24 字节 */
	private final static String secretKey = "garvarioLocalStoreKey#24";
	/** 向量，8 字节 */
	private final static String iv = "01234567";
	private final static String encoding = "utf-8";

	public static String encode(String plainText) throws Exception {
		Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
		byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
		return Base64.encodeToString(encryptData, Base64.NO_WRAP);
	}

	public static String decode(String encryptText) throws Exception {
		Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
		byte[] decryptData = cipher.doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
		return new String(decryptData, encoding);
	}

	private static Cipher getCipher(int mode) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes(encoding));
		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		SecretKey deskey = keyfactory.generateSecret(spec);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		IvParameterSpec ips = new IvParameterSpec(iv.getBytes(encoding));
		cipher.init(mode, deskey, ips);
		return cipher;
	}
}
