/*
 * Holds no members; the private constructor throws, so nothing can instantiate it.
 */
package app.init;

public final class AppConstants {

	private AppConstants() {
		throw new UnsupportedOperationException("You can't instantiate me...");
	}
}
