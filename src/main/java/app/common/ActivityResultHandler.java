package app.common;

import android.content.Intent;

/**
 * First stop for activity results in the host screen. A result it consumes goes no further.
 */
public final class ActivityResultHandler {
    private static final ActivityResultHandler INSTANCE = new ActivityResultHandler();

    private ActivityResultHandler() {
    }

    public static ActivityResultHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Returns true when the result was consumed. No handler is registered in this app, so every
     * result goes on to the host's own receivers.
     */
    public boolean handle(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
