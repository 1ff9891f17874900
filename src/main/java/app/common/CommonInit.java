package app.common;

/**
 * Start-up hook of the common helpers, run once from AppInitializer.init. The helpers here are
 * stateless statics, so there is nothing to set up.
 */
public final class CommonInit {

    private CommonInit() {
    }

    public static void init() {
    }
}
