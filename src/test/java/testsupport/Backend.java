/*
 * Gives tests a local backend server on port 0, so the system picks a free port, and points the
 * app at it. start() builds one shared server lazily and keeps it in a static field;
 * startOwnServer builds a separate one on every call. Both go through pointAppAt, which stores the
 * server URL under both API host keys and only then rebuilds the app's API clients, so the rebuild
 * sees the new hosts.
 */
package testsupport;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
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

    /**
     * Synchronized so that two threads cannot both see null and start two shared servers. Every
     * call points the app at the shared server again, which is how a test comes back from its own
     * server.
     */
    public static synchronized BackendServer start() {
        if (server == null) {
            server = startServer(null);
        }
        return pointAppAt(server);
    }

    /**
     * A backend of the test's own, on the given data file (null: the shared data), with the app
     * pointed at it, for a test that changes an account or serves other data. The test stops it,
     * then calls start() to point the app back.
     */
    public static BackendServer startOwnServer(File dataFile) {
        return pointAppAt(startServer(dataFile));
    }

    private static BackendServer startServer(File dataFile) {
        try {
            return dataFile == null ? BackendServer.start(0) : BackendServer.start(0, dataFile);
        } catch (IOException e) {
            // A failure to start becomes unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static BackendServer pointAppAt(BackendServer backend) {
        KvStore.getCompanyStore().putString(Environment.DEFAULT_API_HOST, backend.getUrl());
        KvStore.getCompanyStore().putString(Environment.N22_API_HOST, backend.getUrl());
        AppInitializer.initApiClients(RuntimeEnvironment.getApplication());
        return backend;
    }
}
