/*
 * Opens a named SQLite database at version 1 and creates two tables with identical columns, one
 * named cache and one named tmpCache. Rows are found by a unique text key, so an insert that
 * reuses a key can replace the old row. No schema changes run on upgrade or downgrade.
 */
package app.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDbHelper extends SQLiteOpenHelper {
    public static final String TABLE_CACHE = "cache";
    public static final String TABLE_TMP_CACHE = "tmpCache";

    public CacheDbHelper(Context context, String dbName) {
        // A null cursor factory means default cursors are used; the version stays 1.
        super(context, dbName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE  IF NOT EXISTS ").append(TABLE_CACHE).append(" (")
                .append("_id INTEGER PRIMARY KEY,")
                .append(Columns.COLUMN_KEY).append(" TEXT UNIQUE,")
                .append(Columns.COLUMN_TYPE).append(" TEXT,")
                .append(Columns.COLUMN_CONTENT_ID).append(" TEXT,")
                .append(Columns.COLUMN_CONTENT).append(" TEXT,")
                .append(Columns.COLUMN_CACHE_TIME).append(" TEXT")
                .append(");");
        db.execSQL(builder.toString());
        // Empties the builder so the second statement starts from nothing.
        builder.delete(0, builder.length());
        db.execSQL(builder.append("CREATE TABLE  IF NOT EXISTS ").append(TABLE_TMP_CACHE).append(" (")
                .append("_id INTEGER PRIMARY KEY,")
                .append(Columns.COLUMN_KEY).append(" TEXT UNIQUE,")
                .append(Columns.COLUMN_TYPE).append(" TEXT,")
                .append(Columns.COLUMN_CONTENT_ID).append(" TEXT,")
                .append(Columns.COLUMN_CONTENT).append(" TEXT,")
                .append(Columns.COLUMN_CACHE_TIME).append(" TEXT")
                .append(");").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Overriding with an empty body stops SQLiteOpenHelper's default behaviour, which throws when
     * the stored version is newer.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static class Columns {
        public static final String COLUMN_KEY = "key";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_CONTENT_ID = "contentId";
        public static final String COLUMN_CONTENT = "content";
        public static final String COLUMN_CACHE_TIME = "cacheTime";
    }
}
