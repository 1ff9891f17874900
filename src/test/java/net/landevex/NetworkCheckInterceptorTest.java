/*
 * Takes away the active network and checks that both call styles of AccountApi fail with the app's
 * network prompt. The LiveData-style getPlatInfo, read through result(), yields a Resource with
 * status ERROR. The callback-style checkAppVersion, read through a Recorder, fails with the prompt
 * as its message and a ConnectException as its cause.
 */
package net.landevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.NetworkTestSupport.result;

import android.content.Context;
import android.net.ConnectivityManager;

import com.garvevel.jbt.R;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.AppInfo;
import com.garvevel.jbt.http.utils.Status;
import com.garvevel.jbt.user.model.PlatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;

import app.http.data.Resource;
import app.init.ResUtils;
import app.network.account.AccountApi;
import testsupport.Backend;
import testsupport.NetworkTestSupport.Recorder;

/** Without a network the app's client fails every call before sending it, with the network prompt. */
@RunWith(RobolectricTestRunner.class)
public class NetworkCheckInterceptorTest {

    @Test
    public void noNetworkFailsLiveDataAndRxCalls() {
        // The backend runs, so neither failure can come from a missing server.
        Backend.start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the shadow reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The expected text comes from the app's own resources, so it follows the locale.
        String networkError = ResUtils.getString(R.string.prompt_network_error);

        Resource<ApiResult<PlatInfo>> platInfo = result(AccountApi.getInstance().getPlatInfo("b2a", true));
        assertEquals(Status.ERROR, platInfo.status);
        assertEquals(networkError, platInfo.message);

        Recorder<AppInfo> version = new Recorder<>();
        AccountApi.getInstance().checkAppVersion(version);
        assertEquals(networkError, version.await().failure.getMessage());
        // The prompt wraps a ConnectException raised before anything is sent.
        assertTrue(version.failure.getCause() instanceof ConnectException);
    }
}
