/*
 * Keeps beacon messages in one table of the SQLite file message.db. Each method opens the database
 * through the helper, runs one statement, and closes it again, so no connection is held between
 * calls. Updates and deletes find rows by the four values uuid, major, minor and time.
 */
package xyz.belnenix.cloudposlib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import xyz.belnenix.cloudposlib.db.bean.BeaconBean;

/**
 * Beacon coupon messages kept on the device, newest first. A message is identified by its
 * beacon (uuid, major, minor) and its time.
 */
public class MessageManager {
	private static final String DB_NAME = "message.db";
	private static final String TAB_BEACON_MSG = "tab_beacon_msg";
	/**
	 * The placeholder order must stay the same as the array order in getKey.
	 */
	private static final String WHERE_MSG = "uuid = ? AND major = ? AND minor = ? AND time = ?";

	private MessageDBHelper helper;

	public MessageManager(Context context) {
		helper = new MessageDBHelper(context);
	}

	public long getAllMsgCounts() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TAB_BEACON_MSG, null);
		long count = 0;
		// COUNT(*) gives one row, and the guard leaves the count at 0 if there is no row.
		if (cursor.moveToFirst()) {
			count = cursor.getLong(0);
		}
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * At most count messages, skipping the offset newest ones.
	 */
	public List<BeaconBean> getMessages(int offset, long count) {
		List<BeaconBean> beans = new ArrayList<BeaconBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// The LIMIT and OFFSET values are bound as strings; offset 20 and count 10 give the 21st
		// to 30th newest rows. The selected column order fixes the indices 0 to 6 read below.
		Cursor cursor = db.rawQuery("SELECT uuid, major, minor, shopname, listpic, time, isread FROM "
				+ TAB_BEACON_MSG + " ORDER BY time DESC LIMIT ? OFFSET ?",
				new String[] { String.valueOf(count), String.valueOf(offset) });
		while (cursor.moveToNext()) {
			BeaconBean bean = new BeaconBean();
			bean.setUuid(cursor.getString(0));
			bean.setMajor(cursor.getString(1));
			bean.setMinor(cursor.getString(2));
			bean.setShopname(cursor.getString(3));
			bean.setListpic(cursor.getString(4));
			bean.setTime(cursor.getLong(5));
			// The column defaults to 0, and only 1 counts as read.
			bean.setIsread(cursor.getInt(6) == 1);
			beans.add(bean);
		}
		cursor.close();
		db.close();
		return beans;
	}

	/**
	 * 标记为已读
	 */
	public void updateIsread(BeaconBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Every row that shares the key is marked, not just one.
		db.execSQL("UPDATE " + TAB_BEACON_MSG + " SET isread = 1 WHERE " + WHERE_MSG,
				getKey(bean));
		db.close();
	}

	/**
	 * 删除这条消息
	 */
	public void deleteMessage(BeaconBean bean) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("DELETE FROM " + TAB_BEACON_MSG + " WHERE " + WHERE_MSG, getKey(bean));
		db.close();
	}

	private Object[] getKey(BeaconBean bean) {
		return new Object[] { bean.getUuid(), bean.getMajor(), bean.getMinor(), bean.getTime() };
	}

	private static class MessageDBHelper extends SQLiteOpenHelper {

		public MessageDBHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The version is 1, and onUpgrade is empty, so raising the version leaves this table
			// unchanged.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TAB_BEACON_MSG
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid VARCHAR, major VARCHAR,"
					+ " minor VARCHAR, shopname VARCHAR, listpic VARCHAR, time INTEGER,"
					+ " isread INTEGER DEFAULT 0);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}
