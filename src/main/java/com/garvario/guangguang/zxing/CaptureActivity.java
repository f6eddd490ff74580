/*
 * Verifies a customer's exchange QR code on the merchant side. A bitmap picked from the gallery
 * (via onActivityResult), or one passed to handleFrame, is shown and decoded to text by decode.
 * handleDecode parses that text as JSON for Type and Exchange_Code and sends both, with the stored
 * user ID and login token, through GetGoodsPresistence. The progress dialog opens when that
 * request starts. showLoaded closes it and reads the outcome from the GetGoodsModule held in a
 * field, or from the error module under key "1".
 */
package com.garvario.guangguang.zxing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.caipiao.R;
import com.garvario.guangguang.module.network.AbsModule;
import com.garvario.guangguang.module.statics.IConstants;
import com.garvario.guangguang.module.util.ErrorModule;
import com.garvario.guangguang.presistence.getgoods.GetGoodsAction;
import com.garvario.guangguang.presistence.getgoods.GetGoodsModule;
import com.garvario.guangguang.presistence.getgoods.GetGoodsPresistence;
import com.garvario.guangguang.util.SharePrefenceUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import xyz.belnenix.cloudposlib.util.ActAllManage;

/**
 * 商家扫码验证: reads the customer's exchange QR ({"Type":..,"Exchange_Code":..}, made by
 * ExchangeListFragment) and checks it with the server. Frames come from the camera through
 * handleFrame, or from a picture picked in the gallery.
 */
public class CaptureActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult checks to recognise the gallery pick started from the
	 * album button.
	 */
	private static final int PICK_IMAGE = 1;

	private ImageView frameView;
	private TextView resultText;
	private Button album, back;
	/**
	 * Built once in onCreate, shown each time a verification request starts and dismissed in
	 * showLoaded.
	 */
	private ProgressDialog pd;

	/**
	 * Replaced on every successfully parsed code; showLoaded reads getGoodsModule, so it always
	 * refers to the module of the most recent request.
	 */
	private GetGoodsAction getGoodsAction;
	private GetGoodsModule getGoodsModule;
	private GetGoodsPresistence getGoodsPresistence;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActAllManage.add(this.getClass().getName(), this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_qr);
		frameView = (ImageView) findViewById(R.id.capture_frame);
		resultText = (TextView) findViewById(R.id.capture_result);
		album = (Button) findViewById(R.id.capture_album);
		back = (Button) findViewById(R.id.capture_back);
		album.setOnClickListener(this);
		back.setOnClickListener(this);
		// The same dialog instance is reused for every verification, so its message is set only
		// once.
		pd = new ProgressDialog(this);
		pd.setMessage("正在验证...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.capture_album:
			// ACTION_PICK on the external images collection lets the user choose one picture; the
			// answer comes back to onActivityResult under PICK_IMAGE.
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, PICK_IMAGE);
			break;
		case R.id.capture_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, another request code or missing data falls through without any
		// message.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			InputStream in = null;
			try {
				in = getContentResolver().openInputStream(data.getData());
				// decodeStream yields null when the stream is not an image; decode then throws on
				// getWidth, and the catch below turns that into the same toast.
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				handleFrame(bitmap);
			} catch (Exception e) {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			} finally {
				// Closed in finally so the stream is released on both success and failure; an
				// error while closing is ignored.
				if (in != null) {
					try {
						in.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
	}

	/**
	 * One camera frame (or picked picture): shown, decoded, and a QR found in it is verified.
	 */
	public void handleFrame(Bitmap frame) {
		// The frame is displayed before decoding, so the user sees the picture even when no QR
		// code is found in it.
		frameView.setImageBitmap(frame);
		String text = decode(frame);
		if (text == null) {
			resultText.setText("未识别到二维码");
			return;
		}
		handleDecode(text);
	}

	/**
	 * The text of the QR code in the bitmap, or null when none is found.
	 */
	public static String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One ARGB int per pixel, row by row with a stride of width; a 640x480 frame needs 307200
		// ints.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// RGBLuminanceSource turns the ARGB pixels into luminance, and HybridBinarizer thresholds
		// them block by block before QRCodeReader searches for a code.
		RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		try {
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (Exception e) {
			// Any decode failure, including the case where no code is found, is reported as null,
			// which handleFrame shows as "未识别到二维码".
			return null;
		}
	}

	/**
	 * Sends the scanned Type and Exchange_Code with the merchant's own login.
	 */
	private void handleDecode(String text) {
		String type, code;
		try {
			// getString throws when either key is missing, so text that is not JSON or lacks a
			// field shows the invalid-code message and sends no request.
			JSONObject json = new JSONObject(text);
			type = json.getString("Type");
			code = json.getString("Exchange_Code");
		} catch (Exception e) {
			resultText.setText("不是有效的兑换二维码");
			return;
		}
		resultText.setText("兑换码：" + code);
		// The credentials come from the SP_USER preferences of whoever is logged in on this
		// device, not from the scanned code.
		SharePrefenceUtil su = new SharePrefenceUtil(this, IConstants.SP_USER);
		getGoodsAction = new GetGoodsAction(su.getUserID(), su.getUserLoginToken(), type, code);
		getGoodsModule = new GetGoodsModule();
		getGoodsPresistence = new GetGoodsPresistence(this);
		getGoodsPresistence.setActitons(getGoodsAction);
		getGoodsPresistence.setModule(getGoodsModule);
		// The request is started first and the dialog shown afterwards; showLoaded dismisses it
		// when the result map arrives.
		getGoodsPresistence.execute();
		pd.show();
	}

	public void showLoaded(HashMap<String, AbsModule> map) {
		pd.dismiss();
		String message;
		// Key "0" carries the normal answer, judged by getGoodsModule.isGetSuccess; any other map
		// is read as an ErrorModule under key "1".
		if (map.containsKey("0")) {
			if (getGoodsModule.isGetSuccess) {
				message = "验证成功：" + getGoodsModule.message;
			} else {
				message = "验证失败：" + getGoodsModule.message;
			}
		} else {
			message = ((ErrorModule) map.get("1")).errorMessage;
		}
		resultText.setText(message);
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
