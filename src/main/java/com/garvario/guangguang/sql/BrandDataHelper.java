/*
 * Reads and writes the brand table of the database opened by ReleaseDataBase, turning rows into
 * BrandDetail objects and back. The connection is opened once in the constructor and kept in db
 * until Close, and most methods return an empty result or do nothing when db is null. inSert seeds
 * the table only while it is empty, upDateList then applies later changes entry by entry by
 * deleting, updating or inserting on BrandID, and the get methods read the table back in several
 * orders or filtered by BrandType. Column names come from the constants in BrandSQLiteHelper.
 */
package com.garvario.guangguang.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garvario.guangguang.shareclass.BrandDetail;

import java.util.ArrayList;
import java.util.List;

public class BrandDataHelper {
	private String TABNAME = "brand";
	private SQLiteDatabase db;
	private static int DB_VERSION = 2;
	public static String TAG = "DataHelper";

	public BrandDataHelper(Context context, int table, boolean UseCityVesion) {

		// The connection opened here is shared by every later call, so Close has to come after the
		// last use of this object.
		ReleaseDataBase rdb = new ReleaseDataBase(context);
		db = rdb.OpenDataBase();
	}

	/**
	 * Removes every row of the brand table and leaves the table itself in place.
	 */
	public void delet() {
		db.delete(TABNAME, null, null);
	}

	public void Close() {
		if (db != null) {
			db.close();
		}
	}

	public void inSert(List<BrandDetail> list) {
		if (list == null || db == null) {
			return;
		}
		try {
			int i = 0;
			Cursor c = db.query(TABNAME, null, null, null, null, null, null);
			// Rows are written only when the table holds none, so a second call with a new list
			// leaves stored brands as they are; later changes go through upDateList.
			if (!c.moveToNext()) {
				// BrandType and IsDeleted are not among the columns written here.
				for (i = 0; i < list.size(); i++) {
					ContentValues values = new ContentValues();
					values.put(BrandSQLiteHelper.ORDERNUM, list.get(i)
							.getOrderNum());
					values.put(BrandSQLiteHelper.BRANDID, list.get(i)
							.getBrandID());
					values.put(BrandSQLiteHelper.BRANDNAME, list.get(i)
							.getBrandName());
					values.put(BrandSQLiteHelper.LOGO, list.get(i).getLogo());
					values.put(BrandSQLiteHelper.ATOZ, list.get(i).getAtoZ());
					values.put(BrandSQLiteHelper.BRANDSIMPLENAME,
							list.get(i).getBrandSimpleName());
					db.insert(TABNAME, null, values);
				}
			}
			c.close();
		} catch (Exception e) {

		}
	}

	/**
	 * 按顺序获取首字母列表
	 */

	public List<BrandDetail> getAtoZList() {
		List<BrandDetail> list = new ArrayList<BrandDetail>();
		if (db == null) {
			return list;
		}
		try {
			// Sorts by the AtoZ column as stored, with no case folding, unlike getAtoZListByTag.
			Cursor cursor = db.query(TABNAME, null, null, null, null, null,
					"AtoZ");
			while (cursor.moveToNext()) {
				BrandDetail brand = new BrandDetail();
				// A BrandID or OrderNum that does not parse as an integer throws here, and the
				// catch returns the brands read so far.
				brand.setBrandID(Integer.valueOf(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.BRANDID))));
				brand.setBrandName(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.BRANDNAME)));
				brand.setLogo(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.LOGO)));
				brand.setOrderNum(Integer.valueOf(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.ORDERNUM))));
				brand.setAtoZ(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.ATOZ)));
				brand.setBrandSimpleName(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.BRANDSIMPLENAME)));
				list.add(brand);
			}
			cursor.close();
		} catch (Exception e) {

		}
		return list;
	}

	/**
	 * 按顺序获取首字母列表
	 */
	public List<BrandDetail> getAtoZListByTag(String brandType) {
		List<BrandDetail> list = new ArrayList<BrandDetail>();
		if (db == null) {
			return list;
		}
		try {
			// LOWER folds case before sorting, so "b" falls between "A" and "C" instead of after
			// every capital letter.
			Cursor cursor = db.query(TABNAME, null, BrandSQLiteHelper.BRANDTYPE
					+ "=?", new String[] { brandType }, null, null, "LOWER("
					+ BrandSQLiteHelper.ATOZ + ") asc");
			while (cursor.moveToNext()) {
				BrandDetail brand = new BrandDetail();
				brand.setBrandID(Integer.valueOf(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.BRANDID))));
				brand.setBrandName(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.BRANDNAME)));
				brand.setLogo(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.LOGO)));
				brand.setOrderNum(Integer.valueOf(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.ORDERNUM))));
				brand.setAtoZ(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.ATOZ)));
				brand.setBrandSimpleName(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.BRANDSIMPLENAME)));
				list.add(brand);
			}
			cursor.close();
		} catch (Exception e) {

		}
		return list;
	}

	/**
	 * 从数据库按品牌排序从低到高取出所有品牌
	 */
	public List<BrandDetail> getBrandList() {
		List<BrandDetail> list = new ArrayList<BrandDetail>();
		if (db == null) {
			return list;
		}
		Cursor cursor = null;
		try {
			// Lowest OrderNum first, ties broken by BrandID; e.g. (OrderNum 1, ID 9) comes before
			// (OrderNum 2, ID 3).
			cursor = db.query(TABNAME, null, null, null, null, null,
					"OrderNum asc,BrandID asc");
			while (cursor.moveToNext()) {
				BrandDetail brand = new BrandDetail();
				brand.setBrandID(Integer.valueOf(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.BRANDID))));
				brand.setBrandName(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.BRANDNAME)));
				brand.setLogo(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.LOGO)));
				brand.setOrderNum(Integer.valueOf(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.ORDERNUM))));
				brand.setAtoZ(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.ATOZ)));
				brand.setBrandSimpleName(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.BRANDSIMPLENAME)));
				brand.setBrandType(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.BRANDTYPE)));
				list.add(brand);
			}
		} catch (Exception e) {

		} finally {
			// The finally closes the cursor on both the normal and the failing path.
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 从数据库提取品牌
	 */

	public List<BrandDetail> getBrandListByBrandType(String BrnadType)
			throws Exception {
		List<BrandDetail> list = new ArrayList<BrandDetail>();
		if (db == null) {
			return list;
		}
		try {
			// Unlike the other get methods, failures here reach the caller instead of being
			// swallowed, and this is the only reader that also fills IsDeleted.
			Cursor cursor = db.query(TABNAME, null, BrandSQLiteHelper.BRANDTYPE
					+ "=?", new String[] { BrnadType }, null, null,
					"OrderNum asc,BrandID asc");
			while (cursor.moveToNext()) {
				BrandDetail brand = new BrandDetail();
				brand.setBrandID(Integer.valueOf(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.BRANDID))));
				brand.setBrandName(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.BRANDNAME)));
				brand.setLogo(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.LOGO)));
				brand.setOrderNum(Integer.valueOf(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.ORDERNUM))));
				brand.setAtoZ(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.ATOZ)));
				brand.setIsDeleted(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.ISDELETED)));
				brand.setBrandSimpleName(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.BRANDSIMPLENAME)));
				brand.setBrandType(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.BRANDTYPE)));

				list.add(brand);
			}
			cursor.close();
		} catch (Exception e) {
			throw e;
		}
		return list;
	}

	public void upDateList(List<BrandDetail> upDateList) throws Exception {
		if (upDateList == null || upDateList.size() == 0 || db == null) {
			return;
		}

		ContentValues values = null;
		boolean isNew = false;

		try {
			for (int i = 0; i < upDateList.size(); i++) {
				isNew = false;
				values = null;

				// Only the exact text "True" deletes; "true" or "False" take the update path. A
				// null IsDeleted throws, which the catch logs and rethrows after earlier entries
				// are already written, since this loop opens no transaction.
				if (upDateList.get(i).getIsDeleted().equals("True")) {
					db.delete(TABNAME, BrandSQLiteHelper.BRANDID + "=?",
							new String[] { String.valueOf(upDateList.get(i)
									.getBrandID()) });
				} else {

					String Name = upDateList.get(i).getBrandName();
					String Logo = upDateList.get(i).getLogo();
					int OrderNum = upDateList.get(i).getOrderNum();
					String AtoZ = upDateList.get(i).getAtoZ();
					String BrandSimpleName = upDateList.get(i).getBrandSimpleName();

					int id = upDateList.get(i).getBrandID();

					values = new ContentValues();
					// BrandType is not written, so an update keeps a row's stored BrandType and an
					// insert leaves it to the column's default.
					values.put(BrandSQLiteHelper.BRANDID, id);
					values.put(BrandSQLiteHelper.BRANDNAME, Name);
					values.put(BrandSQLiteHelper.LOGO, Logo);
					values.put(BrandSQLiteHelper.ORDERNUM, OrderNum);
					values.put(BrandSQLiteHelper.ATOZ, AtoZ);
					values.put(BrandSQLiteHelper.BRANDSIMPLENAME, BrandSimpleName);

					// The update matches on BrandID and its count of changed rows decides the
					// insert below; e.g. ID 15 missing from the table gives 0, so the same values
					// are inserted as a new row.
					int c = db.update(
							TABNAME,
							values,
							BrandSQLiteHelper.BRANDID + "=?",
							new String[] { String.valueOf(upDateList.get(i)
									.getBrandID()) });

					// no row updated: the brand is new
					if (c <= 0) {
						isNew = true;
					}
				}
				// isNew is set only after an update that touched no rows, so values is filled
				// whenever this insert runs.
				if (isNew) {

					db.insert(TABNAME, null, values);
				}
			}
		} catch (Exception e) {
			// Logged under the "hz" tag and then rethrown, so callers still see the failure.
			Log.i("hz", e.toString());
			throw e;
		}
	}

	/**
	 * Returns null for a null ID; otherwise always a BrandDetail, left with default fields when no
	 * row matches and filled from the last matching row if several match.
	 */
	public BrandDetail getBrandDetailwithBrandID(String BrandID) {
		BrandDetail brand = null;
		if (BrandID != null) {
			brand = new BrandDetail();
		} else {
			return brand;
		}
		try {
			Cursor cursor = db.query(TABNAME, null, BrandSQLiteHelper.BRANDID
					+ "=?", new String[] { BrandID }, null, null, null);

			while (cursor.moveToNext()) {
				brand.setBrandID(Integer.valueOf(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.BRANDID))));
				brand.setBrandName(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.BRANDNAME)));
				brand.setLogo(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.LOGO)));
				brand.setOrderNum(Integer.valueOf(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.ORDERNUM))));
				brand.setAtoZ(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.ATOZ)));
				brand.setBrandSimpleName(cursor.getString(cursor
						.getColumnIndex(BrandSQLiteHelper.BRANDSIMPLENAME)));
			}
			cursor.close();
		} catch (Exception e) {

		}
		return brand;
	}

}
