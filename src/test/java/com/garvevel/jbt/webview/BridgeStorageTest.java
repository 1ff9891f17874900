/*
 * Tests the storage actions of the bridge through a WebBridgePage on the home path: dbCommend on
 * the app database, the log table, files under external storage, the cache with expiry, and
 * downloads into the DCIM folder. Most steps go through ok, which calls the bridge and asserts the
 * answer came through the ok callback before returning its value. Refused requests instead come
 * back null from page.call with a toast, or through a named fail callback. Database rows are told
 * apart by a nanoTime stamp used as title, and downloads are checked on disk and in the media
 * scanner's saved paths.
 */
package com.garvevel.jbt.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.database.AppDatabase;
import app.db.DbOpenHelper;
import testsupport.Backend;
import testsupport.WebBridgePage;
import testsupport.WebBridgePage.Answer;

/** The storage actions of the bridge: SQL, the log table, files, the cache and downloads. */
@RunWith(RobolectricTestRunner.class)
public class BridgeStorageTest {

    /**
     * A small base64 PNG, sent as a data URL in the gallery download test.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    private WebBridgePage page;

    @Before
    public void setUp() {
        page = WebBridgePage.open("/acmeco/mobile/home");
    }

    private String ok(String json) {
        Answer answer = page.call(json);
        // The answer's text is the assertion message, so a failure shows which callback came back
        // and with what value.
        assertEquals(String.valueOf(answer), "ok", answer.function);
        return answer.value;
    }

    @Test
    public void dbCommendExecutesAndQueriesAppDatabase() throws Exception {
        // The nanoTime stamp gives a title unlikely to match rows from other steps on the same
        // table.
        long stamp = System.nanoTime();
        assertEquals("成功", ok("{\"action\":\"dbCommend\",\"type\":\"execute\",\"success\":\"ok\","
                + "\"sql\":\"INSERT INTO mytable (title, value) VALUES (" + stamp + ", 8)\"}"));
        // Query rows come back as a JSON array of objects keyed by column name.
        JSONArray rows = new JSONArray(ok("{\"action\":\"dbCommend\",\"type\":\"query\",\"success\":\"ok\","
                + "\"sql\":\"SELECT title, value FROM mytable WHERE title = " + stamp + "\"}"));
        assertEquals(1, rows.length());
        assertEquals("8", rows.getJSONObject(0).getString("value"));
        // Values go as ? parameters, so one with a quote is kept as it is.
        assertEquals("成功", ok("{\"action\":\"dbCommend\",\"type\":\"execute\",\"success\":\"ok\","
                + "\"sql\":\"UPDATE mytable SET value = ? WHERE title = ?\",\"args\":[\"O'Brien\",\"" + stamp + "\"]}"));
        assertEquals("O'Brien", new JSONArray(ok("{\"action\":\"dbCommend\",\"type\":\"query\",\"success\":\"ok\","
                + "\"sql\":\"SELECT value FROM mytable WHERE title = ?\",\"args\":[\"" + stamp + "\"]}")).getJSONObject(0).getString("value"));

        // A second statement, or one on another table, is refused; a refused query answers fail.
        assertEquals("失败", ok("{\"action\":\"dbCommend\",\"type\":\"execute\",\"success\":\"ok\","
                + "\"sql\":\"DELETE FROM mytable; DROP TABLE mytable\"}"));
        Answer broken = page.call("{\"action\":\"dbCommend\",\"type\":\"query\",\"success\":\"ok\",\"fail\":\"err\","
                + "\"sql\":\"SELECT * FROM missing\"}");
        // With a fail callback named, the broken query's answer goes to err.
        assertEquals("err", broken.function);
    }

    @Test
    public void upgradeDropsEveryTableAndQueriesReadRealsWhole() throws Exception {
        // Both values go as string parameters, so 19.99 is bound as text.
        ok("{\"action\":\"dbCommend\",\"type\":\"execute\",\"success\":\"ok\","
                + "\"sql\":\"INSERT INTO mytable (title, value) VALUES (?, ?)\",\"args\":[\"price\", \"19.99\"]}");
        JSONArray rows = new JSONArray(ok("{\"action\":\"dbCommend\",\"type\":\"query\",\"success\":\"ok\","
                + "\"sql\":\"SELECT value + 0.0 AS price FROM mytable\"}"));
        assertEquals(19.99, rows.getJSONObject(0).getDouble("price"), 0);

        // An AUTOINCREMENT table of an earlier version puts sqlite_sequence, which cannot be
        // dropped, between it and the next table.
        DbOpenHelper helper = AppDatabase.getInstance().getOpenHelper();
        SQLiteDatabase db = helper.getWritableDatabase();
        // AUTOINCREMENT plus one insert makes sqlite_sequence exist, and later is created after
        // it, so the upgrade must get past the sequence table and still drop later.
        db.execSQL("CREATE TABLE counted (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        db.execSQL("INSERT INTO counted DEFAULT VALUES");
        db.execSQL("CREATE TABLE later (_id INTEGER)");
        // Calling onUpgrade from 1 to 2 must drop every user table, including the one listed after
        // sqlite_sequence.
        helper.onUpgrade(db, 1, 2);
        assertEquals(0, DatabaseUtils.longForQuery(db, "SELECT count(*) FROM sqlite_master WHERE name IN ('counted', 'later')", null));
        // mytable exists again after the upgrade, empty, so the query answers an empty array.
        assertEquals("[]", ok("{\"action\":\"dbCommend\",\"type\":\"query\",\"success\":\"ok\",\"sql\":\"SELECT * FROM mytable\"}"));
    }

    @Test
    public void logIsAddedReadAndRemovedByEvent() throws Exception {
        // The log text holds a single quote and escaped double quotes, which must read back
        // unchanged.
        assertEquals("成功", ok("{\"action\":\"log\",\"type\":\"add\",\"event\":\"visit\",\"log\":\"it's \\\"here\\\"\",\"success\":\"ok\"}"));
        JSONArray logs = new JSONArray(ok("{\"action\":\"log\",\"type\":\"get\",\"event\":\"visit\",\"success\":\"ok\"}"));
        assertEquals(1, logs.length());
        assertEquals("it's \"here\"", logs.getJSONObject(0).getString("log"));
        // Remove deletes by event, so the following get for visit is empty.
        assertEquals("成功", ok("{\"action\":\"log\",\"type\":\"remove\",\"event\":\"visit\",\"success\":\"ok\"}"));
        assertEquals("[]", ok("{\"action\":\"log\",\"type\":\"get\",\"event\":\"visit\",\"success\":\"ok\"}"));

        // Without a type the call gets no answer at all, and a toast is shown instead.
        assertNull(page.call("{\"action\":\"log\",\"event\":\"visit\",\"success\":\"ok\"}"));
        assertEquals("数据异常，操作失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileIsWrittenInsideExternalStorageOnly() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // fileName is taken relative to the external storage root, subfolder included.
        assertEquals("成功", ok("{\"action\":\"file\",\"type\":\"write\",\"fileName\":\"web/note.txt\",\"data\":\"hi\",\"success\":\"ok\"}"));
        assertEquals("hi", new String(Files.readAllBytes(new File(root, "web/note.txt").toPath()), StandardCharsets.UTF_8));

        // A name that climbs out of the root is refused: no answer, no file outside it, and the
        // same toast.
        assertNull(page.call("{\"action\":\"file\",\"type\":\"write\",\"fileName\":\"../escape.txt\",\"data\":\"x\",\"success\":\"ok\"}"));
        assertFalse(new File(root.getParentFile(), "escape.txt").exists());
        assertEquals("数据异常，操作失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cacheIsSavedReadWithItsExpiryAndRemoved() throws Exception {
        // Expiry times are in seconds, so the milliseconds are divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        assertEquals("保存成功", ok("{\"action\":\"saveCache\",\"key\":\"fresh\",\"content\":\"v1\",\"expiredTime\":" + (now + 3600) + ",\"success\":\"ok\"}"));
        // Expired a minute ago, so its isExpired flag reads true.
        ok("{\"action\":\"saveCache\",\"key\":\"old\",\"content\":\"v0\",\"expiredTime\":" + (now - 60) + ",\"success\":\"ok\"}");

        // getCache answers an object with the content and an isExpired flag.
        JSONObject fresh = new JSONObject(ok("{\"action\":\"getCache\",\"key\":\"fresh\",\"success\":\"ok\"}"));
        assertEquals("v1", fresh.getString("content"));
        assertFalse(fresh.getBoolean("isExpired"));
        assertTrue(new JSONObject(ok("{\"action\":\"getCache\",\"key\":\"old\",\"success\":\"ok\"}")).getBoolean("isExpired"));

        assertEquals("删除成功", ok("{\"action\":\"removeCache\",\"key\":\"fresh\",\"success\":\"ok\"}"));
        // A removed key answers an empty object.
        assertEquals("{}", ok("{\"action\":\"getCache\",\"key\":\"fresh\",\"success\":\"ok\"}"));
    }

    @Test
    public void dataImageIsSavedToTheGalleryAndAnnounced() {
        // The data URL is written without a network call; the file is named from name plus ext,
        // here dot.png.
        assertEquals("文件下载成功", ok("{\"action\":\"download\",\"type\":\"image\",\"name\":\"dot\",\"ext\":\".png\","
                + "\"url\":\"data:image/png;base64," + PNG + "\",\"success\":\"ok\"}"));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "dot.png");
        assertTrue(saved.exists());
        // The saved path goes to the media scanner so the gallery lists the file.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertEquals("文件dot.png已保存到相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpFileIsDownloadedFromTheBackend() throws Exception {
        // This test starts the backend itself, since setUp does not, and fetches from its
        // /download/ path.
        String base = Backend.start().getUrl() + "/download/";
        // Unlike the data URL case, this download is read with awaitCall, which waits for the
        // answer.
        Answer answer = page.awaitCall("{\"action\":\"download\",\"type\":\"file\",\"name\":\"copy\",\"ext\":\".png\","
                + "\"url\":\"" + base + "photo.png\",\"success\":\"ok\",\"fail\":\"err\"}");
        assertEquals("文件下载成功", answer.value);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "copy.png");
        // The saved copy must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/photo.png").toPath()), Files.readAllBytes(saved.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));

        Answer missing = page.awaitCall("{\"action\":\"download\",\"type\":\"file\",\"name\":\"none\",\"ext\":\".png\","
                + "\"url\":\"" + base + "missing.png\",\"success\":\"ok\",\"fail\":\"err\"}");
        // A missing file answers through fail with the failure text.
        assertEquals("err", missing.function);
        assertEquals("文件下载失败", missing.value);
    }
}
