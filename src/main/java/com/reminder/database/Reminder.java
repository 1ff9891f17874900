/*
 * Immutable value object: the constructors set every field, the getters only read them, and
 * nothing parses or checks the text.
 */
package com.reminder.database;

/**
 * One stored reminder. Every field but the id is text as ReminderDatabase keeps it: the date as
 * "d/M/yyyy", the time as "H:m", repeating and enabled as "true" or "false", the interval as a
 * count and a unit (Minute, Hour, Day, Week or Month).
 */
public class Reminder {

    /**
     * 0 until the reminder is stored; ReminderDatabase reads rows back with their real ids.
     */
    private int id;
    private String title;
    private String date;
    private String time;
    private String repeating;
    private String intervalValue;
    private String intervalUnit;
    private String enabled;

    public Reminder(String title, String date, String time, String repeating, String intervalValue,
                    String intervalUnit, String enabled) {
        // For a reminder not yet stored: insert ignores the id and SQLite assigns one.
        this(0, title, date, time, repeating, intervalValue, intervalUnit, enabled);
    }

    public Reminder(int id, String title, String date, String time, String repeating, String intervalValue,
                    String intervalUnit, String enabled) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.time = time;
        this.repeating = repeating;
        this.intervalValue = intervalValue;
        this.intervalUnit = intervalUnit;
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    /**
     * Returns the stored text, not a boolean, so callers compare it, as in
     * "true".equals(isRepeating()).
     */
    public String isRepeating() {
        return repeating;
    }

    public String getIntervalValue() {
        return intervalValue;
    }

    public String getIntervalUnit() {
        return intervalUnit;
    }

    /**
     * Returns the same text form as isRepeating.
     */
    public String isEnabled() {
        return enabled;
    }
}
