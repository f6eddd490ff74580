package com.garvario.guangguang;

import android.graphics.Bitmap;
import android.net.Uri;

import com.garvario.guangguang.fragment.user.UserLoginSuccessFragment;

import java.io.IOException;

/**
 * Picks the new head picture: UserLoginSuccessFragment uploads /GuangGuang/user/head.jpg when it
 * finds headBitmap set on resume.
 */
public class UpLoadHeadPhotoLoginActiivty extends PhotoChoiceActivity {

	@Override
	protected void onPicked(Bitmap bitmap, Uri uri) throws IOException {
		saveBitmap(bitmap, "/GuangGuang/user/head.jpg");
		UserLoginSuccessFragment.headBitmap = bitmap;
	}
}
