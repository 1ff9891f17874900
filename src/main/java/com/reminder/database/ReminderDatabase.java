/*
 * A SQLiteOpenHelper over one table: each Reminder field becomes a TEXT column next to an
 * autoincrement id, and the class offers insert, lookup by id, a list in id order and delete by
 * id. The file is opened on first use by getReadableDatabase or getWritableDatabase, which runs
 * onCreate once for a new file. COLUMNS and read must agree on column order, because rows are read
 * by position.
 */
package com.reminder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminders, one row each in reminders.db. The row id is the reminder's id, which is also
 * its alarm's request code.
 */
public class ReminderDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "reminders.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_REMINDERS = "reminders";
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DATE = "date";
    private static final String KEY_TIME = "time";
    private static final String KEY_REPEATING = "repeating";
    private static final String KEY_INTERVAL_VALUE = "interval_value";
    private static final String KEY_INTERVAL_UNIT = "interval_unit";
    private static final String KEY_ENABLED = "enabled";

    /**
     * Order matters: read takes index 0 as the id, 1 as the title and so on, up to 7 as enabled.
     */
    private static final String[] COLUMNS = {KEY_ID, KEY_TITLE, KEY_DATE, KEY_TIME, KEY_REPEATING,
            KEY_INTERVAL_VALUE, KEY_INTERVAL_UNIT, KEY_ENABLED};

    public ReminderDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT hands out ids from 1 and never reuses a deleted one, so an id keeps naming
        // a single reminder.
        db.execSQL("CREATE TABLE " + TABLE_REMINDERS + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_TITLE + " TEXT, " + KEY_DATE + " TEXT, " + KEY_TIME + " TEXT, " + KEY_REPEATING + " TEXT, "
                + KEY_INTERVAL_VALUE + " TEXT, " + KEY_INTERVAL_UNIT + " TEXT, " + KEY_ENABLED + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new row's id, -1 when the insert failed.
     */
    public int insert(Reminder reminder) {
        // The id is left out so SQLite picks it.
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, reminder.getTitle());
        values.put(KEY_DATE, reminder.getDate());
        values.put(KEY_TIME, reminder.getTime());
        values.put(KEY_REPEATING, reminder.isRepeating());
        values.put(KEY_INTERVAL_VALUE, reminder.getIntervalValue());
        values.put(KEY_INTERVAL_UNIT, reminder.getIntervalUnit());
        values.put(KEY_ENABLED, reminder.isEnabled());
        // SQLiteDatabase.insert returns a long rowid or -1; the cast keeps both unchanged as long
        // as ids fit in an int.
        return (int) getWritableDatabase().insert(TABLE_REMINDERS, null, values);
    }

    /**
     * Returns null when no reminder has the id.
     */
    public Reminder getReminder(int id) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_REMINDERS, COLUMNS, KEY_ID + " = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            // The id is the primary key, so at most one row matches.
            return cursor.moveToFirst() ? read(cursor) : null;
        }
    }

    public List<Reminder> getAllReminders() {
        List<Reminder> reminders = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_REMINDERS, COLUMNS, null, null, null, null, KEY_ID)) {
            // The cursor starts before the first row, so an empty table gives an empty list.
            while (cursor.moveToNext()) {
                reminders.add(read(cursor));
            }
        }
        return reminders;
    }

    /**
     * Returns the number of rows deleted: 0 for a null or unknown reminder.
     */
    public int delete(Reminder reminder) {
        if (reminder == null) {
            return 0;
        }
        // A Reminder built without an id carries 0, which no inserted row has, so deleting it
        // removes nothing.
        return getWritableDatabase().delete(TABLE_REMINDERS, KEY_ID + " = ?",
                new String[]{String.valueOf(reminder.getId())});
    }

    private static Reminder read(Cursor cursor) {
        return new Reminder(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
    }
}
