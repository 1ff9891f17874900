/*
 * Tests ContactFragment, shown inside a bare FragmentActivity after an IM login. setUp keeps the
 * fragment's ContactLayout in contacts so each test can click its list and title bar. The list
 * starts with three fixed entry rows, followed by the friends from the IM test data. Each row and
 * menu entry is checked by the activity it starts.
 */
package com.garvevel.jbt.im.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ImSession.clickRow;
import static testsupport.ImSession.nextStarted;

import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.garvevel.jbt.R;
import com.garvevel.jbt.im.menu.AddMoreActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.ImSession;
import testsupport.ScreensSupport;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    /**
     * Found in setUp after the fragment is committed; the tests use it for the list and the title
     * bar.
     */
    private ContactLayout contacts;

    @Before
    public void setUp() {
        // The contact list loads from the IM, so the login comes before the fragment is added.
        ImSession.imLoggedIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ContactFragment.newInstance()).commitNow();
        contacts = ScreensSupport.find(host.getWindow().getDecorView(), ContactLayout.class);
    }

    @After
    public void tearDown() {
        V2TIMManager.reset();
    }

    @Test
    public void rowsOpenNewFriendsGroupsBlacklistAndAFriendsProfile() {
        // Three fixed rows, then the three friends of the data file.
        assertEquals(6, ScreensSupport.find(contacts, ListView.class).getCount());
        // Rows 0 to 2 are the new-friends, groups and blacklist entries, in that order.
        clickRow(contacts.getContactListView(), 0);
        nextStarted(NewFriendActivity.class);
        clickRow(contacts.getContactListView(), 1);
        nextStarted(GroupListActivity.class);
        clickRow(contacts.getContactListView(), 2);
        nextStarted(BlackListActivity.class);
        clickRow(contacts.getContactListView(), 3);
        // Row 3 is the first friend, whose ContactItemBean goes to the profile as "content".
        ContactItemBean friend = (ContactItemBean) nextStarted(FriendProfileActivity.class).getSerializableExtra("content");
        assertEquals("zhangsan", friend.getId());
    }

    @Test
    public void titleButtonTogglesTheMenuToAddAFriendOrAGroup() {
        contacts.getTitleBar().getRightGroup().performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        contacts.getTitleBar().getRightGroup().performClick();
        // A second click on the button hides the same popup instead of opening another one.
        assertFalse(menu.isShowing());

        // Each pass opens the menu again, because picking an entry closes it.
        for (int entry = 0; entry < 2; entry++) {
            contacts.getTitleBar().getRightGroup().performClick();
            clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.conversation_pop_list), entry);
            // Entry 0 opens AddMoreActivity for a friend and entry 1 for a group, so isGroup is
            // true only for entry 1.
            assertEquals(entry == 1, nextStarted(AddMoreActivity.class).getBooleanExtra("isGroup", false));
        }
    }
}
