/*
 * Process-wide store of string entries kept in two tables of one SQLite database. The tmpCache
 * table has the same columns as the cache table but is trimmed to its newest rows after every
 * write. init must run before any other call, because the open helper is created lazily from the
 * context and name it stores. The public methods route to queryCaches, insertRow, removeRows and
 * clearTable, and all but clearTable take the class lock. A write to an existing key replaces that
 * whole row, and failures of the SQL statements are printed and swallowed rather than thrown.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.telmevik.cache.Cache;

import java.util.ArrayList;

public class CacheManager {
    private static Context appContext;
    private static CacheDbHelper dbHelper;
    private static String dbName;
    /**
     * Row limit for tmpCache, applied by trimTable after each insert.
     */
    private static final int MAX_TMP_ROWS = 10000;

    /**
     * get Cache from db "cache" table
     */
    public synchronized static Cache getCache(final String key) {
        return getCacheFromTable(CacheDbHelper.TABLE_CACHE, key);
    }

    /**
     * Looks up by key only. Returns null when nothing matches or the query fails; otherwise it
     * returns the first row, and since the key column is unique there is at most one.
     */
    public synchronized static Cache getCacheFromTable(final String tableName, final String key) {
        ArrayList<Cache> caches = queryCaches(tableName, key, null);
        if (caches != null && caches.size() > 0) {
            return caches.get(0);
        } else {
            return null;
        }
    }

    /**
     * store cache in to cache table
     */
    public synchronized static void putCache(final String key, final String content) {
        // Uses the default expiry from getExpireTime; every put method here leaves the contentId
        // column NULL.
        insertRow(CacheDbHelper.TABLE_CACHE, key, null, null, content, getExpireTime());
    }

    public synchronized static void putCacheWithTime(final String key, final String content, long expireTime) {
        insertRow(CacheDbHelper.TABLE_CACHE, key, null, null, content, expireTime);
    }

    public synchronized static void putCacheWithType(final String key, final String type, final String content) {
        insertRow(CacheDbHelper.TABLE_CACHE, key, type, null, content, getExpireTime());
    }
    public synchronized static void putCacheWithTypeAndTime(final String key, final String type, final String content, long expireTime) {
        insertRow(CacheDbHelper.TABLE_CACHE, key, type, null, content, expireTime);
    }

    public synchronized static void removeCacheByKeyAndType(final String key, final String type) {
        removeRows(CacheDbHelper.TABLE_CACHE,key,type);
    }

    public synchronized static void removeCacheByKey(final String key){
        removeRows(CacheDbHelper.TABLE_CACHE,key,null);
    }

    public synchronized static void removeCacheByType(final String type) {
        removeRows(CacheDbHelper.TABLE_CACHE,null,type);
    }

    /**
     * clear the whole cache table
     */
    public synchronized static void clearCache() {
        clearTable(CacheDbHelper.TABLE_CACHE);
    }

    /**
     * Deletes every row in one transaction. It takes no lock itself, but clearCache and
     * clearTmpCache call it under the class lock.
     */
    public static void clearTable(final String tablename) {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete(tablename, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
    /**
     * Uses the name passed to init. The open helper is closed and dropped first, so the next call
     * opens a new database. Failures are ignored.
     */
    public synchronized static void deleteDatabase(Context context) {
        try {
            if (dbHelper != null) {
                dbHelper.close();
                dbHelper = null;
            }
            context.deleteDatabase(dbName);
        } catch (Exception e) {
        }
    }

    // keeps only the newest remainCount rows of the table
    private static void trimTable(final String tablename, int remainCount) {
        // Rows are ranked newest first by _id, and every row past the first remainCount is
        // deleted. The count condition makes the statement do nothing at or below the limit.
        // Example: with remainCount 10000 and 10003 rows, the offset skips the 10000 highest ids
        // and the three lowest are removed.
        String deleteOld = String.format(
                   "delete from %s where (select count(_id) from %s )> %d and _id in (select _id from %s order by _id desc " +
                           "limit (select count(_id) from %s) offset %d )", tablename, tablename, remainCount, tablename, tablename, remainCount);
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        try {
            db.beginTransaction();
            db.execSQL(deleteOld);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * get Cache from db "tmpCache" table,  use this method to get tmpCache directly,
     * use method: getCache(),will ignore tempCache
     */
    public synchronized static Cache getTmpCache(final String key) {
        return getCacheFromTable(CacheDbHelper.TABLE_TMP_CACHE, key);
    }

    public synchronized static void putTmpCache(final String key, final String content) {
        insertRow(CacheDbHelper.TABLE_TMP_CACHE, key, null, null, content, getExpireTime());
        // Trimming runs after the insert, so the new row counts against the limit.
        trimTable(CacheDbHelper.TABLE_TMP_CACHE, MAX_TMP_ROWS);
    }
    public synchronized static void putTmpCacheWithTime(final String key, final String content, long expireTime) {
        insertRow(CacheDbHelper.TABLE_TMP_CACHE, key, null, null, content, expireTime);
        trimTable(CacheDbHelper.TABLE_TMP_CACHE, MAX_TMP_ROWS);
    }

    public synchronized static void putTmpCacheWithType(final String key, final String type, final String content) {
        insertRow(CacheDbHelper.TABLE_TMP_CACHE, key, type, null, content, getExpireTime());
        trimTable(CacheDbHelper.TABLE_TMP_CACHE, MAX_TMP_ROWS);
    }
    public synchronized static void putTmpCacheWithTypeAndTime(final String key, final String type, final String content, long expireTime) {
        insertRow(CacheDbHelper.TABLE_TMP_CACHE, key, type, null, content, expireTime);
        trimTable(CacheDbHelper.TABLE_TMP_CACHE, MAX_TMP_ROWS);
    }

    public synchronized static void removeTmpCacheByKeyAndType(final String key, final String type) {
            removeRows(CacheDbHelper.TABLE_TMP_CACHE,key,type);
    }

    public synchronized static void removeTmpCacheByKey(final String key) {
        removeRows(CacheDbHelper.TABLE_TMP_CACHE,key,null);
    }

    public synchronized static void removeTmpCacheByType(final String type) {
        removeRows(CacheDbHelper.TABLE_TMP_CACHE,null,type);
    }

    /**
     * clear the whole tempCache table
     */
    public synchronized static void clearTmpCache() {
        clearTable(CacheDbHelper.TABLE_TMP_CACHE);
    }

    /**
     * Returns null rather than an empty list when no row has this type.
     */
    public synchronized static ArrayList<Cache> listCachesByType(final String cacheType) {
        return queryCaches(CacheDbHelper.TABLE_CACHE, null, cacheType);
    }

    public synchronized static ArrayList<Cache> listTmpCachesByType(final String cacheType) {
        return queryCaches(CacheDbHelper.TABLE_TMP_CACHE, null, cacheType);
    }

    /**
     * The key takes priority: when key is non-null the type is ignored, and when both are null no
     * query runs and null is returned. The list is created only on the first row, so an empty
     * result is null. A failure partway through returns the rows read so far.
     */
    public synchronized static ArrayList<Cache> queryCaches(final String tableName, final String key, final String type) {
        Cursor cursor = null;
        ArrayList<Cache> arrayList = null;
        try {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            if (key != null) {
                cursor = db.query(tableName, null, CacheDbHelper.Columns.COLUMN_KEY + "=?", new String[]{key}, null, null, null);
            } else if (type != null) {
                cursor = db.query(tableName, null, CacheDbHelper.Columns.COLUMN_TYPE + "=?", new String[]{type}, null, null, null);
            }

            if (cursor == null) {
                return arrayList;
            }
            while (cursor.moveToNext()) {
                if (arrayList == null) {
                    arrayList = new ArrayList<Cache>();
                }
                Cache cache = new Cache();
                // Columns are looked up by name for each row, so the column order of the
                // select-all query does not matter.
                cache.type = cursor.getString(cursor.getColumnIndex(CacheDbHelper.Columns.COLUMN_TYPE));
                cache.key = cursor.getString(cursor.getColumnIndex(CacheDbHelper.Columns.COLUMN_KEY));
                cache.contentId = cursor.getString(cursor.getColumnIndex(CacheDbHelper.Columns.COLUMN_CONTENT_ID));
                cache.content = cursor.getString(cursor.getColumnIndex(CacheDbHelper.Columns.COLUMN_CONTENT));
                cache.cacheTime = cursor.getLong(cursor.getColumnIndex(CacheDbHelper.Columns.COLUMN_CACHE_TIME));
                arrayList.add(cache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Only stores the two values; nothing is opened until the first database call. The helper is
     * not rebuilt if init is called again after one exists.
     */
    public static void init(Context context, String dbName) {
        CacheManager.appContext = context;
        CacheManager.dbName = dbName;
    }

    /**
     * Null or empty key and type are both treated as absent, and when both are given a row must
     * match both. Example: key a and type b run "delete from <table> where key=? and type=?" with
     * arguments a and b.
     */
    public synchronized static void removeRows(final String tableName, final String key, final String type){
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        try {
            db.beginTransaction();
            StringBuilder sql = new StringBuilder();
            ArrayList<String> args = new ArrayList<String>();
            if (!TextUtils.isEmpty(key)) {
                sql.append(CacheDbHelper.Columns.COLUMN_KEY)
                        .append("=").append("?");
                args.add(key);
            }
            if (!TextUtils.isEmpty(type)) {
                if (sql.length() > 0) {
                    sql.append(" and ");
                }
                sql.append(CacheDbHelper.Columns.COLUMN_TYPE)
                        .append("=").append("?");
                args.add(type);
            }

            // The table name is concatenated rather than bound, because SQL placeholders can only
            // stand for values.
            sql.insert(0,"delete from " + tableName + " where ");
            String cmd = sql.toString();
            db.execSQL(cmd, args.toArray());
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The builder skips null strings, so those columns are stored as NULL. With CONFLICT_REPLACE
     * an existing row with the same key is deleted and the new row inserted, so no field is
     * carried over from the old row.
     */
    public synchronized static void insertRow(String table, String key, String type, String contentId, String content, long cacheTime) {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValuesBuilder builder = new ContentValuesBuilder();
            builder.putString(CacheDbHelper.Columns.COLUMN_KEY, key);
            builder.putString(CacheDbHelper.Columns.COLUMN_TYPE, type);
            builder.putString(CacheDbHelper.Columns.COLUMN_CONTENT_ID, contentId);
            builder.putString(CacheDbHelper.Columns.COLUMN_CONTENT, content);
            builder.putLong(CacheDbHelper.Columns.COLUMN_CACHE_TIME, cacheTime);
            db.insertWithOnConflict(table, null, ContentValuesBuilder.getValues(builder), SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    // now in seconds plus ten years
    private static long getExpireTime() {
        // Example: 3600 * 24 * 365 * 10 = 315,360,000 seconds are added. The L suffix on the last
        // factor makes that final multiplication use long arithmetic.
        return System.currentTimeMillis() / 1000 + 3600 * 24 * 365 * 10L;
    }

    /**
     * Creates the helper lazily from the values given to init. deleteDatabase resets it to null,
     * so the next call builds a new one.
     */
    private static CacheDbHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new CacheDbHelper(appContext, dbName);
        }
        return dbHelper;
    }

    /**
     * Thin wrapper over ContentValues whose putString leaves out null values instead of storing
     * them. getValues returns the wrapped object itself.
     */
    public static class ContentValuesBuilder {
        private ContentValues values;

        public ContentValuesBuilder() {
            values = new ContentValues();
        }

        public void putInt(String key, int value) {
            values.put(key, value);
        }

        public void putLong(String key, long value) {
            values.put(key, value);
        }

        public void putString(String key, String value) {
            if (value != null) {
                values.put(key, value);
            }
        }
        public static ContentValues getValues(ContentValuesBuilder builder) {
            return builder.values;
        }
    }
}
