/*
 * Covers SessionManager's IM sign-in against V2TIMManager: fetching an IM token and logging in,
 * retrying an expired user signature, and ending the IM session on logout. ImSession sets up the
 * app session and, where needed, an IM login first. SessionManager is a singleton, so tearDown
 * sets its retry count back to 0 and resets V2TIMManager so that no state carries into the next
 * test.
 */
package app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.garvevel.jbt.login.LoginActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import testsupport.ImSession;
import testsupport.MainLooperWait;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerImLoginTest {

    private final SessionManager session = SessionManager.getInstance();

    @After
    public void tearDown() {
        SessionManager.setRetryCount(session, 0);
        V2TIMManager.reset();
    }

    @Test
    public void ensureImLoginFetchesTheImTokenAndLogsIn() {
        ImSession.signIn();
        AtomicBoolean done = new AtomicBoolean();
        session.ensureImLogin(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                done.set(true);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        MainLooperWait.await(done::get);
        assertEquals(ImSession.IM_USER, V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void expiredUserSigIsRetriedWithAFreshTokenUntilTheLimit() {
        ImSession.signIn();
        // Marks the signature "old" as expired, so logging in with it fails and starts a retry.
        V2TIMManager.expireUserSig("old");
        SessionManager.login(session, ImSession.IM_USER, "old", null);
        // Right after the failed login the count is 1. It drops to 0 once the retry with a fresh
        // token has logged in.
        assertEquals(1, SessionManager.getRetryCount(session));
        MainLooperWait.await(() -> V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED);
        assertEquals(0, SessionManager.getRetryCount(session));

        // Past the sixth retry the count starts over and no retry follows.
        V2TIMManager.getInstance().logout(null);
        SessionManager.setRetryCount(session, 6);
        SessionManager.login(session, ImSession.IM_USER, "old", null);
        assertEquals(0, SessionManager.getRetryCount(session));
    }

    @Test
    public void logoutEndsTheImSessionAndOpensTheLogin() {
        ImSession.signIn();
        // An IM login must exist first, so that the LOGOUT status below is produced by logout.
        ImSession.imLoggedIn();
        session.logout();
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGOUT, V2TIMManager.getInstance().getLoginStatus());
        assertFalse(session.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
