/*
 * Tests the reminder actions of the web bridge through a WebBridgePage opened on the home path.
 * Each test checks the answer text, the list from getReminds, the alarms in the shadow
 * AlarmManager and the enabled state of BootReceiver. setUp clears ReminderManager's singleton
 * before opening the page, so each test gets a manager tied to the current application. The
 * helpers add, remove and reminds build the JSON requests and return the value of the ok callback.
 */
package com.garvevel.jbt.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.garlelia.remindme.BootReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;

import reminder.ReminderManager;
import testsupport.WebBridgePage;

/** The reminder actions of the bridge: addRemind, getReminds and removeRemind. */
@RunWith(RobolectricTestRunner.class)
public class BridgeRemindTest {

    private WebBridgePage page;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        // the singleton keeps the database of the application it was first made in
        Field instance = ReminderManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the private static field to null makes the next use build a new manager, so no
        // test writes to an earlier application's database.
        instance.set(null, null);
        page = WebBridgePage.open("/acmeco/mobile/home");
        alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Title and time go into the JSON unescaped, so they must not contain quotes.
     */
    private String add(String title, String time) {
        return page.call("{\"action\":\"addRemind\",\"title\":\"" + title + "\",\"time\":\"" + time
                + "\",\"success\":\"ok\"}").value;
    }

    private String remove(int id) {
        return page.call("{\"action\":\"removeRemind\",\"id\":" + id + ",\"success\":\"ok\"}").value;
    }

    private JSONArray reminds() throws Exception {
        return new JSONArray(page.call("{\"action\":\"getReminds\",\"success\":\"ok\"}").value);
    }

    /**
     * Reads BootReceiver's enabled setting from the package manager; the bridge switches it as
     * reminders come and go.
     */
    private static int bootReceiverState() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class));
    }

    @Test
    public void addedReminderIsStoredListedAndArmed() throws Exception {
        assertEquals("成功", add("交保费", "2099-03-04 14:07:00"));

        JSONObject stored = reminds().getJSONObject(0);
        assertEquals("交保费", stored.getString("title"));
        // The stored time keeps only hour and minute, without zero padding: 14:07:00 is listed as
        // 14:7.
        assertEquals("14:7", stored.getString("time"));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The alarm counts elapsed time since boot, not wall-clock time.
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarms.getScheduledAlarms().get(0).type);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());
    }

    @Test
    public void timeThatDoesNotParseStoresNothing() throws Exception {
        // Slashes instead of dashes and no seconds do not parse, so the answer is the failure text
        // and neither a row nor an alarm is made.
        assertEquals("失败", add("交保费", "2099/03/04 14:07"));
        assertEquals(0, reminds().length());
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void removingDeletesReminderAndAlarmAndBootReceiverStaysWhileRemindersRemain() throws Exception {
        add("一", "2099-03-04 14:07:00");
        add("二", "2099-03-05 09:30:00");
        // The test takes list order to be the order of adding, so index 0 is the first reminder.
        int first = reminds().getJSONObject(0).getInt("id");
        int second = reminds().getJSONObject(1).getInt("id");

        assertEquals("已删除", remove(first));
        assertEquals(1, reminds().length());
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());

        // Removing an id that is already gone gives its own answer rather than the success text.
        assertEquals("提醒不存在", remove(first));

        assertEquals("已删除", remove(second));
        assertEquals(0, alarms.getScheduledAlarms().size());
        // The boot receiver is disabled only once the last reminder and its alarm are gone.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiverState());
    }
}
