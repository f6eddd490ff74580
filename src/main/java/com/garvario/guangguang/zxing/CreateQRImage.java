/*
 * Renders text as a square black-on-white QR bitmap and puts it into an ImageView. The side length
 * comes from the constructor. setImageView must be called before createQRImage is given non-empty
 * text, because the bitmap is drawn straight into that view.
 */
package com.garvario.guangguang.zxing;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 生成二维码图片: draws a square QR image of the given side into the image view.
 */
public class CreateQRImage {
	private int QR_WIDTH;
	private int QR_HEIGHT;
	private ImageView imageView;

	/**
	 * The single width is used for both sides, so the image is always square.
	 */
	public CreateQRImage(int width) {
		QR_WIDTH = width;
		QR_HEIGHT = width;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	/**
	 * Encodes text as UTF-8; an empty or null text draws nothing.
	 */
	public void createQRImage(String text) {
		try {
			if (text == null || "".equals(text)) {
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// QRCodeWriter scales the modules and quiet zone to fill the requested size, so the
			// matrix is QR_WIDTH by QR_HEIGHT.
			BitMatrix bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			// Row-major index y * QR_WIDTH + x; with side 300, point (10, 2) lands at 610.
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			imageView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			// An encoding failure is only logged, and the view keeps whatever image it had.
			e.printStackTrace();
		}
	}
}
