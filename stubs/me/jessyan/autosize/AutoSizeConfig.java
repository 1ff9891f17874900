/*
 * Stand-in for AndroidAutoSize's configuration singleton (me.jessyan:autosize, not served). It keeps
 * the settings the app makes; screen-density adaptation itself is not done here.
 */
package me.jessyan.autosize;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private boolean customFragment;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** Whether fragments implementing CustomAdapt get their own adaptation. */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        // This stub only stores the flag and adapts no fragment, unlike AndroidAutoSize.
        this.customFragment = customFragment;
        return this;
    }
}
