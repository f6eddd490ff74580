/*
 * Creates and upgrades the SQLite brand table through SQLiteOpenHelper, and publishes its column
 * names as static constants that BrandDataHelper uses to build queries and ContentValues.
 */
package com.garvario.guangguang.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BrandSQLiteHelper extends SQLiteOpenHelper {

	public static String TAG = "SQLiteHelper";

	private String TABNAME = "brand";

	private int table;
	public static int ATOZTABLE = 1;
	public static String BRANDID = "BrandID";
	public static String BRANDNAME = "BrandName";
	public static String BRANDSIMPLENAME = "BrandSimpleName";
	public static String LOGO = "Logo";
	public static String ORDERNUM = "OrderNum";
	public static String ISDELETED = "IsDeleted";
	public static String ATOZ = "AtoZ";
	public static String BRANDTYPE = "BrandType";

	public BrandSQLiteHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version, int table) {
		super(context, name, factory, version);
		this.table = table;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// BrandID is the integer primary key, so each brand ID can appear only once; OrderNum is
		// the only other integer column, the rest are varchar.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABNAME + "(" + BRANDID
				+ " integer primary key," + BRANDNAME + " varchar," + LOGO
				+ " varchar," + ORDERNUM + " integer," + BRANDSIMPLENAME
				+ " varchar," + ATOZ + " varchar," + BRANDTYPE + " varchar,"
				+ ISDELETED + " varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and rebuilds it empty, discarding every stored brand.
		db.execSQL("DROP TABLE IF EXISTS " + TABNAME);
		onCreate(db);
	}

}
