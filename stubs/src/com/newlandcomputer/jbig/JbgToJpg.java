// Stand-in for Newland's JBIG signature decoder (not served by any registry, and no served package
// decodes JBIG): it cannot decode, so it returns null, and the signature ImageView stays empty.
package com.newlandcomputer.jbig;

import android.graphics.Bitmap;

public class JbgToJpg {

	/** The signature image of JBIG data; null, as this stand-in cannot decode JBIG. */
	public static Bitmap jbgTojpgUseBi(byte[] jbgData) {
		return null;
	}
}
