/*
 * Tests ChatActivity against the fake IM SDK. The chat opens either from a web page's imChat
 * bridge call or from ChatActivity.start. The helpers build a ChatInfo, start the activity through
 * its own launcher and find the ChatLayout in its decor view. The tests check the title, the shown
 * messages, sending, opening a profile, picking a member after "@", switching chats on a new
 * intent, and unread counts after the chat is closed. tearDown resets the IM SDK, so each test's
 * login and messages stay within that test.
 */
package com.garvevel.jbt.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ImSession.clickRow;
import static testsupport.ImSession.nextStarted;
import static testsupport.ScreensSupport.find;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garvevel.jbt.im.contact.FriendProfileActivity;
import com.garvevel.jbt.webview.WebJavaScriptInterface;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.StartGroupMemberSelectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.ImSession;
import testsupport.MainLooperWait;
import testsupport.WebBridgePage;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clears the IM login, messages and unread counts between tests.
        V2TIMManager.reset();
    }

    @Test
    public void pageImChatOpensTheChatWithItsTitleAndMessages() {
        // Logs into the IM, so the chat can load its messages as soon as it is created.
        ImSession.imLoggedIn();
        WebJavaScriptInterface bridge = WebBridgePage.open("/acmeco/mobile/home").bridge();
        // Granted up front, so building the chat raises no permission requests.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);

        // In the info object, type 2 maps to a group conversation and type 3 to a one-to-one
        // conversation.
        bridge.callNative("{\"action\":\"imChat\",\"info\":{\"type\":2,\"id\":\"@TGS#1\",\"title\":\"销售一组\"}}");
        ChatInfo group = (ChatInfo) nextStarted(ChatActivity.class).getSerializableExtra("chatInfo");
        assertEquals(V2TIMConversation.V2TIM_GROUP, group.getType());
        bridge.callNative("{\"action\":\"imChat\",\"info\":{\"type\":3,\"id\":\"zhangsan\",\"title\":\"张经理\"}}");
        Intent intent = nextStarted(ChatActivity.class);
        ChatInfo c2c = (ChatInfo) intent.getSerializableExtra("chatInfo");
        assertEquals(V2TIMConversation.V2TIM_C2C, c2c.getType());
        assertEquals("zhangsan", c2c.getId());

        ChatLayout chat = chatLayout(Robolectric.buildActivity(ChatActivity.class, intent).setup().get());
        assertEquals("张经理", chat.getTitleBar().getMiddleTitle().getText().toString());
        // The two rows are the messages the IM test data holds for this one-to-one chat.
        assertEquals(2, chat.getMessageLayout().getChildCount());
    }

    @Test
    public void resumeLogsTheImInAndRebuildsTheChat() {
        // Signs in to the app but not to the IM, so it is the activity's resume that must log the
        // IM in before messages appear.
        ImSession.signIn();
        ChatActivity activity = start(chat(V2TIMConversation.V2TIM_C2C, "zhangsan", "张经理")).setup().get();
        // Both the login and the reload are asynchronous, so the test polls until both messages
        // are shown.
        MainLooperWait.await(() -> chatLayout(activity).getMessageLayout().getChildCount() == 2);
        assertEquals(ImSession.IM_USER, V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void sendingAddsTheMessage() {
        ImSession.imLoggedIn();
        // This conversation has no messages in the test data, so the count after sending is
        // exactly 1.
        ChatLayout chat = chatLayout(start(chat(V2TIMConversation.V2TIM_C2C, "lisi", "李四")).setup().get());
        LinearLayout input = chat.getInputLayout();
        ((EditText) input.getChildAt(0)).setText("你好");
        input.getChildAt(1).performClick();
        assertEquals(1, chat.getMessageLayout().getChildCount());
        // A successful send also clears the text field.
        assertEquals("", ((EditText) input.getChildAt(0)).getText().toString());
    }

    @Test
    public void oneToOneRightButtonAndAvatarOpenTheProfile() {
        ImSession.imLoggedIn();
        ChatActivity activity = start(chat(V2TIMConversation.V2TIM_C2C, "zhangsan", "张经理")).setup().get();
        ChatLayout chat = chatLayout(activity);
        chat.getTitleBar().getRightGroup().performClick();
        // In a one-to-one chat, the right title button passes the ChatInfo to the profile screen
        // as "content".
        assertEquals("zhangsan", ((ChatInfo) nextStarted(FriendProfileActivity.class).getSerializableExtra("content")).getId());
        // The second message is zhangsan's; its avatar comes first in its row.
        ((ViewGroup) chat.getMessageLayout().getChildAt(1)).getChildAt(0).performClick();
        assertEquals("zhangsan", ((ChatInfo) nextStarted(FriendProfileActivity.class).getSerializableExtra("content")).getId());

        ChatActivity group = start(chat(V2TIMConversation.V2TIM_GROUP, "@TGS#1", "销售一组")).setup().get();
        chatLayout(group).getTitleBar().getRightGroup().performClick();
        // In a group chat, the same button starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void atInAGroupPicksAMemberIntoTheInput() {
        ImSession.imLoggedIn();
        ChatActivity activity = start(chat(V2TIMConversation.V2TIM_GROUP, "@TGS#1", "销售一组")).setup().get();
        EditText text = (EditText) chatLayout(activity).getInputLayout().getChildAt(0);
        // Typing "@" in a group chat opens the member picker with startActivityForResult.
        text.getText().append("@");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(StartGroupMemberSelectActivity.class.getName(), pick.getComponent().getClassName());

        StartGroupMemberSelectActivity picker = Robolectric.buildActivity(StartGroupMemberSelectActivity.class, pick)
                .setup().get();
        // Row 1 of the picker is the member whose name should end up in the input.
        clickRow(picker.getWindow().getDecorView(), 1);
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picked name is inserted after the "@", followed by a space.
        assertEquals("@李四 ", text.getText().toString());
    }

    @Test
    public void closingLeavesTheChatAndANewIntentSwitchesIt() {
        ImSession.imLoggedIn();
        ActivityController<ChatActivity> controller = start(chat(V2TIMConversation.V2TIM_C2C, "zhangsan", "张经理")).setup();
        ChatLayout chat = chatLayout(controller.get());
        V2TIMManager.receiveMessage("zhangsan", null, "在吗");
        // A message that arrives while its chat is open is shown at once and is not counted as
        // unread.
        assertEquals(3, chat.getMessageLayout().getChildCount());
        assertEquals(0, V2TIMManager.getMessageManager().getTotalUnreadMessageCount());

        Intent group = new Intent(app, ChatActivity.class).putExtra("chatInfo",
                chat(V2TIMConversation.V2TIM_GROUP, "@TGS#1", "销售一组"));
        // The same activity and layout switch to the group, so the title changes and only the
        // group's one message is shown.
        controller.newIntent(group);
        assertEquals("销售一组", chat.getTitleBar().getMiddleTitle().getText().toString());
        assertEquals(1, chat.getMessageLayout().getChildCount());

        controller.pause().stop().destroy();
        V2TIMManager.receiveMessage("lisi", "@TGS#1", "散会");
        // After the activity is destroyed, a message to the group is counted as unread again.
        assertEquals(1, V2TIMManager.getMessageManager().getTotalUnreadMessageCount());
    }

    private ActivityController<ChatActivity> start(ChatInfo info) {
        // Starts the chat through its own launcher and builds from the intent it started, so the
        // "chatInfo" extra is set as in the app.
        ChatActivity.start(app, false, info);
        return Robolectric.buildActivity(ChatActivity.class, nextStarted(ChatActivity.class));
    }

    private static ChatInfo chat(int type, String id, String name) {
        ChatInfo info = new ChatInfo();
        info.setType(type);
        info.setId(id);
        info.setChatName(name);
        return info;
    }

    private static ChatLayout chatLayout(Activity activity) {
        // Searches the whole window, because the layout's position in the view tree is not fixed.
        return find(activity.getWindow().getDecorView(), ChatLayout.class);
    }
}
