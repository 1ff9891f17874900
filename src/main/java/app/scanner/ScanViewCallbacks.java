package app.scanner;

/**
 * View side of a capture builder.
 */
public interface ScanViewCallbacks {
}
