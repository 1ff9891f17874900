/*
 * Checks extractSuffix: it returns the text after the first dot, and an empty string when there is
 * no dot or the input is null.
 */
package app.user;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void extractSuffixIsThePartAfterTheFirstDot() {
        assertEquals("A001", SessionManager.extractSuffix("jbt.A001"));
        assertEquals("", SessionManager.extractSuffix("plain"));
        assertEquals("", SessionManager.extractSuffix(null));
    }
}
