/*
 * Checks that when the backend answers sign-in with HTTP 500, the Resource that login returns has
 * status ERROR and carries the server-error prompt text. The test starts its own server on a data
 * file that holds only a platforms entry. Whatever the outcome, it stops that server and starts
 * the shared backend again for the tests that follow.
 */
package app.network.account;

import static org.junit.Assert.assertEquals;
import static testsupport.NetworkTestSupport.login;

import com.garvevel.jbt.R;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.utils.Status;
import com.garvevel.jbt.user.model.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.http.data.Resource;
import app.init.ResUtils;
import backend.BackendServer;
import testsupport.Backend;

/**
 * The LiveData calls of AccountApi against the backend replacement, as the screens' view models
 * make them: a server failure (the screens' tests take the other answers).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void serverErrorShowsServerErrorText() throws Exception {
        // a backend whose data lacks its accounts fails inside (HTTP 500) on sign-in
        File broken = folder.newFile("broken.json");
        Files.write(broken.toPath(), "{\"platforms\":{\"b2a\":\"b2aPlatformKey16\"}}".getBytes(StandardCharsets.UTF_8));
        BackendServer server = Backend.startOwnServer(broken);
        try {
            Resource<ApiResult<User>> res = login("A001", "Abc12345");
            assertEquals(Status.ERROR, res.status);
            assertEquals(ResUtils.getString(R.string.prompt_server_internal_error), res.message);
        } finally {
            server.stop();
            // Starting the shared backend again puts later tests back on its data instead of on
            // the stopped server.
            Backend.start();
        }
    }
}
