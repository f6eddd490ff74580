package xyz.belnenix.cloudposlib.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets one picture from the camera or the album for an activity, optionally cropped to a square.
 * The activity passes its onActivityResult here; true means a picture is ready at getPhotoPath().
 */
public class PhotoTool {
	private static final int CROP_SIZE = 300;
	private static final int SMALL_SIZE = 480;

	private final Activity activity;
	private final int albumCode;
	private final int cameraCode;
	/** -1: no crop step. */
	private final int cropCode;

	private File cameraFile;
	private File cropFile;
	private String photoPath;

	public PhotoTool(Activity activity, int albumCode, int cameraCode, int cropCode) {
		this.activity = activity;
		this.albumCode = albumCode;
		this.cameraCode = cameraCode;
		this.cropCode = cropCode;
	}

	public void enterCamera() {
		getPhotoFromCamera();
	}

	public void enterAlbum() {
		getPhotoFromAlbum();
	}

	/**
	 * Opens the camera; the shot is written to a new file in the cache folder.
	 */
	public void getPhotoFromCamera() {
		cameraFile = newFile("camera");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		activity.startActivityForResult(intent, cameraCode);
	}

	public void getPhotoFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, albumCode);
	}

	/**
	 * Handles the results of this tool's requests. True when a picture has just become ready; false
	 * for other requests, a cancel, or when the crop step has been started.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return false;
		}
		if (requestCode == cameraCode) {
			return cameraFile != null && picked(cameraFile);
		} else if (requestCode == albumCode) {
			if (data == null || data.getData() == null) {
				return false;
			}
			File file = newFile("album");
			try {
				copy(activity.getContentResolver().openInputStream(data.getData()), file);
			} catch (IOException e) {
				Log.e("PhotoTool", e.getMessage());
				return false;
			}
			return picked(file);
		} else if (cropCode != -1 && requestCode == cropCode) {
			photoPath = cropFile.getPath();
			return true;
		}
		return false;
	}

	private boolean picked(File file) {
		if (cropCode == -1) {
			photoPath = file.getPath();
			return true;
		}
		cropFile = newFile("crop");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		activity.startActivityForResult(intent, cropCode);
		return false;
	}

	/**
	 * A picture has been picked (and cropped, if asked).
	 */
	public boolean isSelected() {
		return photoPath != null && new File(photoPath).exists();
	}

	/**
	 * Local path of the picked picture; null before one is picked.
	 */
	public String getPhotoPath() {
		return photoPath;
	}

	/**
	 * The picked picture; small: scaled down to at most 480 px a side.
	 */
	public Bitmap getBitmap(boolean small) {
		if (photoPath == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (small) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(photoPath, options);
			int sample = 1;
			while (options.outWidth > SMALL_SIZE * sample || options.outHeight > SMALL_SIZE * sample) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
		}
		return BitmapFactory.decodeFile(photoPath, options);
	}

	private File newFile(String prefix) {
		File dir = activity.getExternalCacheDir();
		if (dir == null) {
			dir = activity.getCacheDir();
		}
		return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
	}

	private static void copy(InputStream in, File file) throws IOException {
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
