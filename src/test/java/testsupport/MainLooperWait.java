/*
 * Polls a condition while driving Robolectric's paused main looper. Each round runs all posted
 * main-thread tasks, checks the condition, then sleeps 20 ms of real time so background threads
 * can progress. await is awaitValue with true mapped to a non-null value. With 500 rounds, at
 * least 10 s of real sleep pass before the AssertionError.
 */
package testsupport;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Waits for work the app does on other threads (network calls, AndPermission's and the disk
 * tasks) while the main looper runs what they post, for at most 500 rounds of 20 ms (counted, not
 * timed: the main looper's clock stands still).
 */
public final class MainLooperWait {

    private MainLooperWait() {
    }

    /** Idles the main looper until done holds; fails the test when it never does. */
    public static void await(BooleanSupplier done) {
        awaitValue(() -> done.getAsBoolean() ? Boolean.TRUE : null);
    }

    /** Idles the main looper until value gives non-null, and returns it; fails the test when it never does. */
    public static <T> T awaitValue(Supplier<T> value) {
        for (int round = 0; round < 500; round++) {
            // Idles before the first check, so work already posted runs even when the condition
            // would hold at once.
            ShadowLooper.idleMainLooper();
            T result = value.get();
            if (result != null) {
                return result;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
