/*
 * Runs the app's update check against a backend whose version record is replaced for each test.
 * serveVersion rewrites the version object of the shared data file and writes the result, together
 * with an APK under a files folder, into a temporary directory. It then starts an own server on
 * that data, and tearDown stops it and starts the shared server again. The tests open HomeActivity
 * or SettingActivity and wait on the main looper for a dialog, a log entry or the version request
 * itself.
 */
package app.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooperWait.await;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvevel.jbt.R;
import com.garvevel.jbt.home.HomeActivity;
import com.garvevel.jbt.setting.SettingActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.client.main.http.api.RemoteApi;
import backend.BackendServer;
import testsupport.Backend;

/** The update check: silent from home, with a toast from settings, against the backend's version record. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        Backend.start();
    }

    /** An own backend whose version record is this one instead of the shared data's. */
    private void serveVersion(String versionCode, String updateType, byte[] apk) throws IOException {
        // The regex matches only a flat version object, because [^}]* stops at the first closing
        // brace. The reminder's eight backslashes in source become four in the Java string, then
        // two after replaceFirst's replacement escaping, then one escaped backslash in the JSON.
        // The stored record therefore holds a literal backslash followed by n.
        String data = new String(Files.readAllBytes(new File(BackendServer.DEFAULT_DATA_FILE).toPath()), StandardCharsets.UTF_8)
                .replaceFirst("\"version\": \\{[^}]*\\}", "\"version\": {\"client\": \"1\", \"versionCode\": \"" + versionCode
                        + "\", \"versionName\": \"2.0.0\", \"updateType\": \"" + updateType + "\", \"reminder\": \"新功能\\\\\\\\n修复\","
                        + " \"url\": \"/download/app-2.apk\", \"md5\": \"\", \"fileSize\": 2048}");
        File dataFile = folder.newFile("accounts.json");
        Files.write(dataFile.toPath(), data.getBytes(StandardCharsets.UTF_8));
        // The record's url /download/app-2.apk is served from this files folder beside the data
        // file.
        File files = folder.newFolder("files");
        Files.write(new File(files, "app-2.apk").toPath(), apk);
        server = Backend.startOwnServer(dataFile);
    }

    private void waitForTheVersionRequest() {
        // Once the server has recorded headers for UPDATE_URL, the check has been sent.
        await(() -> server.getRequestHeaders(RemoteApi.UPDATE_URL) != null);
    }

    @Test
    public void newerForcedVersionFromHomeShowsTheDialogWhoseButtonDownloads() throws Exception {
        byte[] apk = new byte[4096];
        // One nonzero byte inside 4096 makes the later byte comparison catch a wrong or truncated
        // download.
        apk[100] = 7;
        serveVersion("2", "0", apk);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否升级到2.0.0版本？", shadowOf(dialog).getTitle().toString());
        // The size line comes from the record's fileSize of 2048, shown as 2KB, not from the
        // 4096-byte file. The literal backslash-n in the reminder has become a real line break.
        assertEquals("新版本大小：2KB\n\n新功能\n修复", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(0, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().length());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "下载完成".contentEquals(dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        // Falls back to the internal cache directory when there is no external one.
        File cache = home.getExternalCacheDir() != null ? home.getExternalCacheDir() : home.getCacheDir();
        assertArrayEquals(apk, Files.readAllBytes(new File(cache, "xupdate/app-2.apk").toPath()));
    }

    @Test
    public void noNewerVersionIsSilentFromHome() throws Exception {
        serveVersion("1", "1", new byte[1]);

        Robolectric.buildActivity(HomeActivity.class).setup();
        waitForTheVersionRequest();
        // Silence cannot be awaited, so the main looper is idled in 20 ms steps for one second
        // before checking that nothing was shown.
        long end = System.currentTimeMillis() + 1000; // the answer is handled within it
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void malformedVersionFromSettingsIsOnlyLogged() throws Exception {
        // This versionCode is not a number, so parsing it fails with a NumberFormatException
        // logged under XUpdate.
        serveVersion("二", "1", new byte[1]);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView menus = settings.findViewById(R.id.setting_menus);
        // Row 4 of the settings menu is checked first to be the check-update action.
        TextView row = menus.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.setting_menu_title);
        assertEquals(settings.getString(R.string.action_check_update), row.getText().toString());
        menus.findViewHolderForAdapterPosition(4).itemView.performClick();

        await(() -> ShadowLog.getLogsForTag("XUpdate").stream()
                .anyMatch(log -> log.throwable instanceof NumberFormatException));
        // Idling after the log entry lets any toast or dialog posted with it appear before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
