package app.init;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.Objects;

/**
 * Static argument and state checks that throw on failure. The value-returning checks hand back
 * their input, so they can be used inline in assignments.
 */
public final class Preconditions {
    private Preconditions() {
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param expression a boolean expression
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param expression   a boolean expression
     * @param errorMessage the exception message to use if the check fails
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(boolean expression, @NonNull Object errorMessage) {
        // The message object is converted to text only when the check fails, so its toString cost
        // is paid only then.
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Checks that {@code value} is within {@code [low, high]} range.
     *
     * @param value the number to be validated
     * @param low   lower bound of the range, expect this number smaller than value
     * @param high  higher bound of the range, expect this number greater than value
     * @param msg   error message
     * @return value
     * @throws IllegalArgumentException if {@code value} is out of range
     */
    public static int checkInRange(int value, int low, int high, @NonNull String msg) {
        // Both bounds are inclusive: checkInRange(4, 0, 4, "index") returns 4, while 5 throws
        // "index is out of range of [0, 4] (too high)". If low is greater than high, every value
        // throws. Locale.US keeps the numbers in ASCII digits whatever the device locale.
        if (value < low) {
            throw new IllegalArgumentException(
                    String.format(Locale.US, "%s is out of range of [%d, %d] (too low)", msg, low,
                            high));
        } else if (value > high) {
            throw new IllegalArgumentException(
                    String.format(Locale.US, "%s is out of range of [%d, %d] (too high)", msg, low,
                            high));
        }
        return value;
    }

    /**
     * Ensures that an {@code int} argument is non-negative
     *
     * @param value the {@code int} to check
     * @return the {@code int} value
     * @throws IllegalArgumentException if {@code value} is negative
     */
    @IntRange(from = 0)
    public static int checkNotNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    /**
     * Ensures that an {@code int} argument is non-negative
     *
     * @param value      the {@code int} to check
     * @param errorMessage the exception message to use if the check fails
     * @return the {@code int} value
     * @throws IllegalArgumentException if {@code value} is negative
     */
    @IntRange(from = 0)
    public static int checkNotNegative(int value, @Nullable String errorMessage) {
        // A null errorMessage produces an exception with no message.
        if (value < 0) {
            throw new IllegalArgumentException(errorMessage);
        }
        return value;
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference an object reference
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    @NonNull public static <T> T checkNotNull(
            @Nullable T reference) {
        //noinspection ConstantConditions
        return Objects.requireNonNull(reference);
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference    an object reference
     * @param errorMessage the exception message to use if the check fails
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    @NonNull public static <T> T checkNotNull(
            @Nullable T reference, @NonNull Object errorMessage) {
        // As in checkArgument, errorMessage is turned into text only on failure.
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * Ensures the truth of an expression involving the state of the calling instance, but not
     * involving any parameters to the calling method.
     *
     * @param expression a boolean expression
     * @throws IllegalStateException if {@code expression} is false
     */
    public static void checkState(boolean expression) {
        // Delegates with a null message, so the IllegalStateException carries no message.
        checkState(expression, null);
    }

    /**
     * Ensures the truth of an expression involving the state of the calling instance, but not
     * involving any parameters to the calling method.
     *
     * @param expression   a boolean expression
     * @param errorMessage the exception message to use if the check fails
     * @throws IllegalStateException if {@code expression} is false
     */
    public static void checkState(boolean expression, @Nullable String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }
}
