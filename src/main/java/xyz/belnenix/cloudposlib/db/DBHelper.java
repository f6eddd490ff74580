/*
 * Opens or creates a local SQLite database holding one key-value table, and builds that table only
 * when the database file is first created, through onCreate.
 */
package xyz.belnenix.cloudposlib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "info.db";

    public static final String TAB_MAP = "tab_map";
    public static final String MAP_KEY = "_key";
    public static final String MAP_VALUE = "_value";

    public DBHelper(Context context) {
        // Schema version 2: opening an older file calls onUpgrade, whose empty body leaves the
        // existing table unchanged.
        super(context, DB_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createMapTab(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createMapTab(SQLiteDatabase db) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("CREATE TABLE IF NOT EXISTS ");
        strBuilder.append(TAB_MAP);
        // No UNIQUE constraint is set on the key column, so the same key may appear in several
        // rows.
        strBuilder.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        strBuilder.append(MAP_KEY);
        strBuilder.append(" VARCHAR, ");
        strBuilder.append(MAP_VALUE);
        strBuilder.append(" VARCHAR);");
        db.execSQL(strBuilder.toString());
    }
}
