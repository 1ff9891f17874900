/*
 * Tests the contact screens opened from the contact list: groups, blacklist, friend profile and
 * new-friend requests. Each test starts its screen through the screen's own launcher, builds it
 * from the started intent, and then checks what a click starts or changes. Data comes from the IM
 * test data after the login in setUp, and tearDown clears it.
 */
package com.garvevel.jbt.im.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.ImSession.clickRow;
import static testsupport.ImSession.nextStarted;
import static testsupport.ScreensSupport.find;

import android.app.Activity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevel.jbt.R;
import com.garvevel.jbt.im.chat.ChatActivity;
import com.garvevel.jbt.im.menu.AddMoreActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testsupport.ImSession;

@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

    @Before
    public void setUp() {
        // Every screen here reads from the IM, so each test starts logged in.
        ImSession.imLoggedIn();
    }

    @After
    public void tearDown() {
        V2TIMManager.reset();
    }

    @Test
    public void groupListOpensTheGroupChatAndAddsAGroup() {
        GroupListActivity.start(RuntimeEnvironment.getApplication(), false);
        Activity groups = Robolectric.buildActivity(GroupListActivity.class, nextStarted(GroupListActivity.class))
                .setup().get();
        // Row 0 is the first group from the IM test data.
        clickRow(groups.getWindow().getDecorView(), 0);
        ChatInfo chat = (ChatInfo) nextStarted(ChatActivity.class).getSerializableExtra("chatInfo");
        assertEquals(V2TIMConversation.V2TIM_GROUP, chat.getType());
        assertEquals("@TGS#1", chat.getId());
        assertEquals("销售一组", chat.getChatName());
        find(groups.getWindow().getDecorView(), TitleBarLayout.class).getRightGroup().performClick();
        // The groups screen's title button opens the add screen in group mode.
        assertTrue(nextStarted(AddMoreActivity.class).getBooleanExtra("isGroup", false));
    }

    @Test
    public void blacklistRowOpensTheProfile() {
        BlackListActivity.start(RuntimeEnvironment.getApplication(), false);
        Activity blacklist = Robolectric.buildActivity(BlackListActivity.class, nextStarted(BlackListActivity.class))
                .setup().get();
        clickRow(blacklist.getWindow().getDecorView(), 0);
        // Row 0 of the blacklist is the one blocked user in the test data.
        assertEquals("wangwu", ((ContactItemBean) nextStarted(FriendProfileActivity.class)
                .getSerializableExtra("content")).getId());
    }

    @Test
    public void profileShowsTheUserAndStartsTheirChat() {
        // Has both a name and a remark, to show which one the chat title uses.
        ContactItemBean contact = new ContactItemBean("张三");
        contact.setId("zhangsan");
        contact.setRemark("张经理");
        FriendProfileActivity.startWithContact(RuntimeEnvironment.getApplication(), false, contact);
        Activity profile = Robolectric.buildActivity(FriendProfileActivity.class, nextStarted(FriendProfileActivity.class))
                .setup().get();
        find(profile.getWindow().getDecorView(), Button.class).performClick();
        ChatInfo chat = (ChatInfo) nextStarted(ChatActivity.class).getSerializableExtra("chatInfo");
        assertEquals(V2TIMConversation.V2TIM_C2C, chat.getType());
        assertEquals("zhangsan", chat.getId());
        // The chat is titled with the remark, not the name.
        assertEquals("张经理", chat.getChatName());
        // The profile closes itself after starting the chat.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void newFriendRequestIsAgreed() {
        NewFriendActivity.start(RuntimeEnvironment.getApplication(), false);
        Activity requests = Robolectric.buildActivity(NewFriendActivity.class, nextStarted(NewFriendActivity.class))
                .setup().get();
        ListView list = requests.findViewById(R.id.im_new_friend_list);
        // The adapter builds a new row view on each getView call, so the row is built again after
        // the click to read its new state.
        list.getAdapter().getView(0, null, list).findViewById(R.id.agree).performClick();
        TextView agree = list.getAdapter().getView(0, null, list).findViewById(R.id.agree);
        assertEquals(requests.getString(R.string.im_agreed), agree.getText().toString());
        // Once a request is agreed, the button shows the agreed text and is disabled.
        assertFalse(agree.isEnabled());
        List<String> friends = new ArrayList<>();
        // The assertion right after this call only holds if the fake SDK calls onSuccess before
        // getFriendList returns.
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> infos) {
                for (V2TIMFriendInfo info : infos) {
                    friends.add(info.getUserID());
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        // Agreeing to the request added the requester as a friend.
        assertTrue(friends.contains("zhaoliu"));
    }
}
