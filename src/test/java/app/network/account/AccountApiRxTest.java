/*
 * Drives AccountApi's observer-style calls against a local backend that is started before each
 * test. Each call's outcome goes into a Recorder, and await() blocks the test until that call has
 * either succeeded or failed. Most tests first sign in with login, which leaves the session whose
 * authorization the later calls carry. The user that login returns also supplies the token for
 * IMParams. Changes to server state, such as markPaid, go through the server handle kept from
 * setUp. The last test shows how HTTP 406 and 401 answers become failure messages, and how 401
 * also logs the user out.
 */
package app.network.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.NetworkTestSupport.login;

import com.garvevel.jbt.R;
import com.garvevel.jbt.http.params.AppInfo;
import com.garvevel.jbt.http.params.IMParams;
import com.garvevel.jbt.im.entity.IMInfo;
import com.garvevel.jbt.login.LoginActivity;
import com.garvevel.jbt.network.bean.OrderInfo;
import com.garvevel.jbt.network.bean.OrderParam;
import com.garvevel.jbt.network.bean.OrderStatusParam;
import com.garvevel.jbt.user.model.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.init.ResUtils;
import app.user.SessionManager;
import backend.BackendServer;
import rx.core.base.observer.BaseObserver;
import testsupport.Backend;
import testsupport.MainLooperWait;
import testsupport.NetworkTestSupport.Recorder;

/** The Rx calls of AccountApi against the backend replacement, as SessionManager, PayManager and the bridge make them. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiRxTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final AccountApi api = AccountApi.getInstance();
    private BackendServer server;

    @Before
    public void setUp() {
        // The handle is kept so tests can change server state (markPaid) and build URLs (getUrl)
        // on the same server that the calls reach.
        server = Backend.start();
    }

    @Test
    public void imToken() {
        User user = login("A001", "Abc12345").data.getData();

        Recorder<IMInfo> im = new Recorder<>();
        // Passing the Recorder as the observer lets await() hold the test until this call has
        // answered.
        api.getImToken(new IMParams(user.token), im);

        IMInfo info = im.await().success.getData();
        // The IM user id is the account prefixed with "jbt.", the form that
        // SessionManager.extractSuffix splits back to "A001".
        assertEquals("jbt.A001", info.getUserId());
        assertFalse(info.getToken().isEmpty());
    }

    @Test
    public void orderInfoAndPaidCheck() {
        login("A001", "Abc12345");
        String orderNo = "ORDER-RX-1";

        Recorder<OrderInfo> order = new Recorder<>();
        api.getOrderInfo(new OrderParam(1, orderNo), order);
        // The order info string must carry out_trade_no set to the order number that was
        // requested.
        assertTrue(order.await().success.getData().orderInfo.contains("out_trade_no=" + orderNo));

        // unpaid: a 2xx answer without RC-00001 fails with the mapped message
        Recorder<Object> unpaid = new Recorder<>();
        // This check runs before markPaid, so the same order number must fail here and pass after
        // it.
        api.checkPaid(new OrderStatusParam(1, orderNo, null), unpaid);
        assertEquals(ResUtils.getString(R.string.ERROR_ORDER_UNPAID), unpaid.await().failure.getMessage());

        server.markPaid(orderNo);
        Recorder<Object> paid = new Recorder<>();
        api.checkPaid(new OrderStatusParam(1, orderNo, "result"), paid);
        assertNotNull(paid.await().success);
    }

    @Test
    public void versionCheck() {
        Recorder<AppInfo> version = new Recorder<>();
        api.checkAppVersion(version);

        AppInfo info = version.await().success.getData();
        assertEquals("1", info.getClient());
        assertEquals("1", info.getVersionCode());
    }

    @Test
    public void fileDownload() throws Exception {
        File dir = folder.newFolder();
        // A one-element array lets the anonymous observer hand back either the File or the
        // Throwable. A non-null slot ends the wait, and a Throwable there makes the cast below
        // fail the test.
        Object[] done = new Object[1];
        api.downloadFile(server.getUrl() + "/download/photo.png", "photo.png", dir, new BaseObserver<File>() {
            @Override
            public void onNext(File file) {
                done[0] = file;
            }

            @Override
            public void onError(Throwable t) {
                done[0] = t;
            }

            @Override
            public void onComplete() {
            }
        });

        MainLooperWait.await(() -> done[0] != null);
        // The downloaded file is compared byte for byte with stubs/data/files/photo.png, the
        // content that /download/photo.png is expected to return.
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/photo.png").toPath()), Files.readAllBytes(((File) done[0]).toPath()));
    }

    @Test
    public void rejectedTokenLogsOutAndNotAcceptableShowsMappedMessage() {
        User user = login("A001", "Abc12345").data.getData();

        // 406 on an Rx call: the message the body's error code maps to; the session stays
        Recorder<OrderInfo> empty = new Recorder<>();
        // An empty order number is the request that draws the 406.
        api.getOrderInfo(new OrderParam(1, ""), empty);
        assertEquals(ResUtils.getString(R.string.ERROR_INVALID_REQUEST), empty.await().failure.getMessage());
        assertTrue(SessionManager.getInstance().isLoggedIn());

        // 401: the forbidden prompt and a logout
        SessionManager.getInstance().setAuthorization("revoked");
        Recorder<IMInfo> im = new Recorder<>();
        api.getImToken(new IMParams(user.token), im);
        assertEquals(ResUtils.getString(R.string.prompt_forbidden), im.await().failure.getMessage());
        assertFalse(SessionManager.getInstance().isLoggedIn());
        // The logout also starts LoginActivity, which is read here as the application's next
        // started activity.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
