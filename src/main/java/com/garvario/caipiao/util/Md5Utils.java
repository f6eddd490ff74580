package com.garvario.caipiao.util;

import java.security.MessageDigest;

public class Md5Utils {
	
	/**
	 * Returns the lowercase 32-character hex MD5 of input, or null if hashing throws. Null input
	 * also ends up as null.
	 */
	public static String md5(String input) {
		String result = null;
	    try { 
	        MessageDigest md5 = MessageDigest.getInstance("MD5"); 
	        byte[] digest = md5.digest(input.getBytes());
	        
	        StringBuilder sb = new StringBuilder();
	        for (byte b : digest) {
				int temp = b & 0xFF;
				String temp2 = Integer.toHexString(temp);
				// Pads single-digit bytes, so 0x0a gives "0a" rather than "a".
				if(temp2.length() < 2){
					sb.append(0);
				}
				sb.append(temp2);
			}
	        result = sb.toString();
	    } catch (Exception e) { 
	        e.printStackTrace();
	    } 
	    return result;
	}
}
