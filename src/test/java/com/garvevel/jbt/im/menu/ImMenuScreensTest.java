/*
 * Tests the IM menu screens: adding a friend or joining a group, starting a one-to-one chat, and
 * creating a group chat. Each screen is built directly or from its launcher's intent, after an IM
 * login in setUp. The results are checked in the chats these screens start, in toasts, and in the
 * joined-group list read back from the fake SDK. tearDown resets the SDK between tests.
 */
package com.garvevel.jbt.im.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.ImSession.clickRow;
import static testsupport.ImSession.nextStarted;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garvevel.jbt.R;
import com.garvevel.jbt.im.chat.ChatActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.ImSession;

@RunWith(RobolectricTestRunner.class)
public class ImMenuScreensTest {

    @Before
    public void setUp() {
        ImSession.imLoggedIn();
    }

    @After
    public void tearDown() {
        V2TIMManager.reset();
    }

    @Test
    public void addMoreSendsTheRequestToJoinAGroupOrAddAFriend() {
        // The final true opens the screen in group mode, which the joined-group check below
        // confirms.
        AddMoreActivity.start(RuntimeEnvironment.getApplication(), false, true);
        Activity add = Robolectric.buildActivity(AddMoreActivity.class, nextStarted(AddMoreActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.im_user_id)).setText("@TGS#2");
        ((EditText) add.findViewById(R.id.im_add_wording)).setText("申请加入");
        ((TitleBarLayout) add.findViewById(R.id.im_add_friend_titlebar)).getRightGroup().performClick();
        assertTrue(add.isFinishing());
        // The join request is applied at once, so the group already shows up as joined.
        assertTrue(joinedGroups().contains("@TGS#2"));

        // A friend request to a user the service doesn't know fails, and the screen stays.
        Activity friend = Robolectric.buildActivity(AddMoreActivity.class, new Intent()).setup().get();
        ((EditText) friend.findViewById(R.id.im_user_id)).setText("nobody");
        ((TitleBarLayout) friend.findViewById(R.id.im_add_friend_titlebar)).getRightGroup().performClick();
        assertFalse(friend.isFinishing());
        // The toast shows the service's error text unchanged.
        assertEquals("no such user: nobody", toastText());
    }

    @Test
    public void startC2CChatOpensThePickedFriendsChat() {
        Activity start = Robolectric.buildActivity(StartC2CChatActivity.class).setup().get();
        // Row 1 of the contact list is the second friend in the test data.
        clickRow(start.findViewById(R.id.im_contact_list_view), 1);
        ChatInfo chat = (ChatInfo) nextStarted(ChatActivity.class).getSerializableExtra("chatInfo");
        assertEquals(V2TIMConversation.V2TIM_C2C, chat.getType());
        assertEquals("lisi", chat.getId());
        assertEquals("李四", chat.getChatName());
        // The picker closes after it starts the chat.
        assertTrue(start.isFinishing());
    }

    @Test
    public void startGroupChatCreatesTheGroupOfThePickedMembersAndOpensIt() {
        // The extra type 1 sets the screen's title and its action to creating a group chat.
        Activity start = Robolectric.buildActivity(StartGroupChatActivity.class, new Intent().putExtra("type", 1))
                .setup().get();
        TitleBarLayout title = start.findViewById(R.id.im_group_create_title_bar);
        assertEquals(start.getString(R.string.im_create_group_chat), title.getMiddleTitle().getText().toString());
        // Pressing create with no members picked only shows a toast.
        title.getRightGroup().performClick();
        assertEquals(start.getString(R.string.im_select_members), toastText());

        clickRow(start.findViewById(R.id.im_group_create_member_list), 0);
        clickRow(start.findViewById(R.id.im_group_create_member_list), 1);
        title.getRightGroup().performClick();
        ChatInfo chat = (ChatInfo) nextStarted(ChatActivity.class).getSerializableExtra("chatInfo");
        assertEquals(V2TIMConversation.V2TIM_GROUP, chat.getType());
        // The group's name joins the picked members' names with "、", in the order they were
        // picked.
        assertEquals("张三、李四", chat.getChatName());
        // The new group's id is already in the user's joined groups.
        assertTrue(joinedGroups().contains(chat.getId()));
    }

    private static String toastText() {
        // Toasts use a custom view, so the text is read from its tv_toast field.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private static List<String> joinedGroups() {
        List<String> ids = new ArrayList<>();
        // Only works if the fake SDK answers synchronously; an error leaves the list empty.
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> groups) {
                for (V2TIMGroupInfo group : groups) {
                    ids.add(group.getGroupID());
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        return ids;
    }
}
