/*
 * Reads an entire stream into memory and decodes it as UTF-8 text.
 */
package com.garvario.guangguang.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

	/**
	 * 把输入流按 UTF-8 读成字符串，读完后关闭流
	 */
	public static String forInputStreamToString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		// Decoding only after every chunk is gathered keeps multibyte characters that were split
		// across reads whole.
		return new String(out.toByteArray(), "UTF-8");
	}
}
