/*
 * Rebuilds reminder alarms once the device finishes booting. It reads every stored reminder, turns
 * its date and time strings into a Calendar, and converts its interval into milliseconds. Each
 * enabled reminder then goes to AlarmReceiver as either a one-shot or a repeating alarm. One
 * Calendar instance is reused across the loop, so its date, hour, minute and second are
 * overwritten for each reminder.
 */
package com.garlelia.remindme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.reminder.database.Reminder;
import com.reminder.database.ReminderDatabase;

import java.util.Calendar;
import java.util.List;

public class BootReceiver extends BroadcastReceiver {
    private AlarmReceiver alarmReceiver;
    private Calendar calendar;

    /**
     * Per-reminder parse state kept in fields and overwritten on each pass of the loop in
     * onReceive.
     */
    private int reminderId, year, month, day, hour, minute;
    private String[] dateSplit, timeSplit;
    private String repeating, intervalValue, intervalUnit, enabled, label, dateText, timeText;
    private long intervalMillis;

    private static final long MINUTE_MS = 60000L;
    private static final long HOUR_MS = 3600000L;
    private static final long DAY_MS = 86400000L;
    private static final long WEEK_MS = 604800000L;
    /**
     * Thirty days of milliseconds: 30 × 86,400,000 = 2,592,000,000.
     */
    private static final long MONTH_MS = 2592000000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Set Alarms after phone reboots
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            ReminderDatabase rb = new ReminderDatabase(context);
            calendar = Calendar.getInstance();
            alarmReceiver = new AlarmReceiver();


            List<Reminder> reminders = rb.getAllReminders();


            for (Reminder rm : reminders) {
                reminderId = rm.getId();
                repeating = rm.isRepeating();
                intervalValue = rm.getIntervalValue();
                intervalUnit = rm.getIntervalUnit();
                enabled = rm.isEnabled();
                dateText = rm.getDate();
                timeText = rm.getTime();

                // Dates are split as day/month/year and times as hour:minute, so index 0 of the
                // date is the day and index 0 of the time is the hour.
                dateSplit = dateText.split("/");
                timeSplit = timeText.split(":");

                day = Integer.parseInt(dateSplit[0]);
                month = Integer.parseInt(dateSplit[1]);
                // Calendar months start at zero, so a stored month of 1 becomes 0 here.
                month--;
                year = Integer.parseInt(dateSplit[2]);
                hour = Integer.parseInt(timeSplit[0]);
                minute = Integer.parseInt(timeSplit[1]);

                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                // Seconds are cleared so the alarm fires at the start of the minute; milliseconds
                // keep whatever getInstance gave them.
                calendar.set(Calendar.SECOND, 0);

                // Each branch multiplies an int by a long constant, so the product is computed in
                // long; for example, "2" with "Hour" gives 2 × 3,600,000 = 7,200,000 ms.
                if (intervalUnit.equals("Minute")) {
                    intervalMillis = Integer.parseInt(intervalValue) * MINUTE_MS;
                } else if (intervalUnit.equals("Hour")) {
                    intervalMillis = Integer.parseInt(intervalValue) * HOUR_MS;
                } else if (intervalUnit.equals("Day")) {
                    intervalMillis = Integer.parseInt(intervalValue) * DAY_MS;
                } else if (intervalUnit.equals("Week")) {
                    intervalMillis = Integer.parseInt(intervalValue) * WEEK_MS;
                } else if (intervalUnit.equals("Month")) {
                    intervalMillis = Integer.parseInt(intervalValue) * MONTH_MS;
                }

                // Reschedule the alarm if the reminder is enabled
                if (enabled.equals("true")) {
                    if (repeating.equals("true")) {
                        alarmReceiver.setRepeatingAlarm(context, calendar, reminderId, intervalMillis);
                    } else if (repeating.equals("false")) {
                        alarmReceiver.setAlarm(context, calendar, reminderId);
                    }
                }
            }
        }
    }
}
