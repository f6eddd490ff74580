/*
 * Stores the city list in the city table of the database from ReleaseDataBase, opened once in the
 * constructor and kept until Close. insertCity writes rows, getCity and getFirstCity read them
 * back, and clear drops and recreates the table empty. Every method but Close swallows its
 * exceptions.
 */
package com.garvario.guangguang.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityDatahelper {

	public static String TAG = "CityDatahelper";

	private SQLiteDatabase db;

	public static String CITYTABNAME = "city";
	public static String CITYNAME = "cityName";
	public static String CITYCODE = "cityID";

	public CityDatahelper(Context context) {

		db = new ReleaseDataBase(context).OpenDataBase();
	}

	public void Close() {
		if (db != null) {
			db.close();

		}
	}

	public void insertCity(List<Map<String, String>> list) {
		try {
			// Each map must use the keys "CityName" and "CityID"; a null list throws inside the
			// try and nothing is written. After clear, cityName is the primary key, so a repeated
			// name makes insert return -1 without throwing.
			for (int i = 0; i < list.size(); i++) {
				ContentValues value = new ContentValues();
				value.put(CITYNAME, list.get(i).get("CityName"));
				value.put(CITYCODE, list.get(i).get("CityID"));
				db.insert(CITYTABNAME, null, value);
			}
		} catch (Exception e) {
		}
	}

	public List<Map<String, String>> getCity() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			Cursor cursor = db.query(CITYTABNAME, null, null, null, null, null,
					null);
			while (cursor.moveToNext()) {
				Map<String, String> item = new HashMap<String, String>();
				// Output maps are keyed by the column names cityName and cityID, not by the
				// capitalised keys insertCity reads.
				item.put(CITYNAME, cursor.getString(cursor
						.getColumnIndex(CITYNAME)));
				item.put(CITYCODE, cursor.getString(cursor
						.getColumnIndex(CITYCODE)));
				list.add(item);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return list;
	}

	public String getFirstCity() {
		String string = null;
		try {
			Cursor cursor = db.query(CITYTABNAME, null, null, null, null, null,
					null);
			// Returns the cityID of the first row in query order, or null when the table is empty
			// or the query fails.
			if (cursor.moveToFirst()) {
				string = cursor.getString(cursor.getColumnIndex(CITYCODE));
			}
			cursor.close();
		} catch (Exception e) {
			return string;
		}
		return string;
	}

	public void clear() {
		try {
			db.execSQL("DROP TABLE IF EXISTS " + CITYTABNAME);
			db.execSQL("CREATE TABLE IF NOT EXISTS " + CITYTABNAME + "("
					+ CITYNAME + " varchar primary key," + CITYCODE
					+ " varchar)");
		} catch (Exception e) {
		}
	}
}
