/*
 * Checks how incoming IM messages are shown depending on whether the app is in the foreground,
 * with V2TIMManager reset after each test. The lifecycle of GroupListActivity decides that state.
 * After recreate the app still counts as foreground. After pause and stop, a message raises a
 * notification, a badge count and an in-app banner that opens the chat. After start and resume,
 * the badge and the notifications are cleared.
 */
package com.garvevel.jbt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garvevel.jbt.im.chat.ChatActivity;
import com.garvevel.jbt.im.contact.GroupListActivity;
import com.garvevel.jbt.im.widget.AppNotifyView;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import testsupport.ImSession;
import testsupport.ScreensSupport;

@RunWith(RobolectricTestRunner.class)
public class AppBackgroundImTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        V2TIMManager.reset();
    }

    @Test
    public void inTheBackgroundANewMessageIsShownAndOpensItsChat() {
        ImSession.imLoggedIn();
        ActivityController<GroupListActivity> screen = Robolectric.buildActivity(GroupListActivity.class).setup();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // turning the screen keeps the app in the foreground
        screen.recreate();
        V2TIMManager.receiveMessage("lisi", null, "前台消息");
        assertEquals(0, notifications.size());

        screen.pause().stop();
        // The data file leaves one unread message with zhangsan, and lisi's is the second.
        assertEquals(2, V2TIMManager.getOfflinePushManager().getBadgeCount());
        V2TIMManager.receiveMessage("lisi", null, "在吗");
        // The notification's title is the sender's display name, and its tap intent carries the
        // sender's ChatInfo.
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("李四", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("lisi", ((ChatInfo) open.getSerializableExtra("chatInfo")).getId());

        // The banner is found by walking the screen's decor view, and clicking it starts
        // ChatActivity for the same sender.
        AppNotifyView banner = ScreensSupport.find(screen.get().getWindow().getDecorView(), AppNotifyView.class);
        banner.performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("lisi", ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());

        screen.start().resume();
        // Back in the foreground, the badge count is -1 and the existing notifications are
        // removed.
        assertEquals(-1, V2TIMManager.getOfflinePushManager().getBadgeCount());
        assertEquals(0, notifications.size());
        V2TIMManager.receiveMessage("lisi", null, "回来了");
        // Messages that arrive after the return post nothing.
        assertEquals(0, notifications.size());
    }
}
