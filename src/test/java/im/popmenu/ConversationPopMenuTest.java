/*
 * Shows the conversation pop menu four times over a bare FragmentActivity and clicks a different
 * row each time. The rows come from the latest popup window the application shadow saw. Row 0 must
 * start the one-to-one chat screen, and rows 1 to 3 the group screen with their "type" extra.
 */
package im.popmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ImSession.clickRow;
import static testsupport.ImSession.nextStarted;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.garvevel.jbt.R;
import com.garvevel.jbt.im.menu.StartC2CChatActivity;
import com.garvevel.jbt.im.menu.StartGroupChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationPopMenuTest {

    @Test
    public void conversationMenuStartsAChatOrCreatesAGroupOfItsType() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationPopMenu menu = new ConversationPopMenu(activity, activity.getWindow().getDecorView(),
                ConversationPopMenu.TYPE_CONVERSATION);
        for (int entry = 0; entry < 4; entry++) {
            // Shown anew each round, so the latest popup window is this round's.
            menu.show();
            clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.conversation_pop_list), entry);
            if (entry == 0) {
                nextStarted(StartC2CChatActivity.class);
            } else {
                // Private group, group chat and chat room, in menu order.
                assertEquals(entry - 1, nextStarted(StartGroupChatActivity.class).getIntExtra("type", -1));
            }
        }
    }
}
