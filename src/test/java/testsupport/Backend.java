package testsupport;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.init.AppInitializer;
import app.init.KvStore;
import backend.BackendServer;
import com.garvevel.jbt.env.Environment;

/**
 * Runs the backend replacement on a free local port (once per test JVM) and points the app at it
 * through its own setting: the hosts in the company store, then the app's own rebuild of its API
 * clients, as the environment switch does.
 */
public final class Backend {

    private static BackendServer server;

    private Backend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        KvStore.getCompanyStore().putString(Environment.DEFAULT_API_HOST, server.getUrl());
        KvStore.getCompanyStore().putString(Environment.N22_API_HOST, server.getUrl());
        AppInitializer.initApiClients(context);
        return server;
    }
}
