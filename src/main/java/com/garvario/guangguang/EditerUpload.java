package com.garvario.guangguang;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/**
 * Picks the cover of a shop notice for PhotoEditFragment: a gallery picture is sent from its own
 * file (isNative, editUri), a camera shot from /GuangGuang/photo/editCut.jpg.
 */
public class EditerUpload extends PhotoChoiceActivity {
	public static boolean isNative;
	public static Uri editUri;
	public static Bitmap editeUploadBitmap;

	@Override
	protected void onPicked(Bitmap bitmap, Uri uri) throws IOException {
		saveBitmap(bitmap, "/GuangGuang/photo/editCut.jpg");
		isNative = uri != null;
		editUri = uri;
		editeUploadBitmap = bitmap;
	}
}
