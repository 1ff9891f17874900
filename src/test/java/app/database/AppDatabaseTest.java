package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppDatabaseTest {

    @Test
    public void executesAndQueriesTheBridgeTables() {
        AppDatabase.setContext(RuntimeEnvironment.getApplication());
        AppDatabase db = AppDatabase.getInstance();
        assertTrue(db.execSql("INSERT INTO mytable (title, value) VALUES ('a', 'b')"));
        ArrayList<String> rows = db.queryForJsonList("SELECT title, value FROM mytable");
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).contains("\"title\":\"a\""));
    }
}
