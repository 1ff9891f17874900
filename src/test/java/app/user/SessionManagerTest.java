package app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.NetworkTestSupport.login;

import android.content.Intent;

import com.garvevel.jbt.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private final SessionManager session = SessionManager.getInstance();

    @Test
    public void logoutDropsTokenKeepsUserAndOpensLoginOnAClearedTask() {
        Backend.start();
        login("A001", "Abc12345");
        assertTrue(session.isLoggedIn());

        session.logout();

        assertFalse(session.isLoggedIn());
        assertEquals("jbt.A001", session.getAccount().accountName);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void extractSuffixIsThePartAfterTheFirstDot() {
        assertEquals("A001", SessionManager.extractSuffix("jbt.A001"));
        assertEquals("b", SessionManager.extractSuffix("a.b.c"));
        assertEquals("", SessionManager.extractSuffix("plain"));
        assertEquals("", SessionManager.extractSuffix(null));
    }
}
