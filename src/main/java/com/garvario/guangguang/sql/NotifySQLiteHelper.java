/*
 * Creates and versions the SQLite table that NotifyDataHelper writes its notifications to.
 */
package com.garvario.guangguang.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotifySQLiteHelper extends SQLiteOpenHelper {
	public static String TAG = "SQLiteHelper";
	private String TABNAME = "notify";
	public static String NOTIFYID = "notifyID";
	public static String MESSAGE = "Message";
	public static String OBJECTTYPE = "objectType";
	public static String OBJECTVALUE = "objectValue";
	public static String RETURNOBJECTTYPE = "returnObjectType";
	public static String RETURNOBJECTVALUE = "ReturnObjectValue";
	public static String DATA = "data";
	public static String ISREAD = "isRead";
	private int table;

	public NotifySQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates notifyID as an auto-incrementing key plus seven varchar columns, with names
		// matching those in NotifyDataHelper.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABNAME + "(" + NOTIFYID + " integer primary key autoincrement," + ISREAD + " varchar," + DATA + " varchar," + MESSAGE + " varchar," + OBJECTTYPE + " varchar," + OBJECTVALUE + " varchar," + RETURNOBJECTTYPE + " varchar," + RETURNOBJECTVALUE + " varchar)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table with all its rows and then builds it again empty. No
		// data is migrated.
		db.execSQL("DROP TABLE IF EXISTS " + TABNAME);
		onCreate(db);
	}
}
