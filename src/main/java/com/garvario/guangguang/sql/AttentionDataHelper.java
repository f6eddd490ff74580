/*
 * Keeps the user's followed shops and brands in one local SQLite table, reached through
 * AttentionSQLiteHelper, where shop rows carry tag "1" and brand rows tag "2". Each query and
 * update method opens a writable database into the shared db field and, on its normal path, closes
 * it again before returning, so no connection is kept between calls. The insert methods scan the
 * table for a matching ID before adding a row, the is...Attentioned methods answer the same scan
 * with a boolean, and the delete methods remove by ID. The two list methods read back one tag's
 * rows as Shop or BrandDetail objects. These methods catch every exception and print or drop it,
 * so callers never see a failure.
 */
package com.garvario.guangguang.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvario.guangguang.shareclass.BrandDetail;
import com.garvario.guangguang.shareclass.Shop;

import java.util.ArrayList;
import java.util.List;

public class AttentionDataHelper {
	/**
	 * Version handed to AttentionSQLiteHelper; the table name is also passed as the database name.
	 */
	private static int DB_VERSION = 2;
	private AttentionSQLiteHelper dbHelper;
	private SQLiteDatabase db;

	private String TABNAME = "attention";
	/**
	 * Scratch flags for the duplicate checks in insertShop and insertBrand; each is reset to true
	 * before its scan, so a value left from an earlier call cannot block a new insert.
	 */
	boolean shopInsert = true;
	boolean brandInsert = true;
	private String SHOPID = "shopID";
	private String BRANDID = "brandID";
	private String SHOPURL = "shopUrl";
	private String BRANDURL = "brandUrl";
	private String SHOPNAME = "shopName";
	private String BRANDNAME = "brandName";
	private String SHOPTYPE = "shopType";
	private String TAG = "tag";

	public AttentionDataHelper(Context context) {

		dbHelper = new AttentionSQLiteHelper(context, TABNAME, null, DB_VERSION);
	}

	/**
	 * Closes the connection the last query opened, then the helper; only the other methods assign
	 * db, so one of them has to have run before this is called.
	 */
	public void Close() {
		db.close();
		dbHelper.close();
	}

	/*
	 * 关注商铺 保存商铺ID 商铺名称 商铺LOGO
	 */
	public void insertShop(Shop shopInfo) {
		if (shopInfo == null) {
			return;
		}
		try {
			db = dbHelper.getWritableDatabase();
			// Reads every row, shop and brand rows alike, so the ID check below runs over the
			// whole table.
			Cursor cursor = db.query(TABNAME, null, null, null, null, null,
					null);
			if (cursor == null) {
				ContentValues values = new ContentValues();
				values.put(SHOPNAME, shopInfo.getShopName());
				values.put(SHOPID, shopInfo.getShopID());
				values.put(SHOPURL, shopInfo.getLogo());
				values.put(SHOPTYPE, shopInfo.getShopType());
				values.put(TAG, "1");
				db.insert(TABNAME, null, values);
				Close();
			} else {
				shopInsert = true;
				// The scan goes on after a match, but the flag only moves from true to false, so
				// the outcome equals stopping at the first hit; e.g. stored shop IDs "7" and "9"
				// with a new ID "9" leave false and nothing is inserted.
				while (cursor.moveToNext()) {
					if (shopInfo.getShopID().equals(
							cursor.getString(cursor.getColumnIndex(SHOPID)))) {
						shopInsert = false;
					}
				}
				cursor.close();
				if (shopInsert) {
					ContentValues values = new ContentValues();
					values.put(SHOPNAME, shopInfo.getShopName());
					values.put(SHOPID, shopInfo.getShopID());
					values.put(SHOPURL, shopInfo.getLogo());
					values.put(SHOPTYPE, shopInfo.getShopType());
					values.put(TAG, "1");
					db.insert(TABNAME, null, values);
				}
				Close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 删除关注的商铺
	 */
	public void deletedShop(Shop shopInfo) {
		if (shopInfo == null) {
			return;
		}
		try {
			db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query(TABNAME, null, null, null, null, null,
					null);
			while (cursor.moveToNext()) {
				// The delete uses shopID=? and removes every row holding this ID in one call, so
				// later matches in the still-open cursor only repeat it.
				if (shopInfo.getShopID().equals(
						cursor.getString(cursor.getColumnIndex(SHOPID)))) {
					db.delete(TABNAME, SHOPID + "=?",
							new String[] { shopInfo.getShopID() });
				}
			}
			cursor.close();
			db.close();
		} catch (Exception e) {

		}
	}

	/*
	 * 查询商铺是否已被关注
	 */
	public boolean isShopAttentioned(Shop shopInfo) {
		boolean returnBoolean = false;
		if (shopInfo == null) {
			return returnBoolean;
		}
		try {
			db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query(TABNAME, null, null, null, null, null,
					null);
			// Returns true at the first row whose shopID equals the shop's ID; no match, a null
			// shop or any exception yields false.
			while (cursor.moveToNext()) {
				if (shopInfo.getShopID().equals(
						cursor.getString(cursor.getColumnIndex(SHOPID)))) {
					returnBoolean = true;
					db.close();
					cursor.close();
					return returnBoolean;
				}
			}
			cursor.close();
			db.close();
		} catch (Exception e) {

		}
		return returnBoolean;
	}

	/*
	 * ___________________________________________________________________ 关注品牌
	 * 保存品牌ID 品牌名称 品牌LOGO
	 */
	public void insertBrand(BrandDetail brandInfo) {
		if (brandInfo == null) {
			return;
		}
		try {
			db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query(TABNAME, null, null, null, null, null,
					null);
			if (cursor == null) {
				db = dbHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(BRANDID, brandInfo.getBrandID());
				values.put(BRANDNAME, brandInfo.getBrandSimpleName());
				values.put(BRANDURL, brandInfo.getLogo());
				values.put(TAG, "2");
				db.insert(TABNAME, null, values);
				Close();
			} else {
				brandInsert = true;
				while (cursor.moveToNext()) {
					// The int brand ID is turned into text before comparing because the cursor
					// hands the column back as a string; ID 42 matches a stored "42".
					if (String.valueOf(brandInfo.getBrandID()).equals(
							cursor.getString(cursor.getColumnIndex(BRANDID)))) {
						brandInsert = false;

					}
				}
				cursor.close();
				if (brandInsert) {
					// The database is already open from the start of the method, so this call
					// hands back that same open connection.
					db = dbHelper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put(BRANDID, brandInfo.getBrandID());
					values.put(BRANDNAME, brandInfo.getBrandSimpleName());
					values.put(BRANDURL, brandInfo.getLogo());
					values.put(TAG, "2");
					db.insert(TABNAME, null, values);
				}
				Close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 查询品牌是否已被关注
	 */
	public boolean isBrandAttentioned(BrandDetail brandInfo) {
		boolean retunBoolean = false;
		if (brandInfo == null) {
			return retunBoolean;
		}
		try {
			db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query(TABNAME, null, null, null, null, null,
					null);
			while (cursor.moveToNext()) {
				if (String.valueOf(brandInfo.getBrandID()).equals(
						cursor.getString(cursor.getColumnIndex(BRANDID)))) {
					retunBoolean = true;
					db.close();
					cursor.close();
					return retunBoolean;
				}
			}
			db.close();
			cursor.close();
		} catch (Exception e) {

		}
		return retunBoolean;
	}

	/*
	 * 删除关注的品牌
	 */
	public void deletedBrand(BrandDetail brandInfo) {
		if (brandInfo == null) {
			return;
		}

		try {
			db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query(TABNAME, null, null, null, null, null,
					null);
			while (cursor.moveToNext()) {
				// Same textual ID comparison as insertBrand; the delete then removes all rows
				// carrying that brand ID.
				if (String.valueOf(brandInfo.getBrandID()).equals(
						cursor.getString(cursor.getColumnIndex(BRANDID)))) {
					db.delete(TABNAME, BRANDID + "=?",
							new String[] { String.valueOf(brandInfo
									.getBrandID()) });
				}
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
		}
	}

	public List<Shop> getAttentionShop() {
		List<Shop> list = new ArrayList<Shop>();
		try {
			db = dbHelper.getWritableDatabase();
			// Only tag "1" rows are read, so brand rows never become Shop objects.
			Cursor cursor = db.query(TABNAME, null, TAG + "=?",
					new String[] { "1" }, null, null, null);
			while (cursor.moveToNext()) {
				Shop shopInfo = new Shop();
				shopInfo.setShopID(cursor.getString(cursor
						.getColumnIndex(SHOPID)));
				shopInfo.setShopName(cursor.getString(cursor
						.getColumnIndex(SHOPNAME)));
				shopInfo.setLogo(cursor.getString(cursor
						.getColumnIndex(SHOPURL)));
				shopInfo.setShopType(cursor.getString(cursor
						.getColumnIndex(SHOPTYPE)));
				list.add(shopInfo);
			}
			cursor.close();
			Close();
		} catch (Exception e) {

		}
		return list;
	}

	public List<BrandDetail> getAttentionBrandInfo() {
		List<BrandDetail> list = new ArrayList<BrandDetail>();
		try {
			db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query(TABNAME, null, TAG + "=?",
					new String[] { "2" }, null, null, null);
			while (cursor.moveToNext()) {
				BrandDetail brandInfo = new BrandDetail();
				// The stored brand ID is parsed back into an integer; a value that is not a number
				// throws, and the catch returns the brands read before that row.
				brandInfo.setBrandID(Integer.valueOf(cursor.getString(cursor
						.getColumnIndex(BRANDID))));
				brandInfo.setBrandName(cursor.getString(cursor
						.getColumnIndex(BRANDNAME)));
				brandInfo.setLogo(cursor.getString(cursor
						.getColumnIndex(BRANDURL)));
				list.add(brandInfo);
			}
			cursor.close();
			Close();
		} catch (Exception e) {

		}
		return list;
	}

}
