/*
 * Helpers for the API tests. states observes a LiveData of Resource and waits through
 * MainLooperWait until the newest state is not LOADING. result takes the last of those states
 * after asserting that the first was LOADING. login chains two such calls: it fetches the platform
 * key, then signs in with the password encrypted under it. Recorder does the same job for Rx
 * calls, recording whichever callback it receives.
 */
package testsupport;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;

import com.garvevel.baselibrary.utils.AESHelper;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.LoginParams;
import com.garvevel.jbt.http.utils.Status;
import com.garvevel.jbt.user.model.User;

import java.util.ArrayList;
import java.util.List;

import app.http.data.Resource;
import app.http.observer.ApiResultObserver;
import app.network.account.AccountApi;

/**
 * Network tests: the app's LiveData and Rx answers, waited for while the calls run on their own
 * threads, and a sign-in as the login screen does it.
 */
public final class NetworkTestSupport {

    private NetworkTestSupport() {
    }

    /** Observes a call's Resource until it leaves LOADING; returns every state seen. */
    public static <T> List<Resource<T>> states(LiveData<Resource<T>> liveData) {
        List<Resource<T>> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner. States are added to the list in the order they
        // are delivered.
        liveData.observeForever(seen::add);
        // Done once at least one state has arrived and the newest is not LOADING. A LiveData
        // already past LOADING when observed ends the wait at once.
        MainLooperWait.await(() -> !seen.isEmpty() && seen.get(seen.size() - 1).status != Status.LOADING);
        return seen;
    }

    /** The final Resource of a call, after checking that it began with LOADING. */
    public static <T> Resource<T> result(LiveData<Resource<T>> liveData) {
        List<Resource<T>> seen = states(liveData);
        // Fails when the first delivered state was not LOADING, for example when the LiveData
        // already held a result.
        assertEquals(Status.LOADING, seen.get(0).status);
        return seen.get(seen.size() - 1);
    }

    /** Fetches the platform key, encrypts the password with it and signs in, as LoginActivity does. */
    public static Resource<ApiResult<User>> login(String username, String password) {
        // The key comes from the data of the final state. A failed call leaves no data, and this
        // line then throws.
        String key = result(AccountApi.getInstance().getPlatInfo("b2a", true)).data.getData().getKey();
        // The third argument to encrypt is null, and "device", "r" and "t" are fixed values for
        // the login parameters.
        LoginParams params = new LoginParams(username, AESHelper.encrypt(password, key, null), "device");
        params.setRandstr("r");
        params.setTicket("t");
        return result(AccountApi.getInstance().login(params));
    }

    /** An Rx call's observer that keeps what it was told. */
    public static class Recorder<T> extends ApiResultObserver<T> {
        /**
         * volatile so that a value a callback writes on another thread is seen by await's polling.
         */
        public volatile ApiResult<T> success;
        public volatile Throwable failure;

        @Override
        public void onFailure(Throwable thr) {
            failure = thr;
        }

        @Override
        public void onSuccess(ApiResult<T> apiResult) {
            success = apiResult;
        }

        public Recorder<T> await() {
            // Stops at the first callback of either kind.
            MainLooperWait.await(() -> success != null || failure != null);
            return this;
        }
    }
}
