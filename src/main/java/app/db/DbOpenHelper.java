/*
 * Wraps SQLiteOpenHelper so that a database schema is a list of statements run in order when the
 * file is first created. Upgrade and downgrade do nothing, so a version change leaves the existing
 * schema as it is, and dropAllTables clears every user table.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbOpenHelper extends SQLiteOpenHelper {

    /**
     * May be null, in which case onCreate creates nothing.
     */
    private String[] createSqls;

    public DbOpenHelper(Context context, String name, int version, String[] createSqls) {
        super(context, name, null, version);
        this.createSqls = createSqls;
    }

    /**
     * Errors are swallowed; tables dropped before a failure stay dropped.
     */
    public void dropAllTables(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // Table names are collected first so that no tables are dropped while the
            // sqlite_master cursor is still open.
            // SQLite's own tables, such as sqlite_sequence, cannot be dropped and are left out.
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite\\_%' ESCAPE '\\'", null);
            List<String> tables = new ArrayList<>();
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
            for (String table : tables) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (createSqls != null) {
            for (String createSql : createSqls) {
                db.execSQL(createSql);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Overriding replaces the default behaviour, which throws when the stored version is higher
     * than the requested one.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
