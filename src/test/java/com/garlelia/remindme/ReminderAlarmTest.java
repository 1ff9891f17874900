/*
 * Checks ReminderManager's alarms through Robolectric's AlarmManager and NotificationManager
 * shadows. setUp clears the manager's private static instance, so each test's reminders go to a
 * database of that test's application. One test schedules a reminder, checks the alarm time, fires
 * the alarm and reads the posted notification. The other cancels every stored alarm, as a reboot
 * would, and checks that the boot broadcast schedules them again.
 */
package com.garlelia.remindme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.garvevel.jbt.R;
import com.garvevel.jbt.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import reminder.ReminderManager;

/** What the system does with a stored reminder: the alarm's notification, and the alarms set again after a reboot. */
@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmTest {

    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        // the singleton keeps the database of the application it was first made in
        Field instance = ReminderManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes the next getInstance build a new manager.
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void alarmDueAtTheReminderTimeShowsItsNotification() throws Exception {
        String time = "2099-03-04 14:07:00";
        ReminderManager.getInstance().scheduleReminder("交保费", time);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The time is parsed in the default time zone, and the year 2099 keeps it in the future.
        long due = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        // The alarm runs on elapsed-realtime time, so the wall-clock distance to the due time is
        // added to the current elapsed time. For a due time 60,000 ms away, the trigger is
        // elapsedRealtime() + 60,000. The 2000 ms tolerance covers the time between scheduling and
        // this line.
        long expected = SystemClock.elapsedRealtime() + due - System.currentTimeMillis();
        assertTrue(Math.abs(alarm.triggerAtTime - expected) < 2000);

        alarm.operation.send();
        // Sending the PendingIntent only queues the broadcast; idling the main looper lets the
        // receiver post the notification.
        ShadowLooper.idleMainLooper();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals("交保费", shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void bootSetsTheStoredAlarmsAgain() {
        ReminderManager.getInstance().scheduleReminder("一", "2099-03-04 14:07:00");
        ReminderManager.getInstance().scheduleReminder("二", "2099-03-05 09:30:00");
        List<ShadowAlarmManager.ScheduledAlarm> before = alarms.getScheduledAlarms();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : before) {
            alarmManager.cancel(alarm.operation); // a reboot clears them
        }
        assertEquals(0, alarms.getScheduledAlarms().size());

        // Only the boot broadcast is sent, so the alarms must come back from the stored reminders.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        List<ShadowAlarmManager.ScheduledAlarm> after = alarms.getScheduledAlarms();
        assertEquals(2, after.size());
        for (int i = 0; i < 2; i++) {
            // Alarms are compared by position, so the rescheduled list must come in the same order
            // as before.
            assertTrue(Math.abs(after.get(i).triggerAtTime - before.get(i).triggerAtTime) < 2000);
        }
    }
}
