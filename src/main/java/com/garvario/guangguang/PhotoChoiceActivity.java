/*
 * Lets the user take a photo or pick one from the gallery, shrinks it, hands it to the subclass
 * through onPicked and then closes. The camera button has the shot written to a fixed file on
 * external storage, and that path is kept across recreation through the saved instance state.
 * onActivityResult loads the image in two passes: first it reads only the size, then it decodes at
 * a power-of-two reduction. A cancelled result leaves the screen open silently and a read failure
 * shows a toast, so only success finishes the activity.
 */
package com.garvario.guangguang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.garvario.caipiao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 选择图片: takes one picture with the camera or picks one from the gallery, hands it to the
 * subclass (which stores it where its screen reads it) and closes.
 */
public abstract class PhotoChoiceActivity extends Activity implements View.OnClickListener {
	private static final int CAMERA = 1;
	private static final int ALBUM = 2;
	/** Pictures are scaled down until both sides are at most this many pixels. */
	private static final int MAX_SIDE = 800;

	/**
	 * The file the camera writes its shot to. It is null until the camera button is pressed, and
	 * onCreate restores it because the activity may be recreated while the camera app is in front.
	 */
	private File cameraFile;

	/**
	 * The picked picture; uri is the gallery item, or null for a camera shot.
	 */
	protected abstract void onPicked(Bitmap bitmap, Uri uri) throws IOException;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey("cameraFile")) {
			cameraFile = new File(savedInstanceState.getString("cameraFile"));
		}
		setContentView(R.layout.upload_photo_choice);
		((Button) findViewById(R.id.photo_choice_camera)).setOnClickListener(this);
		((Button) findViewById(R.id.photo_choice_album)).setOnClickListener(this);
		((Button) findViewById(R.id.photo_choice_cancel)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_choice_camera:
			cameraFile = new File(Environment.getExternalStorageDirectory() + "/GuangGuang/photo/camera.jpg");
			cameraFile.getParentFile().mkdirs();
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(camera, CAMERA);
			break;
		case R.id.photo_choice_album:
			Intent album = new Intent(Intent.ACTION_PICK);
			album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(album, ALBUM);
			break;
		case R.id.photo_choice_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString("cameraFile", cameraFile.getPath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// For a camera result the URI comes from cameraFile, since the shot was written there
		// through EXTRA_OUTPUT; for the gallery it comes from the returned intent.
		Uri uri = requestCode == CAMERA ? Uri.fromFile(cameraFile) : data.getData();
		try {
			Bitmap bitmap = loadBitmap(uri);
			if (bitmap == null) {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// Camera shots pass a null uri, which lets the subclass tell the two sources apart.
			// finish runs only after onPicked succeeds; an IOException thrown by onPicked reaches
			// the catch below.
			onPicked(bitmap, requestCode == CAMERA ? null : uri);
			finish();
		} catch (IOException e) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
		}
	}

	private Bitmap loadBitmap(Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode reads the width and height without allocating pixels. The stream is
		// reopened for the real decode because the first pass has consumed it.
		options.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int sample = 1;
		// Doubles sample until both sides fit; for example, 3000x2000 becomes 1500x1000 at 2 and
		// then 750x500 at 4, so sample ends at 4.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		in = getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	/**
	 * Writes the bitmap as a JPEG to the path under external storage, e.g. "/GuangGuang/photo/shop.jpg".
	 */
	protected static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory() + path);
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			// Closing the stream in finally releases the file even if compress throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
	}
}
