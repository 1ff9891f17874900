package app.scanner;

/**
 * Lifecycle side of a capture builder.
 */
public interface ScanLifecycle {
}
