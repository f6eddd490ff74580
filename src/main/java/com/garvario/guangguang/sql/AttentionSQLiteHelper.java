package com.garvario.guangguang.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the "attention" table schema (followed shops and brands). The column names must stay
 * identical to the strings in AttentionDataHelper; tag "1" marks a shop row, "2" a brand row.
 */
public class AttentionSQLiteHelper extends SQLiteOpenHelper {
	private String TABNAME = "attention";
	public static String ID = "id";
	public static String SHOPID = "shopID";
	public static String BRANDID = "brandID";
	public static String SHOPURL = "shopUrl";
	public static String BRANDURL = "brandUrl";
	public static String SHOPNAME = "shopName";
	public static String BRANDNAME = "brandName";
	public static String SHOPTYPE = "shopType";
	public static String TAG = "tag";

	public AttentionSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABNAME + "(" + ID + " integer primary key autoincrement," + SHOPID + " varchar," + BRANDID + " varchar," + SHOPURL + " varchar," + BRANDURL + " varchar," + SHOPNAME + " varchar," + BRANDNAME + " varchar," + SHOPTYPE + " varchar," + TAG + " varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABNAME);
		onCreate(db);
	}
}
