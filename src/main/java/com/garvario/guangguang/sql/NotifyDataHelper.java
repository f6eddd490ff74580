/*
 * Stores push notifications in a local SQLite table and reads them back as PushInfo objects. Each
 * method opens the database through NotifySQLiteHelper, keeps it in the shared db field, and then
 * runs one insert, delete, update or full query. Rows are matched by their Message text, not by
 * the generated notifyID. Call Close once the work is done; it does nothing if no method has
 * opened the database yet.
 */
package com.garvario.guangguang.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class NotifyDataHelper {
	public static String TAG = "NotifyDataHelper";
	/**
	 * Schema version passed to NotifySQLiteHelper. Changing it runs onUpgrade, which drops the
	 * table and deletes every stored notification.
	 */
	private int version = 5;
	private NotifySQLiteHelper dbHelper;// 自己定义的继承SQLiteOpenHelper的类
	/**
	 * Holds whichever database the most recent method opened; Close shuts this one down.
	 */
	private SQLiteDatabase db;
	private String TABNAME = "notify";
	/**
	 * These column names must match the ones NotifySQLiteHelper uses to create the table, or the
	 * inserts and reads fail.
	 */
	public String NOTIFYID = "notifyID";
	public String MESSAGE = "Message";
	public String ISREAD = "isRead";
	public String DATA = "data";
	public String OBJECTTYPE = "objectType";
	public String OBJECTVALUE = "objectValue";
	public String RETURNOBJECTTYPE = "returnObjectType";
	public String RETURNOBJECTVALUE = "ReturnObjectValue";

	public NotifyDataHelper(Context context) {
		// The database file has the same name as the table, "notify".
		dbHelper = new NotifySQLiteHelper(context, TABNAME, null, version);

	}

	public void Close() {
		// The null check lets Close be called even when no method has opened the database.
		if (db != null) {
			db.close();
			dbHelper.close();
		}

	}

	/**
	 * 添加PushInfo
	 * 
	 * @param pushInfo
	 */
	public void insertNotify(PushInfo pushInfo) {

		try {
			// Any exception, including one from opening the database, is printed and then ignored,
			// so a failed insert stores nothing and the caller is not told.
			db = dbHelper.getReadableDatabase();
			if (pushInfo == null || db == null) {
				return;
			}
			Calendar calendar = GregorianCalendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Calendar.MONTH counts from 0, so 1 is added to give the calendar month.
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			ContentValues values = new ContentValues();
			// The read flag is stored as the text "false" or "true", not as a number.
			values.put(ISREAD, "false");
			// Stored as day/month without zero padding, for example "5/3" for 5 March, so the year
			// is not kept.
			values.put(DATA, day + "/" + month);
			values.put(MESSAGE, pushInfo.getMessage());
			values.put(OBJECTTYPE, pushInfo.getObjectType());
			values.put(OBJECTVALUE, pushInfo.getObjectValue());
			values.put(RETURNOBJECTTYPE, pushInfo.getReturnObjectType());
			values.put(RETURNOBJECTVALUE, pushInfo.getReturnObjectValue());
			db.insert(TABNAME, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 删除数据
	 * 
	 * @param message
	 */

	public void deletNotify(String message) {
		// 获取可写模式
		db = dbHelper.getWritableDatabase();
		if (message == null || db == null) {
			return;
		}
		try {
			// Deletes every row whose Message equals the argument, so duplicate messages are all
			// removed together.
			db.delete(TABNAME, "Message=?", new String[] { message });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新数据
	 * 
	 * @param pushInfo
	 */
	public void upDateNotifyToisRead(PushInfo pushInfo) {
		try {
			db = dbHelper.getWritableDatabase();
			if (db == null || pushInfo == null) {
				return;
			}
			ContentValues values = new ContentValues();
			values.put(ISREAD, "true");
			// Marks every row with the same Message as read. Any exception here is swallowed
			// without being logged.
			db.update(TABNAME, values, "Message=?",
					new String[] { pushInfo.getMessage() });
		} catch (Exception e) {
		}
	}

	/**
	 * 获得所有PushInfo
	 * 
	 * @return
	 */
	public List<PushInfo> getAllPushInfo() {
		List<PushInfo> pushInfos = new ArrayList<PushInfo>();
		try {
			db = dbHelper.getReadableDatabase();
			if (db == null) {
				// Callers get an empty list, never null, when the database cannot be opened or the
				// query fails.
				return pushInfos;
			}
			Cursor cursor = db.query(TABNAME, null, null, null, null, null, null);
			// Rows come back in the order the query returns them. notifyID is not copied, and
			// status is left unset.
			while (cursor.moveToNext()) {
				PushInfo pushInfo = new PushInfo();
				pushInfo.setIsRead(cursor.getString(cursor.getColumnIndex(ISREAD)));
				pushInfo.setData(cursor.getString(cursor.getColumnIndex(DATA)));
				pushInfo.setMessage(cursor.getString(cursor.getColumnIndex(MESSAGE)));
				pushInfo.setObjectType(cursor.getString(cursor.getColumnIndex(OBJECTTYPE)));
				pushInfo.setObjectValue(cursor.getString(cursor.getColumnIndex(OBJECTVALUE)));
				pushInfo.setReturnObjectType(cursor.getString(cursor.getColumnIndex(RETURNOBJECTTYPE)));
				pushInfo.setReturnObjectValue(cursor.getString(cursor.getColumnIndex(RETURNOBJECTVALUE)));
				pushInfos.add(pushInfo);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pushInfos;

	}

	/**
	 * An inner, non-static class, so each instance belongs to a NotifyDataHelper instance, as in
	 * getAllPushInfo.
	 */
	public class PushInfo {
		String Message;
		String ObjectType;
		String ObjectValue;
		String ReturnObjectType;
		String ReturnObjectValue;
		String isRead;
		String data;
		/**
		 * status has no column and is not saved to or loaded from the database.
		 */
		String status;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getMessage() {
			return Message;
		}

		public void setMessage(String message) {
			Message = message;
		}

		public String getObjectType() {
			return ObjectType;
		}

		public void setObjectType(String objectType) {
			ObjectType = objectType;
		}

		public String getObjectValue() {
			return ObjectValue;
		}

		public void setObjectValue(String objectValue) {
			ObjectValue = objectValue;
		}

		public String getReturnObjectType() {
			return ReturnObjectType;
		}

		public void setReturnObjectType(String returnObjectType) {
			ReturnObjectType = returnObjectType;
		}

		public String getReturnObjectValue() {
			return ReturnObjectValue;
		}

		public void setReturnObjectValue(String returnObjectValue) {
			ReturnObjectValue = returnObjectValue;
		}

		public String getIsRead() {
			return isRead;
		}

		public void setIsRead(String isRead) {
			this.isRead = isRead;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

	}
}
