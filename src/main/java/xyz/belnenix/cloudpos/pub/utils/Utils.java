package xyz.belnenix.cloudpos.pub.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import xyz.belnenix.cloudpos.pub.beans.ProvinceBean;
import xyz.belnenix.cloudposlib.beans.ResponseBean;

/**
 * Small helpers of the POS screens.
 */
public class Utils {
	/** Asset holding the provinces and their cities, as a ResponseBean reply. */
	private static final String PROVINCE_ASSET = "province.json";
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/** Root of the external storage; files saved by saveMyBitmap go under it. */
	public static String sdPath = Environment.getExternalStorageDirectory().getPath();

	/**
	 * A password of 6 to 12 characters made of both digits and letters.
	 */
	public static boolean isConformPwdP(String pwd) {
		return pwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$");
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * The provinces with their cities, from the asset province.json:
	 * {"Code":"0000","Message":"","DetailInfo":[{"name":..,"city":[{"name":..,"pcode":..}]}]}.
	 * An empty list when the asset can't be read.
	 */
	public static List<ProvinceBean> getProvinces(Context context) {
		List<ProvinceBean> provinces = null;
		try {
			InputStream in = context.getAssets().open(PROVINCE_ASSET);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			Type type = new TypeToken<ResponseBean<List<ProvinceBean>>>() {
			}.getType();
			ResponseBean<List<ProvinceBean>> rBean = new Gson().fromJson(out.toString("UTF-8"), type);
			provinces = rBean.getDetailInfo();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return provinces == null ? new ArrayList<ProvinceBean>() : provinces;
	}

	/**
	 * GCJ-02 (Mars) to BD-09 (Baidu) coordinates; returns "longitude,latitude".
	 */
	public static String bd_encrypt(double gg_lon, double gg_lat) {
		double x = gg_lon, y = gg_lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		double bd_lon = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		return bd_lon + "," + bd_lat;
	}

	/**
	 * BD-09 (Baidu) to GCJ-02 (Mars) coordinates; returns "longitude,latitude".
	 */
	public static String bd_decrypt(double bd_lat, double bd_lon) {
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		double gg_lon = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		return gg_lon + "," + gg_lat;
	}

	/**
	 * Writes the bitmap as PNG to sdPath + bitName (bitName starts with "/").
	 */
	public static void saveMyBitmap(String bitName, Bitmap bitmap) {
		File file = new File(sdPath + bitName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
