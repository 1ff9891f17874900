/*
 * Creates reminders by parsing a timestamp, saving a reminder row and arming an alarm for it.
 * Deletes them by removing the row and cancelling the alarm. Access goes through a lazily built
 * singleton whose database is opened with the static context, so setContext must be called before
 * the first getInstance.
 */
package reminder;

import android.content.Context;

import com.garlelia.remindme.AlarmReceiver;

import com.reminder.database.Reminder;
import com.reminder.database.ReminderDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReminderManager {
    private static ReminderManager instance;
    private static Context context;
    private ReminderDatabase reminderDatabase;
    private AlarmReceiver alarmReceiver;

    private ReminderManager() {
        reminderDatabase = new ReminderDatabase(context);
        alarmReceiver = new AlarmReceiver();
    }

    public static ReminderManager getInstance() {
        // Lazy and unsynchronized. The first call builds the database from whatever context is set
        // at that moment.
        instance  = instance == null ? new ReminderManager() : instance;
        return instance;
    }

    public static void setContext(Context context) {
        ReminderManager.context = context;
    }

    public boolean scheduleReminder(String reminderName,String dateStr){

        String reminderDate;
        String reminderTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA );
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A string that does not match yyyy-MM-dd HH:mm:ss leaves date null, so nothing is stored
        // or scheduled.
        if (date == null) return false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so a parsed month 03 reads as 2 and is stored as 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        reminderDate = calendar.get(Calendar.DATE)+"/"+month+"/"+year;
        // Fields are not zero-padded: 09:05 is stored as 9:5, and the date is stored as
        // day/month/year.
        reminderTime = hour+":"+minute;
        ReminderDatabase rb = new ReminderDatabase(context);
        String reminderRepeatNo = Integer.toString(1);
        String reminderRepeatType = "Hour";
        String reminderActive = "true";
        String reminderUseGlobal = "false";

        //Create Reminder Object
        Reminder current = new Reminder(reminderName, reminderDate, reminderTime, reminderUseGlobal, reminderRepeatNo, reminderRepeatType, reminderActive);
        // The id returned by insert identifies the alarm, and deleteReminder later uses it to
        // cancel that alarm.
        int reminderId =rb.insert(current);

        alarmReceiver.setAlarm( context, calendar, reminderId);
        return true;
    }

    public int deleteReminder(int reminderId){
        Reminder reminder=reminderDatabase.getReminder(reminderId);
        int result=reminderDatabase.delete(reminder);
        // The alarm is cancelled by id whatever delete returns, and the method returns the value
        // delete reported.
        alarmReceiver.cancelAlarm(context,reminderId);
        return result;
    }
    public List<Reminder> getReminders(){
        return reminderDatabase.getAllReminders();
    }
}
