/*
 * Robolectric tests that a language choice, made in the dialog directly or through a page's
 * setlang bridge call, is stored under "language" in the company store, reported to the caller,
 * makes open screens restart and changes the texts of screens built afterwards.
 */
package app.core.main.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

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
import com.garvevel.jbt.R;
import com.garvevel.jbt.setting.SettingActivity;
import testsupport.WebBridgePage;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {

    @After
    public void tearDown() {
        // Removing the stored choice and applying again restores the default language, so the
        // locale one test sets can't leak into the next.
        KvStore.getCompanyStore().removeValueForKey("language");
        LanguageManager.getInstance().applyLanguage();
    }

    @Test
    public void choiceIsStoredAppliedAndOpenScreensFollowIt() {
        ActivityController<SettingActivity> open = Robolectric.buildActivity(SettingActivity.class).setup();
        boolean[] told = {false};
        LanguageManager.getInstance().showLanguageDialog(open.get(), () -> told[0] = true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 3 is English, the language the assertions below expect; no row view is passed, so
        // the click goes straight to the list's item listener.
        dialog.getListView().performItemClick(null, 3, 3);
        assertEquals("en", KvStore.getCompanyStore().getString("language", null));
        assertTrue(told[0]);

        // the open screen restarts on its next resume; a screen's start applies the choice
        open.pause().resume();
        // The restart shows up as this screen finishing while a new screen of the same class
        // starts.
        assertTrue(open.get().isFinishing());
        assertEquals(SettingActivity.class.getName(),
                shadowOf(open.get()).getNextStartedActivity().getComponent().getClassName());
        // A fresh screen's setup runs the apply step, after which the app's configuration carries
        // the English locale.
        Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals(Locale.ENGLISH, RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
    }

    @Test
    public void screensShowTheTextsOfTheLanguageThePageChose() {
        WebBridgePage page = WebBridgePage.open("/acmeco/mobile/home");
        assertEquals("Settings", settingsTitleAfterChoosing(page, 3)); // English
        assertEquals("設定", settingsTitleAfterChoosing(page, 2)); // 中文繁體
    }

    private static String settingsTitleAfterChoosing(WebBridgePage page, int item) {
        page.call("{\"action\":\"setlang\"}");
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A real row view from the adapter is passed here, unlike the null in the first test.
        languages.performItemClick(languages.getAdapter().getView(item, null, languages), item, item);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        return ((TextView) settings.findViewById(R.id.app_bar_title_view)).getText().toString();
    }
}
