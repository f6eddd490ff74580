package com.garvario.guangguang;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/**
 * Picks the shop photo that UploadPhotoFragment / UploadBranchPhotoFragment then upload from
 * /GuangGuang/photo/shop.jpg.
 */
public class UpLoadPhotoChoiceActivity extends PhotoChoiceActivity {
	public static Bitmap shopUpLoadPicture;

	@Override
	protected void onPicked(Bitmap bitmap, Uri uri) throws IOException {
		saveBitmap(bitmap, "/GuangGuang/photo/shop.jpg");
		shopUpLoadPicture = bitmap;
	}
}
