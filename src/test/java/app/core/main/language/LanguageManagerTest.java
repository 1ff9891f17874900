package app.core.main.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import app.init.KvStore;
import com.garvevel.jbt.setting.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {

    @After
    public void tearDown() {
        KvStore.getCompanyStore().removeValueForKey("language");
        LanguageManager.getInstance().applyLanguage();
    }

    @Test
    public void choiceIsStoredAppliedAndOpenScreensFollowIt() {
        ActivityController<SettingActivity> open = Robolectric.buildActivity(SettingActivity.class).setup();
        boolean[] told = {false};
        LanguageManager.getInstance().showLanguageDialog(open.get(), () -> told[0] = true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 3, 3);
        assertEquals("en", KvStore.getCompanyStore().getString("language", null));
        assertTrue(told[0]);

        // the open screen restarts on its next resume; a screen's start applies the choice
        open.pause().resume();
        assertTrue(open.get().isFinishing());
        assertEquals(SettingActivity.class.getName(),
                shadowOf(open.get()).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals(Locale.ENGLISH, RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
    }
}
