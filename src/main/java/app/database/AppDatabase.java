/*
 * Provides one shared database access object whose helper opens a named SQLite database at version
 * 1 with two tables. setContext must run before the first getInstance call, because the
 * constructor hands the static context to the helper. On a version upgrade the nested helper drops
 * all tables and then runs onCreate again.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.db.BaseSqlDao;
import app.db.DbOpenHelper;

public class AppDatabase extends BaseSqlDao {

    public static final String DATABASE_NAME = "ebao.db";

    private static AppDatabase instance;
    private static Context context;

    private OpenHelper helper;

    private static final int DATABASE_VERSION = 1;

    /**
     * Passed to the helper as the schema; IF NOT EXISTS lets a repeated run skip tables that
     * already exist, and every insert into table1 needs a non-null log.
     */
    private static final String[] CREATE_STATEMENTS = new String[]{
            "CREATE TABLE IF NOT EXISTS mytable ( _id INTEGER PRIMARY KEY,  title TEXT, value TEXT);",
            "CREATE TABLE IF NOT EXISTS table1 ( _id INTEGER PRIMARY KEY,  event TEXT,  log TEXT NOT NULL);"
    };

    public AppDatabase() {
        this.helper = new OpenHelper(AppDatabase.context,
                DATABASE_NAME, DATABASE_VERSION, CREATE_STATEMENTS);
    }

    /**
     * Builds the instance on the first call only, so later setContext calls do not change the
     * helper already created.
     */
    public static AppDatabase getInstance() {
        if (instance == null) {
            instance = new AppDatabase();
        }

        return instance;
    }

    public static void setContext(Context cxt) {
        AppDatabase.context = cxt;
    }

    @Override
    public DbOpenHelper getOpenHelper() {
        return helper;
    }

    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }

    public static class OpenHelper extends DbOpenHelper {

        public OpenHelper(Context context, String name, int version, String[] createStatements) {
            super(context, name, version, createStatements);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping comes first because each create statement uses IF NOT EXISTS and would
            // leave an existing table as it was.
            this.dropAllTables(db);
            this.onCreate(db);
        }
    }

}
