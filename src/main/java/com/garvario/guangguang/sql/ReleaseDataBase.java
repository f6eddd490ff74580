/*
 * Builds the bundled brand and city database in release.db. SQLiteOpenHelper calls onCreate once,
 * the first time a database is requested and the file does not exist yet. So the first
 * OpenDataBase call does the table creation and the whole asset import on the calling thread.
 * onUpgrade drops both tables and rebuilds them from the asset, so raising DB_VERSION reloads
 * changed asset data.
 */
package com.garvario.guangguang.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The brand and city database shipped with the app. On first open it creates the "brand" table
 * (BrandSQLiteHelper columns) and the "city" table (CityDatahelper columns) and fills them from
 * assets/brands_cities.json.
 */
public class ReleaseDataBase extends SQLiteOpenHelper {
	private static final String DB_NAME = "release.db";
	private static final int DB_VERSION = 1;
	private static final String ASSET_FILE = "brands_cities.json";
	private Context context;

	public ReleaseDataBase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	public SQLiteDatabase OpenDataBase() {
		return getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS brand(" + BrandSQLiteHelper.BRANDID
				+ " integer primary key," + BrandSQLiteHelper.BRANDNAME + " varchar," + BrandSQLiteHelper.LOGO
				+ " varchar," + BrandSQLiteHelper.ORDERNUM + " integer," + BrandSQLiteHelper.BRANDSIMPLENAME
				+ " varchar," + BrandSQLiteHelper.ATOZ + " varchar," + BrandSQLiteHelper.BRANDTYPE + " varchar,"
				+ BrandSQLiteHelper.ISDELETED + " varchar)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CityDatahelper.CITYTABNAME + "("
				+ CityDatahelper.CITYNAME + " varchar primary key," + CityDatahelper.CITYCODE
				+ " varchar)");
		try {
			// Any failure while reading or parsing, such as a missing key, is only printed. Rows
			// inserted before it stay, and because onCreate still returns normally, the helper
			// will not call it again for this database file.
			JSONObject data = new JSONObject(readAsset());
			JSONArray brands = data.getJSONArray("brand");
			for (int i = 0; i < brands.length(); i++) {
				JSONObject brand = brands.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put(BrandSQLiteHelper.BRANDID, brand.getInt("BrandID"));
				values.put(BrandSQLiteHelper.BRANDNAME, brand.getString("BrandName"));
				values.put(BrandSQLiteHelper.LOGO, brand.getString("Logo"));
				values.put(BrandSQLiteHelper.ORDERNUM, brand.getInt("OrderNum"));
				values.put(BrandSQLiteHelper.BRANDSIMPLENAME, brand.getString("BrandSimpleName"));
				values.put(BrandSQLiteHelper.ATOZ, brand.getString("AtoZ"));
				values.put(BrandSQLiteHelper.BRANDTYPE, brand.getString("BrandType"));
				values.put(BrandSQLiteHelper.ISDELETED, brand.getString("IsDeleted"));
				// BrandID is the primary key, so a repeated id makes insert return -1; that row is
				// skipped and the loop continues.
				db.insert("brand", null, values);
			}
			JSONArray cities = data.getJSONArray("city");
			for (int i = 0; i < cities.length(); i++) {
				JSONObject city = cities.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put(CityDatahelper.CITYNAME, city.getString("CityName"));
				// The JSON's CityID value goes into the CITYCODE column. CityName is the primary
				// key, so a repeated name is skipped the same way.
				values.put(CityDatahelper.CITYCODE, city.getString("CityID"));
				db.insert(CityDatahelper.CITYTABNAME, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS brand");
		db.execSQL("DROP TABLE IF EXISTS " + CityDatahelper.CITYTABNAME);
		onCreate(db);
	}

	private String readAsset() throws Exception {
		InputStream in = context.getAssets().open(ASSET_FILE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		// Decoding once, after all chunks are collected, keeps UTF-8 characters that straddle a
		// 4096-byte boundary intact.
		return new String(out.toByteArray(), "UTF-8");
	}
}
