package com.garvario.guangguang;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/**
 * Picks the brand photo that BrandUploadPhotoFragment then uploads from /GuangGuang/photo/shop.jpg.
 */
public class BrandUpLoadPhotoChoiceActivity extends PhotoChoiceActivity {
	public static Bitmap brandUpLoadPicture;

	@Override
	protected void onPicked(Bitmap bitmap, Uri uri) throws IOException {
		saveBitmap(bitmap, "/GuangGuang/photo/shop.jpg");
		brandUpLoadPicture = bitmap;
	}
}
