/*
 * Base for SQLite data access objects: subclasses supply the open helper and the database file
 * name, and this class runs statements and queries through that helper. Queries turn each result
 * row into a JSON object string keyed by column name, with blobs written as uppercase hex. Errors
 * are printed or ignored rather than thrown, so callers learn of failure only from a false or null
 * result.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class BaseSqlDao {

    public abstract DbOpenHelper getOpenHelper();

    public abstract String getDatabaseName();

    /**
     * Emits two uppercase hex digits per byte, high nibble first: byte 0x3F gives "3F", and -1
     * gives "FF" because each mask keeps only four bits.
     */
    private String bytesToHex(byte[] b) {
        char hexDigit[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        StringBuffer buf = new StringBuffer();
        for (int j = 0; j < b.length; j++) {
            for (int i = 0; i < 2; i++) {
                int k;
                if (i == 0) {
                    k = (b[j] >>> 4) & 0xf;
                } else {
                    k = b[j] & 0x0f;
                }
                buf.append(hexDigit[k]);
            }
        }
        return buf.toString();
    }

    private String cursorToJson(Cursor cursor) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String columnName = cursor.getColumnName(i);
            // Wrapped per column, so a failed put drops only that column and the rest of the row
            // still converts.
            try {
                // Null columns fall to the default branch and are left out of the object rather
                // than stored as JSON null.
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        json.put(columnName, cursor.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        json.put(columnName, cursor.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        json.put(columnName, cursor.getString(i));
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        json.put(columnName, this.bytesToHex(cursor.getBlob(i)));
                        break;
                    default:
                        break;
                }
            } catch (Exception ignored) {

            }
        }
        return json.toString();
    }

    /**
     * 删除数据库
     *
     */
    public void deleteDatabase(Context context) {
        try {
            context.deleteDatabase(getDatabaseName());
        } catch (Exception ignored) {
        }
    }

    /**
     * 执行SQL语句
     *
     * @param sql 要执行的SQL语句
     * @param bindArgs SQL语句中 ? 参数的值
     * @return bool类型，是否执行成功
     */
    public boolean execSql(String sql, Object... bindArgs) {
        SQLiteDatabase db;
        try {
            db = getOpenHelper().getWritableDatabase();
            db.execSQL(sql, bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 根据sql语句进行查询，并将结果以json数组的形式进行返回
     *
     * @param sql 要执行的SQL语句
     * @param selectionArgs SQL语句中 ? 参数的值
     * @return json数组
     */
    public ArrayList<String> queryForJsonList(String sql, String... selectionArgs) {
        // Stays null when the query throws, so null means failure while an empty list means no
        // matching rows.
        ArrayList<String> dataList = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getOpenHelper().getWritableDatabase();
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null) {
                dataList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    dataList.add(cursorToJson(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when row conversion throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataList;
    }
}
