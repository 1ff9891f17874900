/*
 * Stores log entries in an SQLite table, each with a time in seconds, an event name and a text,
 * through a lazily created singleton built on BaseSqlDao. setContext must be called before the
 * first getInstance, because the open helper is built from the static context when the instance is
 * created. Statements are assembled as strings, with single quotes in text doubled first.
 */
package app.log;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.db.BaseSqlDao;
import app.db.DbOpenHelper;

import java.util.ArrayList;

public class LogDao extends BaseSqlDao {

    private static Context context;

    public static final String DB_NAME = "log.db";
    private static final int DB_VERSION = 1;

    private static final String[] CREATE_SQLS = new String[]{
            "CREATE TABLE IF NOT EXISTS log ( _id INTEGER PRIMARY KEY, time INTEGER, event TEXT,log TEXT);"};

    /**
     * This initialiser reads the static context when the instance is constructed, so a context set
     * later does not reach this helper.
     */
    private LogOpenHelper openHelper = new LogOpenHelper(context, DB_NAME, DB_VERSION, CREATE_SQLS);

    private static LogDao instance;

    public static LogDao getInstance() {
        if (instance == null) {
            instance = new LogDao();
        }
        return instance;
    }

    public static void setContext(Context context) {
        LogDao.context = context;
    }

    @Override
    public DbOpenHelper getOpenHelper() {
        return openHelper;
    }

    public static class LogOpenHelper extends DbOpenHelper {

        public LogOpenHelper(Context context, String name, int version, String[] createSqls) {
            super(context, name, version, createSqls);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    @Override
    public String getDatabaseName() {
        return DB_NAME;
    }

    // 转义单引号，使其可安全放入SQL字符串字面量中
    private static String escapeSql(String value) {
        // For example it's becomes it''s, which SQL reads back as it's.
        return value == null ? null : value.replace("'", "''");
    }

    public boolean insertLog(String event, String log) {
        // Stored as whole seconds, so 1234567 ms becomes 1234.
        long time = System.currentTimeMillis() / 1000;
        return insertLogWithTime(event, log, time);
    }

    public boolean insertLogWithTime(String event, String log, long time) {
        return execSql(String.format("insert into log (event, log, time) values ('%s','%s',%s);", escapeSql(event), escapeSql(log), time));
    }

    public ArrayList<String> queryLogs(String event) {
        if (event != null) {
            // A null event lists every row; otherwise only rows with exactly that event, each as a
            // JSON string.
            return queryForJsonList(String.format("select * from log where event='%s';", escapeSql(event)));
        } else {
            return queryForJsonList("select * from log");
        }
    }

    public void deleteLogs(ArrayList<Integer> deleteIdList) {
        if (deleteIdList == null || deleteIdList.size() == 0) {
            return;
        }
        // Ids [3, 7, 9] give "delete from log where _id in (3,7,9);", while a null or empty list
        // returns before any statement runs.
        StringBuilder deleteSql = new StringBuilder("delete from log where _id in (");
        for (int i = 0; i < deleteIdList.size(); i++) {
            deleteSql.append(deleteIdList.get(i));
            if (i < deleteIdList.size() - 1) {
                deleteSql.append(",");
            }
        }
        deleteSql.append(");");
        execSql(deleteSql.toString());
    }

    public boolean deleteLogsByEvent(String event) {
        // A null or empty event returns false without touching the database.
        if (TextUtils.isEmpty(event))
            return false;
        String deleteSql = "delete from log where event = '" + escapeSql(event) + "';";
        return execSql(deleteSql);
    }

}
