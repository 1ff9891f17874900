/*
 * Sends the bridge's utility actions as JSON commands through a page opened by WebBridgePage, and
 * checks either the Answer that page.call returns or the activity the action starts. An Answer
 * holds the name of the callback that was run (function) and the value passed to it. A null Answer
 * means the action ran no callback. The language test must save a user before it calls setlang,
 * because the relaunched home screen carries that user's branch type. It must also idle the main
 * looper after the dialog click, so the choice is stored before the store is read.
 */
package com.garvevel.jbt.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.garvevel.jbt.home.HomeActivity;
import com.garvevel.jbt.user.model.User;
import com.telmevik.browser.browser.WFBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.common.JsonUtils;
import app.init.KvStore;
import app.user.SessionManager;
import testsupport.WebBridgePage;
import testsupport.WebBridgePage.Answer;

/** The utility actions of the bridge: digests, the language dialog, opening a URL, the retired services. */
@RunWith(RobolectricTestRunner.class)
public class BridgeUtilityTest {

    /**
     * Rebuilt before every test, so each test starts on a fresh page and activity.
     */
    private WebBridgePage page;

    @Before
    public void setUp() {
        page = WebBridgePage.open("/acmeco/mobile/home");
    }

    @Test
    public void cryptoGivesMd5AndSha1OnlyForKnownTypes() {
        // These are the well-known MD5 and SHA-1 test vectors for "abc", returned as lowercase hex
        // in the answer's value.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", page.call("{\"action\":\"crypto\",\"type\":\"md5\",\"msg\":\"abc\",\"success\":\"ok\"}").value);
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", page.call("{\"action\":\"crypto\",\"type\":\"sha1\",\"msg\":\"abc\",\"success\":\"ok\"}").value);
        // An unknown type runs no callback at all, not even a fail, so call returns null.
        assertNull(page.call("{\"action\":\"crypto\",\"type\":\"aes\",\"msg\":\"abc\",\"success\":\"ok\"}"));
    }

    @Test
    public void setlangStoresTheChoiceAndRelaunchesHomeForTheBranch() {
        // The saved user's branch type "3" is what the relaunched home screen must carry in its
        // extra.
        SessionManager.getInstance().saveUser(JsonUtils.fromJson("{\"account\":{\"branchType\":\"3\"}}", User.class));
        page.call("{\"action\":\"setlang\"}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView languages = dialog.getListView();
        // Clicks the entry at position 1, which the store should then hold as zh.
        languages.performItemClick(languages.getAdapter().getView(1, null, languages), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("zh", KvStore.getCompanyStore().getString("language", null)); // 中文简体

        // Applying the language restarts HomeActivity and passes the branch type under the home
        // extras key.
        Intent home = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("3", home.getStringExtra("com.garvevel.jbt.home.extras"));
    }

    @Test
    public void openUrlOpensTheInAppBrowser() {
        page.call("{\"action\":\"openURL\",\"url\":\"https://example.com/a\"}");
        Intent browser = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(WFBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://example.com/a", browser.getStringExtra("url"));

        // A command with no url runs the callback named by its fail key.
        assertEquals("err", page.call("{\"action\":\"openURL\",\"fail\":\"err\"}").function);
    }

    @Test
    public void faceVerifyAndLiveVideoAreOutOfService() {
        // Both actions answer with this same fixed error JSON through the fail callback, whatever
        // the command asks.
        String outOfService = "{\"code\":\"APP-00001\",\"message\":\"该服务暂不可用\"}";
        Answer face = page.call("{\"action\":\"faceVerify\",\"success\":\"ok\",\"fail\":\"err\"}");
        assertEquals("err", face.function);
        assertEquals(outOfService, face.value);
        assertEquals(outOfService, page.call("{\"action\":\"liveVideo\",\"success\":\"ok\",\"fail\":\"err\"}").value);
    }
}
